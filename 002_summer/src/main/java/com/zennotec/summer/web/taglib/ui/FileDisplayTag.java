/*
 * Renders a download link for file content held in the tag's value. When type is "file", or is
 * unset and so defaults to "file", the content is written through TempFile under the web
 * application's root directory. The path that TempFile returns becomes the anchor's href, and the
 * evaluated label, or the filename when no label is set, becomes its text. Any other type falls
 * through to the superclass render.
 */
package com.zennotec.summer.web.taglib.ui;

import com.zennotec.summer.web.taglib.TaglibException;
import com.zennotec.summer.web.taglib.component.Component;
import com.zennotec.summer.web.taglib.component.TempFile;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

/**
 * 文件下载链接的显示
 * 
 */
public class FileDisplayTag extends AbstractUITag {

    private static final long serialVersionUID = 1L;

    /**
     * 存储文件的类型
     */
    protected String type;

    /**
     * 文件名
     */
    protected String filename;

    /**
     * @return 属性 type
     */
    public String getType() {
        return type;
    }

    /**
     * @param type
     *                属性 type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * @return 属性 filename
     */
    public String getFilename() {
        return filename;
    }

    /**
     * @param filename
     *                属性 filename
     */
    public void setFilename(String filename) {
        this.filename = filename;
    }

    protected String render() throws JspException {
        // The defaults are written into the fields themselves. On a reused instance, the label and
        // type filled in here stay set until release.
        if (null == label) {
            label = filename;
        }

        if (null == type) {
            type = "file";
        }
        Component con = null;
        HttpServletRequest request = (HttpServletRequest) pageContext
                .getRequest();
        try {
            if (type.equals("file")) {
                String relativePath = null;
                // The arguments are the real path of the web root, the context path, the evaluated
                // filename, and the value expression evaluated and cast to a byte array.
                con = new TempFile(request.getSession().getServletContext()
                        .getRealPath("/"), request.getContextPath(),
                        parseExpress2String("filename", filename),
                        (byte[]) parseExpress("value", getValue()));
                TempFile tf = (TempFile) con;
                try {
                    // An IOException while creating the file is turned into a TaglibException, so
                    // the caller sees a tag error instead of an I/O error.
                    relativePath = tf.getDownloadFilePath();
                } catch (IOException e) {
                    throw new TaglibException("Create download file failed.");
                }
                StringBuffer s = new StringBuffer();
                s.append("<a href=\"").append(relativePath).append("\">");
                s.append(parseExpress2String("label", label)).append(
                        "</a>");

                s.append("\n");
                return s.toString();
            }
        } catch (JspException e) {
            logger.error(e);
            throw e;
        }

        return super.render();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zennotec.summer.web.taglib.AbstractTag#release()
     */
    public void release() {
        this.type = null;
        super.release();
    }

}
