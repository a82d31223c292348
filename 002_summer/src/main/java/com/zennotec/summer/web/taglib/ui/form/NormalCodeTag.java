/*
 * Renders a code-list form field whose HTML comes from a printer object. In doEndTag the tag
 * resolves its name, copies it to the id and parses validation. prepare then gathers the string
 * attributes into a NormalCodeTagParam, turning flag strings into booleans and the selected value
 * into a list. The printer is either built by reflection from printerClass or is the default
 * NormalCodePrinter, and its output is written to the page. release runs after each use, so a
 * pooled instance starts from the declared defaults.
 */
package com.zennotec.summer.web.taglib.ui.form;

import com.zennotec.summer.support.classcode.CodeHelper;
import com.zennotec.summer.support.datadic.printer.INormalCodePrinter;
import com.zennotec.summer.support.datadic.printer.NormalCodePrinter;
import com.zennotec.summer.support.datadic.printer.NormalCodeTagParam;
import com.zennotec.summer.support.normalcode.BitCodeUtil;
import com.zennotec.summer.taglib.ui.ExpressionUtils;
import com.zennotec.summer.util.ReflectUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.servlet.jsp.JspException;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.taglib.TagUtils;
import org.apache.taglibs.standard.lang.jstl.Expression;
import org.apache.taglibs.standard.lang.jstl.ExpressionString;

public class NormalCodeTag extends AbstractField {

    private static final long serialVersionUID = 8817476673128224967L;

    /**
     * Fallback that setShowType stores when it receives null.
     */
    private static final String TYPE_SELECT = "select";

    private String headerValue;

    private String headerLabel;

    /**
     * 初始化标签输入的参数
     */
    /** 代码编码 */
    private String codeType;

    /** 展现类型，用过拉列表还是普通列表 */
    private String showType;

    /** 是否多选 */
    private String isMulti;
    /** 是否启用样式效果 */
    private String isClass;
    /** 是否有效 */
    private String valid;
    /** 选中的项 */
    private String selected;
    /** 过滤 */
    private String filter;
    /** 过滤的Class类 */
    private String filterClass;
    /** 是否过滤 */
    private String filterFlag = "true";

    private String showInvalid = "false";

    private String printerClass;

    /** 是否静态标签*/
    private String isStatic;

    /** 下拉列表树的宽度，仅当codeType标签为下拉列表时使用 */
    private String width = "300";
    /** 树的高度 */
    private String height = "250";

    /**
     * When "true", prepare reads codeType as a fully qualified class name plus a static int field
     * name and replaces codeType with that field's value.
     */
    private String isConstVarName = "false";

    /**
     * When "true", the selected attribute is evaluated as an expression, and an Integer or Short
     * result is expanded as a bit code by BitCodeUtil.
     */
    private String isBitCode = "false";
    
    /**
     * On construction this defaults to "false", and release() resets it to "false".
     */
    protected  String onlySelLeaf = "false";

    /**
     * Puts every attribute back to its declared default, including the "300" and "250" sizes and
     * the "false" flags, before the parent class clears its own state.
     */
    public void release() {
        codeType = null;
        showType = null;
        selected = null;
        isMulti = null;
        isClass = null;
        valid = null;
        width = "300";
        height = "250";
        isStatic = null;

        filterClass = null;
        filter = null;
        printerClass = null;
        headerValue = null;
        headerLabel = null;
        isConstVarName = "false";
        isBitCode = "false";
        //showInvalid
        showInvalid = "false";
        onlySelLeaf = "false";
        super.release();
    }
    
    public String getOnlySelLeaf() {
        return onlySelLeaf;
    }

