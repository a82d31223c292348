/*
 * Renders a date-time picker entirely at the end tag as a borderless one-row table. The first cell
 * holds the text input built by the inherited input rendering, and the second holds an image whose
 * onclick opens the picker for that input's id. start is inherited unchanged and throws.
 */
package com.zennotec.summer.web.taglib.render.ui;

import com.zennotec.summer.web.taglib.component.Component;
import com.zennotec.summer.web.taglib.component.ui.form.DateTimePicker;
import com.zennotec.summer.web.taglib.component.ui.form.Input;
import com.zennotec.summer.web.taglib.render.HtmlBuilder;

public class DatePickerRender extends InputRender {

    public void end(java.io.Writer writer, Component component) throws java.io.IOException {

        HtmlBuilder htmlBuilder = new HtmlBuilder();
        DateTimePicker input = (DateTimePicker)component;

        // table + tr + td + input + td + img
        htmlBuilder.newline().append("<table cellpadding='0' cellspacing='0' border='0'>");
        // Row and cells are indented one tab, and close() finishes each open tag.
        htmlBuilder.tr(1).close().td(1).close();
        renderInputElement(input, htmlBuilder, 1);
        htmlBuilder.tdEnd(1);
        htmlBuilder.td(1).style("padding-top:1px;").close();
        htmlBuilder.img().src(input.getImgPath());
        
        // The focus variant passes the default focus as a second argument; e.g. id d1 with no
        // default focus gives OpenDate('d1').
        String onclick = "";
        String defaultFocus = input.getDefaultFocus();
        if(defaultFocus !=null){
        	onclick = new StringBuffer().append("OpenDateFocus('").append(input.getId()).append("','").append(defaultFocus).append("')").toString();
        }else{
        	onclick = new StringBuffer().append("OpenDate('").append(input.getId()).append("')").toString();
        }
        
        // close() rather than end(), so the img tag ends with > instead of />.
        htmlBuilder.onclick(onclick).close();
        
        htmlBuilder.tdEnd(1).trEnd(1).tableEnd(0);
        writer.write(htmlBuilder.toString());
    }

    protected void renderOthers(Input input, HtmlBuilder htmlBuilder) {

        super.renderOthers(input, htmlBuilder);
    }

    /**
     * Loads a class by name and rethrows a missing class as NoClassDefFoundError, keeping the
     * original exception as its cause.
     */
    static Class class$(String string) {

        Class class1;
        try {
            class1 = Class.forName(string);
        } catch (ClassNotFoundException _ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(_ex);
        }
        return class1;
    }

    /**
     * Filled on the first acceptComponents call and reused afterwards; that method returns a
     * one-element array holding this class.
     */
    static Class dateTimePickerClass;

    public Class[] acceptComponents() {

        return new Class[] { dateTimePickerClass != null ? dateTimePickerClass
                : (dateTimePickerClass = class$("com.zennotec.summer.web.taglib.component.ui.form.DateTimePicker")) };

    }

}
