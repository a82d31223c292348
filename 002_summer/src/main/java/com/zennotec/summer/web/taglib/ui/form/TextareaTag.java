/*
 * Writes a textarea element whose content is the field's formatted current value. doStartTag runs
 * beforeRender first and then writes the markup built by renderTextareaElement, so any setup done
 * in beforeRender is in place before attributes and value are read.
 */
package com.zennotec.summer.web.taglib.ui.form;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;

/**
 * Renders an HTML textarea from the field's value.
 */
public class TextareaTag extends AbstractField  {

    private static final long serialVersionUID = -143842855500520573L;

    protected String cols;

    protected String rows;

    protected String wrap;

    public int doStartTag() throws JspException {
        try {
			beforeRender();
            TagUtils.getInstance().write(pageContext, renderTextareaElement());
        } catch (JspException e) {
        	logger.error(e);
            throw e;
        }

        // The tag's body is evaluated and written after the closing textarea tag, not inside it.
        return EVAL_BODY_INCLUDE;
    }

    protected String renderTextareaElement() throws JspException {

        StringBuffer results = new StringBuffer("<textarea");

        renderAttribute(results, "id", _id);
        renderAttribute(results, "name", getName(), true);
        renderAttribute(results, "cols", getCols());
        renderAttribute(results, "rows", getRows());
        renderAttribute(results, "wrap", getWrap());
        renderHtmlAttr(results);

        results.append(">");
        // formatValue turns the field value into the text placed between the tags.
        results.append(formatValue(getActualValueOfField()));
        results.append("</textarea>");

        return results.toString();

    }

    /**
     * Clears only the textarea-specific attributes before the inherited reset.
     */
    public void release() {
        setRows(null);
        setCols(null);
        setWrap(null);
        super.release();
    }

    public String getCols() {
        return cols;
    }

    public void setCols(String cols) {
        this.cols = cols;
    }

    /**
     * readonly is an inherited field; these accessors expose it as a tag attribute.
     */
    public String getReadonly() {
        return readonly;
    }

    public void setReadonly(String readonly) {
        this.readonly = readonly;
    }

    public String getRows() {
        return rows;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }

    public String getWrap() {
        return wrap;
    }

    public void setWrap(String wrap) {
        this.wrap = wrap;
    }
}
