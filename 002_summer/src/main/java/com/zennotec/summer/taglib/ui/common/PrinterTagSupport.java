/*
 * Renders a JSP tag as markup produced by an IPrinter. doStartTag evaluates the two raw EL
 * attributes into their resolved fields and asks the subclass to turn the printer key into a
 * config name. It then looks the printer up through WebContextUtils and takes the parameters from
 * the subclass's prepare(). Any request, response, servlet context or external map that prepare()
 * left unset is filled from the page, and the printer's buffer is written to the page. release()
 * clears both the raw and the evaluated attribute values.
 */
package com.zennotec.summer.taglib.ui.common;

import com.zennotec.summer.taglib.ui.WebContextUtils;
import com.zennotec.summer.util.StringUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.taglib.TagUtils;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

public abstract class PrinterTagSupport extends TagSupport {

	protected final Log logger = LogFactory.getLog(getClass());
	/**
	 * printer 实例的名称
	 */
	private String printerCfg = null;
	/**
	 * 外部参数缓存
	 */
	private Map external = null;
	/**
	 * printer 实例名称的EL表达式
	 */
	private String printerCfg_ = null;
	/**
	 * 外部参数的EL表达式
	 */
	private String external_ = null;

	public String getExternal() {
		return external_;
	}

	/**
	 * Stores the raw expression only; it is turned into a Map in doStartTag, so a value that does
	 * not evaluate to a Map fails there, not here.
	 */
	public void setExternal(String external) {
		this.external_ = external;
	}

	public String getPrinterCfg() {
		return printerCfg_;
	}

	/**
	 * 设置 printer 配置key
	 * 
	 * @param printerCfg
	 */
	public void setPrinterCfg(String printerCfg) {
		this.printerCfg_ = printerCfg;
	}

	/**
	 * 解释EL表达式
	 * 
	 * @throws JspException
	 */
	private void evaluateExpressions() throws JspException {
		// Each attribute is evaluated only when it was set; an absent attribute leaves its
		// evaluated field as it was, which is null after release().
		if (printerCfg_ != null) {
			printerCfg = (String) ExpressionEvaluatorManager.evaluate(
					"printerCfg", printerCfg_, String.class, this, pageContext);
		}
		if (external_ != null)
			external = (Map) ExpressionEvaluatorManager.evaluate("external",
					external_, Map.class, this, pageContext);
	}

	/**
	 * 收集参数信息，页面输出内容的控制
	 * 
	 * @return
	 */
	protected abstract PrinterParams prepare() throws JspException;

	/**
	 * 解析printerCfg
	 * 
	 * @param configKey
	 * @return
	 */
	protected abstract String resolvePrinterCfg(String configKey);

	public int doStartTag() throws JspException {
		evaluateExpressions();
		// When no printerCfg attribute was given, resolvePrinterCfg receives null, so a subclass
		// must supply its own default.
		IPrinter printer = WebContextUtils.findPrinter(pageContext.getServletContext(), resolvePrinterCfg(printerCfg));
		PrinterParams params = prepare();
		// These defaults only fill gaps, so a subclass's prepare() can supply its own request,
		// response, context or external map, and they take precedence over the page's.
		if (params.getRequest() == null) {
			params.setRequest((HttpServletRequest) pageContext.getRequest());
		}
		if (params.getResponse() == null) {
			params.setResponse((HttpServletResponse) pageContext.getResponse());
		}
		if (params.getServletContext() == null) {
			params.setServletContext(pageContext.getServletContext());
		}
		if (params.getExternal() == null) {
			params.setExternal(external);
		}
		StringBuffer sbuff = new StringBuffer();
		printer.print(sbuff, params);
		TagUtils.getInstance().write(pageContext, sbuff.toString());
		// The tag never evaluates a body; all output comes from the printer.
		return SKIP_BODY;
	}

	public void release() {
		super.release();
		printerCfg = null;
		printerCfg_ = null;
		external = null;
		external_ = null;
	}
	
	/**
	 * Normalizes a tag value into a collection of strings. Null gives null. A Collection or array
	 * gives the String.valueOf of each non-null element, so {"a", null, 1} becomes ["a", "1"]. An
	 * empty Collection or array gives null, yet one holding only nulls gives an empty list. Any
	 * other object is turned into a string and split on ";" by StringUtils.split.
	 */
	protected Collection parseValues(Object obj) {
		Object arrayValues = null;
		if (obj == null)
			return null;
		
		if (obj instanceof Collection) {
			arrayValues = ((Collection) obj).toArray();
		} else if (!obj.getClass().isArray()) {
			return StringUtils.split(String.valueOf(obj), ";");
		} else {
			arrayValues = obj;
		}
		int len = Array.getLength(arrayValues);
		if (len == 0)
			return null;
		List lstValues = new ArrayList();
		for (int i = 0; i < len; i++) {
			Object val = Array.get(arrayValues, i);
			if (val != null)
				lstValues.add(String.valueOf(val));
		}
		return lstValues;
	}

}
