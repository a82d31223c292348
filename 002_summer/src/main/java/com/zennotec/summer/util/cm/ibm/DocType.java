/*
 * Finds a file's MIME type by handing FileUtils a placeholder name built from the extension.
 */
package com.zennotec.summer.util.cm.ibm;

import com.zennotec.summer.util.FileUtils;
import com.zennotec.summer.util.cm.CMFile;

/**
 * 按文件扩展名取MIME类型, 即{@link FileUtils#getFileContentType(String)}
 */
public class DocType {

	public static String getMimeType(CMFile file) {
		return FileUtils.getFileContentType("file." + file.getFileExt());
	}
}
