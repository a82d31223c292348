/*
 * Accumulates HTML and JavaScript text in one StringBuffer through chained calls, each appending a
 * fragment and returning the same builder. Attribute methods emit a leading space and a
 * double-quoted value, so the caller must first open an element (input, select, textarea, img,
 * table and so on) and then finish it with close() or end(). The indentation helpers prefix tags
 * with a newline and tab characters. toString returns everything appended so far, and clearBuffer
 * empties the builder for reuse.
 */
package com.zennotec.summer.web.taglib.render;

/**
 * 动态创建html代码.
 */
public class HtmlBuilder {

    public final static char CHAR_EQ = '=';

    public final static char CHAR_AND = '&';

    /**
     * Holds all output; it is never replaced, only appended to or cleared by clearBuffer.
     */
    private StringBuffer buffer;

    public HtmlBuilder() {

        buffer = new StringBuffer();
    }

    public HtmlBuilder close() {

        buffer.append(">");
        return this;
    }

    public HtmlBuilder keyValue(String key, String value) {

        // Example: keyValue("id", "d1") appends ` id="d1"`; the value is inserted as given, and a
        // null value becomes the text null through StringBuffer.append.
        return space().append(key).eq().quote().append(value).quote();
    }

    /**
     * Self-closing counterpart of close(): it finishes an open tag with "/>" and adds no newline.
     */
    public HtmlBuilder end() {

        buffer.append("/>");
        return this;
    }

    public HtmlBuilder input() {

        // The trailing space separates the tag name from raw appends; keyValue adds its own
        // leading space, so attributes follow after two spaces.
        buffer.append("<input ");
        return this;
    }

    public HtmlBuilder newline() {

        buffer.append("\n");
        return this;
    }

    public HtmlBuilder style(String style) {

        return keyValue("style", style);
    }

    public HtmlBuilder type(String type) {

        return keyValue("type", type);
    }

    public HtmlBuilder name(String name) {

        return keyValue("name", name);
    }

    public HtmlBuilder value(String value) {

        return keyValue("value", value);
    }

    public HtmlBuilder width(String width) {

        return keyValue("width", width);
    }

    public HtmlBuilder textarea() {

        buffer.append("<textarea ");
        return this;
    }

    /**
     * Closes a textarea and starts a new line, unlike endLink, which adds no newline.
     */
    public HtmlBuilder endTextArea() {

        buffer.append("</textarea>");
        return newline();
    }

    public HtmlBuilder cols(int cols) {

        // Numeric attributes are built directly rather than through keyValue; e.g. cols(40)
        // appends ` cols="40"`.
        buffer.append(new StringBuffer().append(" cols=\"").append(cols).append("\"").toString());
        return this;
    }

    public HtmlBuilder inputRows(int rows) {

        buffer.append(new StringBuffer().append(" rows=\"").append(rows).append("\"").toString());
        return this;
    }

    public HtmlBuilder inputMaxLength(int len) {

        buffer.append(new StringBuffer().append(" maxlength=\"").append(len).append("\"")
                .toString());
        return this;
    }

    /**
     * Opens an anchor with its href but leaves the tag open, so more attributes can follow before
     * close().
     */
    public HtmlBuilder link(String slink) {

        buffer.append(new StringBuffer().append("<a href=\"").append(slink).append("\"")
                .toString());
        return this;
    }

    public HtmlBuilder endLink() {

        buffer.append("</a>");
        return this;
    }

    public HtmlBuilder select() {

        buffer.append("<select ");
        return this;
    }

    /**
     * This int overload builds the text directly, while size(String) goes through keyValue; both
     * yield ` size="..."`.
     */
    public HtmlBuilder size(int iSize) {

        buffer.append(new StringBuffer().append(" size=\"").append(iSize).append("\"").toString());
        return this;
    }

    public HtmlBuilder onchange(String changeAction) {

        buffer.append(new StringBuffer().append(" onChange=\"").append(changeAction).append("\"")
                .toString());

        return this;
    }

    public HtmlBuilder onclick(String clickAction) {

        buffer.append(new StringBuffer().append(" onclick=\"").append(clickAction).append("\"")
                .toString());

        return this;
    }

    public HtmlBuilder colspan(int col) {

        buffer.append(new StringBuffer().append(" colspan=\"").append(col).append("\"")
                .toString());

        return this;
    }

    public HtmlBuilder rowspan(int row) {

        buffer.append(new StringBuffer().append(" rowspan=\"").append(row).append("\"").toString());

        return this;
    }

    public HtmlBuilder option() {

        buffer.append("<option ");
        return this;
    }

    public HtmlBuilder endSelect() {

        buffer.append("</select>\n");
        return this;
    }

    public HtmlBuilder optionEnd() {

        buffer.append("</option>\n");
        return this;
    }

    public HtmlBuilder span() {

        // No space follows the tag name here, which still works because every attribute method
        // starts with a space.
        buffer.append("<span");
        return this;
    }

    public HtmlBuilder spanEnd() {

        buffer.append("</span>\n");
        return this;
    }

