/*
 * Renders a classification-code selector by collecting the tag attributes into a ClassCodeTagParam
 * and handing it to a printer that writes the markup. The tag has no body. doEndTag resolves name,
 * derives _id, registers validation, builds the parameter object in prepare and prints it. The
 * printer is the class named by printerClass, created by reflection, or ClassCodePrinter when that
 * attribute is blank. release runs from a finally block, so the attributes set for one use are
 * cleared even when printing fails.
 */
package com.zennotec.summer.web.taglib.ui.form;

import com.zennotec.summer.support.classcode.CodeHelper;
import com.zennotec.summer.support.datadic.printer.ClassCodePrinter;
import com.zennotec.summer.support.datadic.printer.ClassCodeTagParam;
import com.zennotec.summer.support.datadic.printer.IClassCodePrinter;
import com.zennotec.summer.util.ReflectUtils;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts.taglib.TagUtils;

/**
 * 分类码标签
 * 
 */
public class ClassCodeTag extends AbstractField {
	private static final long serialVersionUID = -2726979783137652331L;

	static Logger logger = Logger.getLogger(ClassCodeTag.class);

	/** 分类码类型 */
	private String codeType;
	/** 是否可多选 */
	private String isMulti;
	/** 是否只显示有效分类码 */
	private String valid;
	/** 选中了分类码值 */
	private String selected;
	/** dtree所需的参数 */
	private String rootCode;
	/** 显示层级 */
	private String showLevel;
	/** 打开层级 */
	private String openLevel;
	/** dtree树的宽度 */
	private String width = "300";
	/** dtree树的高度 */
	private String height = "250";

	private String filter;
	private String filterClass;
	/** 静态方式加载 */
	private String isStatic;
	/** 动态方式加载 */
	private String isDynamic;

	private boolean needWholename = false;
	/**
	 * Kept as text and compared case-insensitively with "true" in prepare, so null or any other
	 * value means false.
	 */
	private String showInvalid = "false";
	/** 只能选中最后一集分类码 */
	private boolean onlySelLeaf = false;
	/** 分类码打印类 */
	private String printerClass;

	/**
	 * This is an exact, case-sensitive match on "true", while prepare ignores case. So "TRUE"
	 * makes isStatic() false even though the parameter object still gets true.
	 */
	public boolean isStatic() {
		return "true".equals(isStatic);
	}

	public boolean isDynamic() {
		return "true".equals(isDynamic);
	}

	@Override
	protected void beforeRender() throws JspException {
		// Replaces the parent's preparation. name is evaluated in place and _id becomes name plus
		// "Send", so name "dept" gives id "deptSend". The parent beforeRender is not called; only
		// parseValidation runs.
		name = parseExpress2String("name", name);
		_id = new StringBuffer().append(name).append("Send").toString();

		parseValidation();
	}

	public ClassCodeTagParam prepare() throws JspException {
		ClassCodeTagParam tagParam = new ClassCodeTagParam();
		tagParam.setName(name);
		tagParam.setCodeType(codeType);
		// Each text flag becomes a boolean by a case-insensitive comparison with "true"; null or
		// any other text gives false.
		tagParam.setMulti("true".equalsIgnoreCase(isMulti));
		tagParam.setValid("true".equalsIgnoreCase(valid));
		tagParam.setRootCode(rootCode);
		tagParam.setShowLevel(showLevel);
		tagParam.setOpenLevel(openLevel);
		tagParam.setFilter(filter);
		tagParam.setFilterClass(filterClass);

		tagParam.setDynamic("true".equalsIgnoreCase(isDynamic));
		tagParam.setStatic("true".equalsIgnoreCase(isStatic));
		tagParam.setShowInvalid("true".equalsIgnoreCase(showInvalid));
		tagParam.setWidth(width);
		tagParam.setHeight(height);
		tagParam.setNeedWholename(needWholename);
		tagParam.setOnlySelLeaf(onlySelLeaf);

		// selected未设置则使用到name属性上
		tagParam.setSelected(selected);
		tagParam.setValidation(validation);
		tagParam.setTransName(CodeHelper.getTransName(name));

		tagParam.setHtmlAttr(getHtmlAttrHelper().toHtmlString());

		// filter and selected are also split into lists by parseAttr2List. For selected,
		// parseSelected falls back to the value found under name when the attribute is unset.
		tagParam.setLstFilter(parseAttr2List(filter));
		tagParam.setLstSelected(parseSelected());

		return tagParam;
	}

