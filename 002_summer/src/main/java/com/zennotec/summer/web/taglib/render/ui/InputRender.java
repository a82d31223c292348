/*
 * Renders a form input as one self-closing input tag, written when the end callback runs. The
 * element is assembled in a fixed order: id, name, type, escaped value, subclass attributes from
 * renderOthers, then the component's extra HTML attributes. Subclasses extend it by overriding
 * renderOthers and can reuse renderInputElement inside larger markup.
 */
package com.zennotec.summer.web.taglib.render.ui;

import com.zennotec.summer.web.taglib.component.Component;
import com.zennotec.summer.web.taglib.component.ui.form.Input;
import com.zennotec.summer.web.taglib.render.BaseRender;
import com.zennotec.summer.web.taglib.render.HtmlBuilder;

import java.io.IOException;
import java.io.Writer;

public abstract class InputRender extends BaseRender {

    /* (non-Javadoc)
     * @see com.zennotec.summer.web.taglib.render.TagRender#end(java.io.Writer, com.zennotec.summer.web.taglib.component.Component)
     */
    public void end(Writer writer, Component component) throws IOException {

        HtmlBuilder htmlBuilder = new HtmlBuilder();
        Input input = (Input) component;
        // With zero tabs, the element starts on a new line with no indentation.
        renderInputElement(input, htmlBuilder, 0);

        writer.write(htmlBuilder.toString());
    }

    /**
     * tabs sets the indentation after the leading newline; the result is only appended to the
     * caller's builder, so the caller can wrap the input in other markup before writing.
     */
    protected void renderInputElement(Input input, HtmlBuilder htmlBuilder, int tabs) {

        htmlBuilder.newline(tabs).input().id(input.getId()).name(input.getName()).type(
                input.getType());
        renderValue(input, htmlBuilder);
        renderOthers(input, htmlBuilder);
        renderHtmlAttr(input, htmlBuilder);
        htmlBuilder.end();
    }

    protected void renderValue(Input input, HtmlBuilder htmlBuilder) {

        // The value is escaped first. A null value is written as an empty value.
        String value = input.getValue();
        htmlBuilder.value(value == null ? "" : escapeAttribute(value));
    }

    /**
     * Replaces the five HTML-special characters, e.g. a"b&c becomes a&quot;b&amp;c. A null input
     * returns null.
     */
    private static String escapeAttribute(String value) {

        if (value == null) {
            return null;
        }
        // Sized to the input length; the buffer grows when entities lengthen the text.
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&#39;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Hook for subclasses; the base adds nothing, so a plain input gets only id, name, type, value
     * and the extra attributes.
     */
    protected void renderOthers(Input input, HtmlBuilder htmlBuilder) {

    }

}