    public void setOnlySelLeaf(String onlySelLeaf) {
        this.onlySelLeaf = onlySelLeaf;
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

    public String getPrinterClass() {
        return printerClass;
    }

    public void setPrinterClass(String printerClass) {
        this.printerClass = printerClass;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        // A null argument becomes "select"; if the setter is never called, the field stays null.
        this.showType = showType == null ? TYPE_SELECT
                : showType;
    }

    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    /**
     * Only the exact string "true" counts here, while prepare compares with equalsIgnoreCase. So
     * "TRUE" is false here but true in the parameter object.
     */
    public boolean isClass() {
        return "true".equals(this.isClass);
    }

    public String getIsClass() {
        return this.isClass;
    }

    public void setIsClass(String isClass) {
        this.isClass = isClass;
    }

    public boolean isStatic() {
        return "true".equals(this.isStatic);
    }

    public String getIsStatic() {
        return this.isStatic;
    }

    public void setIsStatic(String isStatic) {
        this.isStatic = isStatic;
    }

    public boolean isMulti() {
        return "true".equals(this.isMulti);
    }

    public String getIsMulti() {
        return isMulti;
    }

    public void setIsMulti(String isMulti) {
        this.isMulti = isMulti;
    }

    /**
     * @return the height
     */
    public String getHeight() {
        return height;
    }

    /**
     * @param height the height to set
     */
    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * @return the width
     */
    public String getWidth() {
        return width;
    }

    /**
     * @param width the width to set
     */
    public void setWidth(String width) {
        this.width = width;
    }

    public String getIsConstVarName() {
        return isConstVarName;
    }

    public void setIsConstVarName(String isConstVarName) {
        this.isConstVarName = isConstVarName;
    }

    public boolean isConstVarName() {
        return "true".equals(this.isConstVarName);
    }

    public String getIsBitCode() {
        return isBitCode;
    }

    public void setIsBitCode(String isBitCode) {
        this.isBitCode = isBitCode;
    }

    public boolean isBitCode() {
        return "true".equals(this.isBitCode);
    }

    protected void beforeRender() throws JspException {
        // The name is resolved before it is copied to _id, so id and name match in the output.
        // prepare and parseSelected both work on the resolved name.
        if (isExpression(this.name)) {
            this.name = parseExpress2String("name", name);
        }
        _id = this.name;
        parseValidation();
    }

    public boolean isExpression(final String p) {
        // True only when parsing yields a JSTL Expression or ExpressionString; any other result
        // gives false.
        Object parsedValue = ExpressionUtils.parseExpressString(p);
        if ((parsedValue instanceof Expression)
                || (parsedValue instanceof ExpressionString)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 准备标签输出所需的参数，将信息封装到NormalCodeTagParam对象中
     * @throws JspException
     */
    public NormalCodeTagParam prepare() throws JspException {

        NormalCodeTagParam tagParam = new NormalCodeTagParam();
        tagParam.setId(_id);
        tagParam.setName(name);
        // Example: codeType "a.b.Codes.SEX" loads class a.b.Codes, reads its public field SEX with
        // getInt and stores the number as text, so 3 becomes "3". getInt ignores the instance
        // argument for a static field. A codeType without a dot is left as is, and any failure is
        // logged with codeType unchanged. The field itself is overwritten, and release restores
        // it.
        if (isConstVarName()) {

            if (this.codeType.lastIndexOf(".") > -1) {
                try {
                    Class obj = Class.forName(this.codeType.substring(
                            0,
                            this.codeType.lastIndexOf(".")));

                    Field fVar = obj.getField(this.codeType.substring(
                            this.codeType.lastIndexOf(".") + 1,
                            this.codeType.length()));
                    this.codeType = String.valueOf(fVar.getInt(obj));
                } catch (Exception e) {
                    logger.error("", e);
                }
            }
        }

        tagParam.setCodeType(codeType);
        tagParam.setShowType(showType);
        // 是否多选
        tagParam.setMulti("true".equalsIgnoreCase(this.isMulti));
        // 是否启用样式效果
        tagParam.setClass("true".equalsIgnoreCase(this.isClass));
        // 是否有效
        tagParam.setValid("true".equalsIgnoreCase(this.valid));
        // 选中的项
        tagParam.setSelected(parseExpress2String("selected", this.selected));
        // 过滤
        tagParam.setFilter(filter);
        // 过滤的Class类
        tagParam.setFilterClass(filterClass);
        // 是否过滤
        tagParam.setFilterFlag(!"false".equalsIgnoreCase(filterFlag));
        // 是否静态
        tagParam.setStatic("true".equalsIgnoreCase(this.isStatic));

        tagParam.setTransName(CodeHelper.getTransName(name));
        tagParam.setHtmlAttr(getHtmlAttrHelper().toHtmlString());
        // 校验参数
        tagParam.setValidation(this.validation);

        tagParam.setWidth(width);

        tagParam.setHeight(height);

        tagParam.setHeaderLabel(headerLabel);
        tagParam.setHeaderValue(headerValue);
        tagParam.setIsBitCode(isBitCode());
        
        tagParam.setOnlySelLeaf("true".equalsIgnoreCase(onlySelLeaf));

        // filter goes to the parameter both as the raw string and as the list from parseAttr2List.
        // The selected list comes from parseSelected, which may fall back to looking the value up
        // by name.
        tagParam.setLstFilter(parseAttr2List(filter));
        tagParam.setLstSelected(parseSelected());
        return tagParam;
    }

    /**
     * 标签起始点
     */
    public int doStartTag() throws JspException {
        // The tag body is never evaluated; all output happens in doEndTag.
        return SKIP_BODY;
    }

    /**
     * 调用打印器，输出代码项的HTML代码
     */
    public int doEndTag() throws JspException {
        try {
            beforeRender();
            // 准备标签所需对象
            NormalCodeTagParam tagParam = prepare();
            StringBuffer sbOut = new StringBuffer();
            // 打印器对象
            INormalCodePrinter printer = null;
            // A blank or null printerClass falls back to NormalCodePrinter. Otherwise the named
            // class is instantiated by reflection and must implement INormalCodePrinter, or the
            // cast throws.
            if (!StringUtils.isBlank(this.printerClass)) {
                // 反射得到打印输出器对象
                printer = (INormalCodePrinter) ReflectUtils.newInstance(this.printerClass);
            } else {
                printer = new NormalCodePrinter();
            }
            // 输出到页面
            printer.print(sbOut, tagParam);
            // The printed HTML goes to the page writer through Struts TagUtils.
            TagUtils.getInstance().write(this.pageContext, sbOut.toString());
        } catch (JspException e) {
            logger.error(e);
            throw e;
        } finally {
            // release runs even when rendering throws, so attribute values do not carry into the
            // next use of the tag instance.
            release();
        }
        super.release();
        return EVAL_PAGE;
    }

    /**
     * Builds the list of selected codes. A non-empty selected attribute wins: for bit codes it is
     * evaluated as an expression, otherwise it is split by parseAttr2List and returned if
     * non-empty. Failing that, the property named by the tag is looked up, with errors logged. The
     * object found is then converted. A String "01;03" gives ["01","03"], and StringUtils.split
     * drops empty pieces. An Integer or Short under isBitCode goes to BitCodeUtil. Anything else
     * becomes a one-element list of its toString, and null gives an empty list.
     */
    private List parseSelected() throws JspException {
        Object obj = null;
        if (!StringUtils.isEmpty(selected)) {
            if (isBitCode()) {
                obj = this.parseExpress("selected", this.selected);
            } else {
                List lstSel = parseAttr2List(this.selected);
                if (lstSel != null && !lstSel.isEmpty()) {
                    return lstSel;
                }
            }
        }

        try {
            // Reached when selected was empty, split into an empty list, or evaluated to null in
            // bit-code mode.
            if (obj == null) {
                obj = this.lookupProperty(this.parseExpress2String("name",
                        this.getName()));
            }
        } catch (Exception e) {
            logger.error("", e);
        }

        if (obj != null) {
            if (obj instanceof String) {
                return Arrays.asList(StringUtils.split((String) obj, ';'));
            } else if (obj instanceof Integer && isBitCode()) {
                // The number is decoded against codeType; a Short is widened to int first.
                return BitCodeUtil.transBitCode2List(codeType, (Integer) obj);
            } else if (obj instanceof Short && isBitCode()) {
                return BitCodeUtil.transBitCode2List(codeType,
                        ((Short) obj).intValue());
            } else {
                List lstAttr = new ArrayList();
                lstAttr.add(obj.toString());
                return lstAttr;
            }
        }
        return Collections.emptyList();

    }

    public String getFilterFlag() {
        return filterFlag;
    }

    public void setFilterFlag(String filterFlag) {
        this.filterFlag = filterFlag;
    }

    /**
     * @return the headerLabel
     */
    public String getHeaderLabel() {
        return headerLabel;
    }

    /**
     * @param headerLabel the headerLabel to set
     */
    public void setHeaderLabel(String headerLabel) {
        this.headerLabel = headerLabel;
    }

    /**
     * @return the headerValue
     */
    public String getHeaderValue() {
        return headerValue;
    }

    /**
     * @param headerValue the headerValue to set
     */
    public void setHeaderValue(String headerValue) {
        this.headerValue = headerValue;
    }

    public String getShowInvalid() {
        return showInvalid;
    }

    public void setShowInvalid(String showInvalid) {
        this.showInvalid = showInvalid;
    }

}
