package com.zennotec.artery.form.manager;

import com.zennotec.artery.form.IParseContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Artery form engine (host program): the parse context bound to the current
 * thread, made on first use and dropped by clear().
 */
public class ParseContextManager {

	private static final ThreadLocal<ParseContext> current = new ThreadLocal<ParseContext>();

	public static IParseContext getCurrentContext() {
		ParseContext c = current.get();
		if (c == null) {
			c = new ParseContext(null);
			current.set(c);
		}
		return c;
	}

	/** Starts a parse of the given form (its root). */
	public static IParseContext begin(Object root) {
		ParseContext c = new ParseContext(root);
		current.set(c);
		return c;
	}

	public static void clear() {
		current.remove();
	}

	static class ParseContext implements IParseContext {
		private final Object root;
		private final StringBuffer extraScript = new StringBuffer(), script = new StringBuffer(),
				html = new StringBuffer(), style = new StringBuffer();
		private final Map globalData = new HashMap(), privateData = new HashMap(), sqlMap = new HashMap();

		ParseContext(Object root) {
			this.root = root;
		}

		public StringBuffer getExtraScript() {
			return extraScript;
		}

		public StringBuffer getScript() {
			return script;
		}

		public StringBuffer getHtml() {
			return html;
		}

		public StringBuffer getStyle() {
			return style;
		}

		public Map getGlobalData() {
			return globalData;
		}

		public Map getPrivateData() {
			return privateData;
		}

		public Map getSqlMap() {
			return sqlMap;
		}

		public String getExportScript() {
			return script.toString() + extraScript.toString();
		}

		public Object getRoot() {
			return root;
		}
	}
}
