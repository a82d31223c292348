/*
 * JSP tag whose setters store attribute values that prepare copies into an OrganCodePrinterParams
 * for the printer chosen through PrinterTagSupport. value and filterValue are evaluated as
 * expressions inside prepare and passed through parseValues. release returns every field to its
 * declared initial value, so a pooled handler reused for another tag carries nothing over.
 */
package com.zennotec.summer.taglib.ui.organ;

import com.zennotec.summer.taglib.ui.common.PrinterParams;
import com.zennotec.summer.taglib.ui.common.PrinterTagSupport;

import javax.servlet.jsp.JspException;

import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

/**
 * 组织机构选择标签, 通过配置的IPrinter(默认OrganCodePrinter)输出.
 * value、filterValue可以是EL表达式, 结果为集合、数组或以;分隔的字符串.
 */
public class OrganCodeTag extends PrinterTagSupport {

	private static final long serialVersionUID = 1L;

	/** 未设置printerCfg时使用的配置key */
	public static final String DEFAULT_PRINTER_CFG = "taglibs.organ.printer";

	private String name;
	private String provider;
	private String loader;
	private String showType;
	private String organType;
	private String value;
	private String filterValue;
	private String htmlAttr;
	private String cssStyle;
	/**
	 * These defaults must match the values restored in release; otherwise a reused handler would
	 * behave differently from a fresh one.
	 */
	private boolean dynamic = true;
	private boolean showRoot = true;
	private boolean wholeName = false;
	private boolean expandChecked = true;
	private int openLevel = 0;
	private int width = 0;
	private int height = 0;

	protected String resolvePrinterCfg(String configKey) {
		// A tag without printerCfg uses the taglibs.organ.printer key.
		return configKey == null ? DEFAULT_PRINTER_CFG : configKey;
	}

	protected PrinterParams prepare() throws JspException {
		OrganCodePrinterParams params = new OrganCodePrinterParams();
		// Without an explicit id, the control's id is its name: name "org" gives id "org".
		params.setId(getId() == null ? name : getId());
		params.setName(name);
		params.setProvider(provider);
		params.setLoader(loader);
		params.setShowType(showType);
		params.setOrganType(organType);
		// A null htmlAttr becomes empty text, so the printer always gets a string.
		params.setHtmlAttr(htmlAttr == null ? "" : htmlAttr);
		params.setCssStyle(cssStyle);
		params.setDynamic(dynamic);
		params.setShowRoot(showRoot);
		params.setWholeName(wholeName);
		params.setExpandChecked(expandChecked);
		params.setOpenLevel(openLevel);
		params.setWidth(width);
		params.setHeight(height);
		// The expression is evaluated on each prepare call against the current page context, so
		// the result can differ between uses of the tag.
		params.setValue(parseValues(evaluate("value", value)));
		params.setFilterValue(parseValues(evaluate("filterValue", filterValue)));
		return params;
	}

	private Object evaluate(String attr, String expr) throws JspException {
		// An unset attribute stays null and is not evaluated.
		if (expr == null)
			return null;
		return ExpressionEvaluatorManager.evaluate(attr, expr, Object.class, this, pageContext);
	}

	public void release() {
		// Calls the parent's release first, then resets this tag's own fields to the same values
		// they are initialized with.
		super.release();
		name = null;
		provider = null;
		loader = null;
		showType = null;
		organType = null;
		value = null;
		filterValue = null;
		htmlAttr = null;
		cssStyle = null;
		dynamic = true;
		showRoot = true;
		wholeName = false;
		expandChecked = true;
		openLevel = 0;
		width = 0;
		height = 0;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public void setLoader(String loader) {
		this.loader = loader;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	public void setOrganType(String organType) {
		this.organType = organType;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setFilterValue(String filterValue) {
		this.filterValue = filterValue;
	}

	public void setHtmlAttr(String htmlAttr) {
		this.htmlAttr = htmlAttr;
	}

	public void setCssStyle(String cssStyle) {
		this.cssStyle = cssStyle;
	}

	public void setDynamic(boolean dynamic) {
		this.dynamic = dynamic;
	}

	public void setShowRoot(boolean showRoot) {
		this.showRoot = showRoot;
	}

	public void setWholeName(boolean wholeName) {
		this.wholeName = wholeName;
	}

	public void setExpandChecked(boolean expandChecked) {
		this.expandChecked = expandChecked;
	}

	public void setOpenLevel(int openLevel) {
		this.openLevel = openLevel;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
