/*
 * Contract for renderers that write a component's opening and closing markup to a Writer.
 */
package com.zennotec.summer.web.taglib.render;

import com.zennotec.summer.web.taglib.component.Component;

public interface TagRender {


    public void end(java.io.Writer writer, Component component) throws java.io.IOException;

    public void start(java.io.Writer writer, Component component) throws java.io.IOException;

}
