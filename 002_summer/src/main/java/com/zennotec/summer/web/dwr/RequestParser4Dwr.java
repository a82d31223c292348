package com.zennotec.summer.web.dwr;

import com.zennotec.summer.web.action.ParameterWrapper;

import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.directwebremoting.dwrp.Batch;

/**
 * Parse from DWR's Batch into ParameterWrapper.
 */
public class RequestParser4Dwr {

	/**
	 * Parse request.
	 *
	 * @param request 
	 *            hsr
	 * @param batch 
	 *            dwr
	 * @param wrapper 
	 *            wrapper
	 */
	@SuppressWarnings("unchecked")
	public void parse(HttpServletRequest request, Batch batch,
			ParameterWrapper wrapper) {
		// DWR's own control fields are removed first so that only the call's parameters are copied
		// into the wrapper.
		Map paramMap = batch.getAllParameters();
		paramMap.remove("callCount");
		paramMap.remove("batchId");
		paramMap.remove("httpSessionId");
		paramMap.remove("page");
		paramMap.remove("scriptSessionId");

		Iterator iter = paramMap.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next().toString();
			String value = String.valueOf(paramMap.get(key));
			if (value == null)
				continue;
			// values of the form "type:value" keep only the value part
			if (value != null && value.indexOf(":") > 0) {
                // The type prefix is dropped only when there is exactly one colon after the first
                // character. For example, "string:abc" stores "abc", while "a:b:c" and "string:"
                // are stored whole.
                String[] args = value.split(":");
                if (args.length == 2) {
                    wrapper.set(key, args[1]);
                    continue;
                }
            }
			wrapper.set(key, value);
		}
	}
}
