/*
 * Base class for tag renderers: start and end throw UnsupportedOperationException unless a
 * subclass overrides them, and subclasses share a helper that copies a component's extra HTML
 * attribute string into the markup.
 */
package com.zennotec.summer.web.taglib.render;

import com.zennotec.summer.web.taglib.component.Component;
import com.zennotec.summer.web.taglib.component.ui.UIComponent;

import java.io.IOException;
import java.io.Writer;

public abstract class BaseRender implements TagRender {


    public void end(java.io.Writer writer, Component component) throws java.io.IOException {

        throw new UnsupportedOperationException();
    }


    public void start(Writer writer, Component component) throws IOException {

        throw new UnsupportedOperationException();
    }

    protected void renderHtmlAttr(UIComponent component, HtmlBuilder htmlBuilder) {

        htmlBuilder.append(component.htmlAttrToHtmlString());
    }


}
