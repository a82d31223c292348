/*
 * Writes an HTML form in two parts. start emits the opening form tag with name, action, onsubmit
 * and the component's extra attributes. end emits the closing tag and, when the form is
 * validatable, the client-side validation script that the form's validation context renders. Each
 * call builds its own HtmlBuilder and writes it to the Writer at once, so start must run before
 * end for well-formed output.
 */
package com.zennotec.summer.web.taglib.render.ui;

import com.zennotec.summer.web.taglib.component.Component;
import com.zennotec.summer.web.taglib.component.ui.form.Form;
import com.zennotec.summer.web.taglib.render.BaseRender;
import com.zennotec.summer.web.taglib.render.HtmlBuilder;

import java.io.IOException;
import java.io.Writer;

import javax.servlet.jsp.JspException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 展开&lt;form>.
 */
public class FormRender extends BaseRender {

    /**
     * Assigned in the static initializer below, from the class looked up by name.
     */
    private static final Log log;

    /* (non-Javadoc)
     * @see com.zennotec.summer.web.taglib.render.TagRender#end(java.io.Writer, com.zennotec.summer.web.taglib.component.Component)
     */
    public void end(Writer writer, Component component) throws java.io.IOException {

        Form form = (Form) component;
        HtmlBuilder htmlBuilder = new HtmlBuilder();
        htmlBuilder.newline().append("</form>");
        // The validation script goes into the same builder after </form>, so both reach the writer
        // in a single write.
        if (form.isValidatable()) {
            form.getValidationContext().renderClientJsValidation(htmlBuilder);
        }
        writer.write(htmlBuilder.toString());
    }


    public void start(Writer writer, Component component) throws IOException {

        Form form = (Form) component;
        HtmlBuilder htmlBuilder = new HtmlBuilder();
        if (log.isDebugEnabled()) {
            log.debug("doStartTag method is invoked.");
        }

        htmlBuilder.append("<form").name(form.getName()).keyValue("action", form.getAction())
                .onsubmit(form.getOnsubmit());

        // Extra attributes come after onsubmit and before the closing >, so they stay inside the
        // form tag.
        super.renderHtmlAttr(form, htmlBuilder);

        htmlBuilder.close();

        writer.write(htmlBuilder.toString());
    }

    static {
        log = LogFactory.getLog(FormRender.formRenderClass != null ? FormRender.formRenderClass
                : (FormRender.formRenderClass = class$("com.zennotec.summer.web.taglib.render.ui.FormRender")));
    }

    protected void renderOnSubmit(StringBuffer results) throws JspException {

    }


    static Class class$(String string) {

        Class class1;
        try {
            class1 = Class.forName(string);
        } catch (ClassNotFoundException _ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(_ex);
        }
        return class1;
    }

    static Class formRenderClass;

}
