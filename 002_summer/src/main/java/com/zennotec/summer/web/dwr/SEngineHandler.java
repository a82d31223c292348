/*
 * Serves DWR's JavaScript engine script with extra code appended. The response is wrapped so the
 * status DWR sets can be read back, and when that status is 304 nothing more is written. Otherwise
 * a script is added that replaces dwr.engine._serializeAll. A Map argument is then sent as one
 * parameter per entry, named by its key, and any other value takes the original path.
 */
package com.zennotec.summer.web.dwr;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.directwebremoting.servlet.EngineHandler;

public class SEngineHandler extends EngineHandler {
	
	@Override
	public void handle(HttpServletRequest request, HttpServletResponse response) throws IOException {
		StatusResponseWrapper res = new StatusResponseWrapper(response);
	    super.handle(request, res);
	    // A 304 reply carries no body, so appending script after it would be wrong.
	    if (res.getCachedStatus() == HttpServletResponse.SC_NOT_MODIFIED) {
	      return;
	    }
	    printEngineExt(response.getWriter());
	}
	
	protected void printEngineExt(PrintWriter out) {
	    out.println("/** @private Extends for summer, sends params in Map. */");
	    // The original function is saved first so the replacement can delegate to it. Without this
	    // step the new function would call itself forever.
	    out.print("dwr.engine._superSerializeAll = ");
	    out.println("dwr.engine._serializeAll;");
	    out.print("dwr.engine._serializeAll = ");
	    out.println("function(batch, referto, data, name){");
	    out.println("  if (dwr.engine._getObjectClassName(data) == 'Map') {");
	    out.println("    var keySet = data.keySet();");
	    out.println("    for (var i = 0; i < keySet.length; i++) {");
		out.print("      dwr.engine._superSerializeAll(batch, referto, ");
	    out.println("data.get(keySet[i]), keySet[i]);");
	    out.println("    }");
	    out.println("  } else {");
	    out.print("    dwr.engine._superSerializeAll(batch, referto, ");
	    out.println("data, name);");
	    out.println("  }");
	    out.println("};\n");
	}

}
