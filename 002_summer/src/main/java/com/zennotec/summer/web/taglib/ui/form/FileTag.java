/*
 * Renders a file upload input by fixing the inherited input type to file.
 */
package com.zennotec.summer.web.taglib.ui.form;

/**
 * 该标签绘制一个文件上传元素
 * 
 */
public class FileTag extends InputTag {
	private static final long serialVersionUID = -8852199204728071594L;

	public String getType() {
		return "file";
	}
}
