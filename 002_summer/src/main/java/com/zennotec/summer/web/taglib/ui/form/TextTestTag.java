/*
 * Example text field extension that evaluates its filter expression before the normal extra
 * rendering and logs the resulting list's size at debug level.
 */
package com.zennotec.summer.web.taglib.ui.form;

import com.zennotec.summer.web.taglib.util.EvalHelper;

import java.util.List;

import javax.servlet.jsp.JspException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 测试控件扩展的例子.
 */
public class TextTestTag extends TextTag {

	private static final long serialVersionUID = 1L;

	private static final Log log = LogFactory.getLog(TextTestTag.class);
	
	private String filter = null;
	
	protected void renderOthers(StringBuffer results) throws JspException {
		// The expression must evaluate to a List or the cast throws ClassCastException; the list
		// is used only for the log message.
		List xx = (List)EvalHelper.eval("filter", filter, this, pageContext);
		if (log.isDebugEnabled()) {
			log.debug(new StringBuffer("Get List Size:").append(xx.size()).toString());
		}
		super.renderOthers(results);
	}
	
	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}
}
