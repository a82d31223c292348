/*
 * Converts a map of data items to the XML text form and back, keeping ids, values and simple
 * types. write skips items whose value is null. read turns int, long and boolean texts back into
 * those objects and leaves everything else as a string.
 */
package com.zennotec.exchangeplatform.service.io;

import java.io.StringReader;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 服务输入输出的字符串形式:
 * &lt;service exception=".."&gt;&lt;item id=".." type=".."&gt;值&lt;/item&gt;...&lt;/service&gt;
 */
public class DataItems {

	public static String write(Map<String, DataItem> items, Exception e) {
		Document doc = DocumentHelper.createDocument();
		Element root = doc.addElement("service");
		if (e != null) {
			// String.valueOf turns a null message into the text "null" instead of dropping the
			// attribute.
			root.addAttribute("exception", String.valueOf(e.getMessage()));
		}
		for (DataItem di : items.values()) {
			if (di.getValue() != null) {
				Element item = root.addElement("item").addAttribute("id", di.getId()).addAttribute("type", di.getType());
				item.setText(di.getValue().toString());
			}
		}
		return doc.asXML();
	}

	@SuppressWarnings("unchecked")
	public static Map<String, DataItem> read(String s) throws Exception {
		SAXReader reader = new SAXReader();
		// Rejecting DOCTYPE declarations keeps the parser from processing external entities in the
		// input.
		reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Element root = reader.read(new StringReader(s)).getRootElement();
		Map<String, DataItem> result = new LinkedHashMap<String, DataItem>();
		for (Iterator<Element> it = root.elementIterator("item"); it.hasNext();) {
			Element e = it.next();
			String id = e.attributeValue("id");
			String type = e.attributeValue("type");
			String text = e.getText();
			Object v = text;
			if ("int".equals(type)) {
				// Whitespace is trimmed before parsing; non-numeric text throws
				// NumberFormatException out of read.
				v = Integer.valueOf(text.trim());
			} else if ("long".equals(type)) {
				v = Long.valueOf(text.trim());
			} else if ("boolean".equals(type)) {
				v = Boolean.valueOf(text.trim());
			}
			// A missing type attribute is recorded as string. When ids repeat, the last item wins.
			result.put(id, new DataItem(id, v, type == null ? "string" : type, null));
		}
		return result;
	}
}