    public HtmlBuilder cssClass(String className) {

        buffer.append(new StringBuffer().append(" class=\"").append(className).append("\"")
                .toString());
        return this;
    }

    public HtmlBuilder append(String sValue) {

        buffer.append(sValue);
        return this;

    }

    public String toString() {

        return buffer.toString();
    }

    /**
     * Example: table(2) appends a newline, two tabs, then <table, left open for attributes and
     * close().
     */
    public HtmlBuilder table(int tabs) {

        return newline().tabs(tabs).append("<table");
    }

    public HtmlBuilder tableCellPadding(String cellPadding) {

        return keyValue("cellpadding", cellPadding);
    }

    public HtmlBuilder tableEnd(int tabs) {

        return newline().tabs(tabs).append("</table>");
    }

    /**
     * Appends one tab per count; a zero or negative count appends nothing, and space(int) and
     * eq(int) behave the same way.
     */
    public HtmlBuilder tabs(int tabs) {

        for (int i = 0; i < tabs; i++) {
            tab();
        }
        return this;
    }

    public HtmlBuilder tab() {

        return append("\t");
    }

    public HtmlBuilder space() {

        return append(" ");
    }

    public HtmlBuilder space(int spaces) {

        for (int i = 0; i < spaces; i++) {
            space();
        }

        return this;
    }

    public HtmlBuilder eq() {

        return append("=");
    }

    public HtmlBuilder eq(int eqs) {

        for (int i = 0; i < eqs; i++) {
            eq();
        }
        return this;
    }

    public HtmlBuilder quote() {

        return append("\"");
    }

    /**
     * Row and cell helpers each begin on a fresh line at the given indent; the opening forms leave
     * the tag open, and the End forms write the closing tag.
     */
    public HtmlBuilder tr(int tabs) {

        return newline(tabs).append("<tr ");
    }

    public HtmlBuilder newline(int tabs) {

        return newline().tabs(tabs);
    }

    public HtmlBuilder td(int tabs) {

        return newline(tabs).append("<td ");
    }

    public HtmlBuilder tdEnd(int tabs) {

        return newline(tabs).append("</td>");
    }

    public HtmlBuilder img() {

        return append("<img ");
    }

    public HtmlBuilder src(String path) {

        return append(new StringBuffer().append(" src=\"").append(path).append("\"").toString());
    }

    public HtmlBuilder trEnd(int tabs) {

        return newline(tabs).append("</tr>");
    }

    public HtmlBuilder id(String id) {

        return keyValue("id", id);
    }

    public HtmlBuilder size(String size) {

        return keyValue("size", size);
    }

    public HtmlBuilder onsubmit(String onSubmit) {

        return keyValue("onsubmit", onSubmit);
    }

    public HtmlBuilder javascriptStart(int tabs) {

        return javascriptStart(tabs, "javascript", "text/javascript");
    }

    public HtmlBuilder javascriptStart(int tabs, String language, String type) {

        // Example: javascriptStart(1) gives a newline, a tab and <script  language="javascript"
        // type="text/javascript">; the caller writes the body and the closing tag.
        return newline(tabs).append("<script ").keyValue("language", language).keyValue("type",
                type).close();
    }

    /**
     * Writes the header on a new indented line with no trailing newline; paras is a ready-made
     * parameter list, whereas funcDef builds one from an array.
     */
    public HtmlBuilder jsFunctionStart(int tabs, String name, String paras) {

        return newline(tabs).append(new StringBuffer().append("function ").append(name).append("(")
                .append(paras).append(") {").toString());
    }

    /**
     * Example: jsVar(0, "x", "1") appends a newline and then var x = 1; the value is inserted as
     * literal JavaScript text.
     */
    public HtmlBuilder jsVar(int tabs, String name, String value) {

        return newline(tabs).append(
                new StringBuffer().append("var ").append(name).append(" = ").append(value).append(
                        ";").toString());
    }

    /**
     * Joins entries with commas and no spaces, e.g. {"a","b"} gives a,b; an empty array appends
     * nothing and a null array throws NullPointerException.
     */
    public HtmlBuilder params(String[] params) {

        for (int i = 0; i < params.length; i++) {
            if (i == 0) {
                append(params[i]);
            } else {
                append(new StringBuffer().append(",").append(params[i]).toString());
            }
        }

        return this;
    }

    /**
     * Produces e.g. function f(a,b) { followed by a newline; pair it with funcDefEnd, which writes
     * the closing brace and a newline.
     */
    public HtmlBuilder funcDef(String funcName, String[] params) {

        return append(new StringBuffer().append("function ").append(funcName).append("(")
                .toString()).params(params).append(") { \n");
    }

    public HtmlBuilder funcDefEnd() {

        return append("}\n");
    }

    /**
     * Writes a call such as f(a,b) with no semicolon or newline, so it can be embedded in an
     * attribute or a statement.
     */
    public HtmlBuilder funcInvoke(String funcName, String[] params) {

        return append(new StringBuffer().append(funcName).append("(").toString()).params(params)
                .append(")");
    }

    public void clearBuffer() {

        // Empties the buffer in place, so the same builder can be reused for a new fragment.
        buffer.delete(0, buffer.length());
    }

}