	@Override
	public int doStartTag() throws JspException {
		// The body is skipped and all output happens in doEndTag.
		return SKIP_BODY;
	}

	@Override
	public int doEndTag() throws JspException {
		try {
			beforeRender();

			ClassCodeTagParam tagParam = prepare();

			StringBuffer sbOut = new StringBuffer();
			IClassCodePrinter printer = null;
			// The cast requires the class named by printerClass to implement IClassCodePrinter.
			if (!StringUtils.isBlank(printerClass)){
				printer = (IClassCodePrinter) ReflectUtils.newInstance(printerClass);
			} else {
				printer = new ClassCodePrinter();
			}
			printer.print(sbOut, tagParam);

			TagUtils.getInstance().write(pageContext, sbOut.toString());
		} catch (JspException e) {
			// A JspException is logged and rethrown unchanged; the finally block resets the tag in
			// either case.
			logger.error(e);
			throw e;
		} finally {
			release();
		}
		return EVAL_PAGE;
	}

	private List parseSelected() throws JspException {
		// Without a selected attribute the list holds at most one entry: the text of the value
		// found through the evaluated name, or nothing when that value is null.
		if (null == selected) {
			List lstAttr = new ArrayList();
			// selected属性未设置则取name属性对应的值
			// 否则selected属性支持以逗号隔开多个值
			Object obj = lookupProperty(parseExpress2String("name", getName()));
			if (obj != null)
				lstAttr.add(obj.toString());

			return lstAttr;
		} else {
			return this.parseAttr2List(selected);
		}
	}

	public void release() {
		// Restores each attribute to its declared default, including width "300", height "250" and
		// showInvalid "false", before the parent clears inherited state.
		this.rootCode = null;
		this.showLevel = null;
		this.openLevel = null;
		this.codeType = null;
		this.selected = null;
		this.isMulti = null;
		this.valid = null;
		this.width = "300";
		this.height = "250";
		this.isStatic = null;
		this.isDynamic = null;
		this.filter = null;
		this.filterClass = null;
		this.needWholename = false;
		this.onlySelLeaf = false;
		this.showInvalid = "false";
		this.printerClass = null;

		super.release();
	}

	public String getCodeType() {
		return codeType;
	}

	public void setCodeType(String codeType) {
		this.codeType = codeType;
	}

	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public String getFilterClass() {
		return filterClass;
	}

	public void setFilterClass(String filterClass) {
		this.filterClass = filterClass;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getIsDynamic() {
		return isDynamic;
	}

	public void setIsDynamic(String isDynamic) {
		this.isDynamic = isDynamic;
	}

	public String getIsMulti() {
		return isMulti;
	}

	public void setIsMulti(String isMulti) {
		this.isMulti = isMulti;
	}

	public String getIsStatic() {
		return isStatic;
	}

	public void setIsStatic(String isStatic) {
		this.isStatic = isStatic;
	}

	public boolean isNeedWholename() {
		return needWholename;
	}

	public void setNeedWholename(boolean needWholename) {
		this.needWholename = needWholename;
	}

	public boolean isOnlySelLeaf() {
		return onlySelLeaf;
	}

	public void setOnlySelLeaf(boolean onlySelLeaf) {
		this.onlySelLeaf = onlySelLeaf;
	}

	public String getOpenLevel() {
		return openLevel;
	}

	public void setOpenLevel(String openLevel) {
		this.openLevel = openLevel;
	}

	public String getPrinterClass() {
		return printerClass;
	}

	public void setPrinterClass(String printerClass) {
		this.printerClass = printerClass;
	}

	public String getRootCode() {
		return rootCode;
	}

	public void setRootCode(String rootCode) {
		this.rootCode = rootCode;
	}

	public String getSelected() {
		return selected;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}

	public String getShowInvalid() {
		return showInvalid;
	}

	public void setShowInvalid(String showInvalid) {
		this.showInvalid = showInvalid;
	}

	public String getShowLevel() {
		return showLevel;
	}

	public void setShowLevel(String showLevel) {
		this.showLevel = showLevel;
	}

	public String getValid() {
		return valid;
	}

	public void setValid(String valid) {
		this.valid = valid;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

}
