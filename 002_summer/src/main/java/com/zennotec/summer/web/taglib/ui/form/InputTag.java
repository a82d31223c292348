/*
 * Renders one self-closing HTML input element as the tag output. renderInputElement writes id,
 * name and type first. It then calls renderValue and the renderOthers hook, and finally adds the
 * HTML attributes and event handlers. Subclasses change the output by overriding getType,
 * renderValue or renderOthers.
 */
package com.zennotec.summer.web.taglib.ui.form;

import javax.servlet.jsp.JspException;

public class InputTag extends AbstractField {

	private static final long serialVersionUID = -4990538427633060326L;

	protected String render() throws JspException {
		String results = renderInputElement();
		return (results);
	}

	protected String renderInputElement() throws JspException {
		StringBuffer results = new StringBuffer("<input");
		try {
			renderAttribute(results, "id", _id, true);
			renderAttribute(results, "name", name, true);

			renderAttribute(results, "type", getType());

			renderValue(results);
			renderOthers(results);

			renderHtmlAttr(results);
			results.append(prepareEventHandlers());
			results.append("/>");
		} catch (JspException e) {
			logger.error(e);
			throw e;
		}
		return (results.toString());
	}

	/**
	 * Hook for extra attributes, written after value and before the HTML attributes; it writes
	 * nothing here.
	 */
	protected void renderOthers(StringBuffer results) throws JspException {

	}

	protected void renderValue(StringBuffer results) throws JspException {
		results.append(" value=\"");
		// Without a value attribute, the property found for name is looked up, and a lookup
		// failure leaves it null. For type password, a non-empty value becomes six asterisks;
		// otherwise the attribute stays empty.
		if (this.getValue() != null) {
			results.append(formatValue(parseExpress2String("value", value)));
		} else {

			Object value = null;
			try {
				value = lookupProperty(parseExpress2String("name", getName()));
			} catch (Exception e) {
				// lookup failures are ignored
			}
			if (!"password".equals(getType())) {
				results.append(formatValue(value));
			} else {
				// 如果是password则替换成6个*
				if (value != null && value.toString().length() > 0) {
					results.append("******");
				}
			}
		}
		results.append('"');
	}

	protected String type = null;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
