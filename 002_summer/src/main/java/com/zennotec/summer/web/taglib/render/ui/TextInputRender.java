/*
 * Text-field renderer that adds size and maxlength attributes to the standard input element, after
 * the value and before the component's extra attributes.
 */
package com.zennotec.summer.web.taglib.render.ui;

import com.zennotec.summer.web.taglib.component.ui.form.Input;
import com.zennotec.summer.web.taglib.component.ui.form.Text;
import com.zennotec.summer.web.taglib.render.HtmlBuilder;

public class TextInputRender extends InputRender {
    
    protected void renderOthers(Input input, HtmlBuilder htmlBuilder) {
        
        // The cast throws ClassCastException for any input that is not a Text.
        Text text = (Text) input;
        htmlBuilder.size(text.getSize());
        htmlBuilder.keyValue("maxlength", text.getMaxlength());
    }
    
    
}
