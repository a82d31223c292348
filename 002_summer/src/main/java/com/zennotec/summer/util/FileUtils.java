/*
 * Splits path strings into name, stem, suffix and directory, treating both '/' and '\\' as
 * separators, and maps a suffix to an HTTP content type through a static table filled once when
 * the class loads. getFileContentType builds on getFileSuffix. getFileName and getFileDir locate
 * the last separator through lastIndexOfFileSeparator, while mergePath and isAbsPath use
 * indexOfFileSeparator for the first one. The remaining methods read a file into bytes, copy a
 * stream to a file, and empty or create directories.
 */
package com.zennotec.summer.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
* <p>Title: FileUtils</p>
* <p>Description: 文件工具类 </p>
*/
public class FileUtils {
	// 缺省提取长度
	public static final int DEFAULT_LINE_SIZE = 1024 << 2;
	/**
	 * Labels returned by getFileFormat for a content type.
	 */
	public static final String FMT_BINARY = "binary";
	public static final String FMT_TEXT = "text";
	public static final String FMT_IMAGE = "image";
	/**
	 * 忽略此文件
	 */
	public static final String FMT_IGNORE = "ignore";
	public static final String FMT_UNICODE = "unicode";
	
	/**
	 * text/plain HttpServletResponse文件类型
	 */
	public static final String CONTENT_TYPE_TEXT_PLAIN = "text/plain";
	public static final String CONTENT_TYPE_TEXT_HTML = "text/html";
	public static final String CONTENT_TYPE_TEXT_XML = "text/xml";
	public static final String CONTENT_TYPE_APPLICATION_OCTET_STREAM = "application/octet-stream";
	public static final String CONTENT_TYPE_IMAGE_IMAGE = "image";
	
	/**
	 * Keys are lowercase suffixes without the dot; getFileContentType lowercases the suffix before
	 * the lookup, so "PDF" and "pdf" both match.
	 */
	private static final Hashtable m_hashContentType;
	
	static {
		m_hashContentType = new Hashtable();
		
		m_hashContentType.put("txt", CONTENT_TYPE_TEXT_PLAIN);
		m_hashContentType.put("java", CONTENT_TYPE_TEXT_PLAIN);
		m_hashContentType.put("sql", CONTENT_TYPE_TEXT_PLAIN);
		m_hashContentType.put("c", CONTENT_TYPE_TEXT_PLAIN);
		m_hashContentType.put("log", CONTENT_TYPE_TEXT_PLAIN);
		m_hashContentType.put("pas", CONTENT_TYPE_TEXT_PLAIN);
		
		m_hashContentType.put("html", CONTENT_TYPE_TEXT_HTML);
		m_hashContentType.put("htm", CONTENT_TYPE_TEXT_HTML);
		
		m_hashContentType.put("bmp", "image/bmp");
		m_hashContentType.put("gif", "image/gif");
		// Every JPEG suffix variant maps to the same content type.
		m_hashContentType.put("jpg", "image/pjpeg");
		m_hashContentType.put("jpeg", "image/pjpeg");
		m_hashContentType.put("jpe", "image/pjpeg");
		m_hashContentType.put("jfif", "image/pjpeg");
		m_hashContentType.put("tif", "image/tiff");
		m_hashContentType.put("tiff", "image/tiff");
		m_hashContentType.put("png", "image/x-png");
		
		m_hashContentType.put("pdf", "application/pdf");
		m_hashContentType.put("ppt", "application/vnd.ms-powerpoint");
		m_hashContentType.put("vsd", "application/vnd.viso");
		m_hashContentType.put("xls", "application/vnd.ms-excel");
		m_hashContentType.put("doc", "application/msword");
		m_hashContentType.put("dot", "application/msword");
		m_hashContentType.put("zip", "application/x-zip-compressed");
	}
	
	
	/**
	 * Cuts at the last dot of the whole string; iIdx > 0 keeps a name that starts with its only
	 * dot, so ".profile" stays whole, while "a.tar.gz" becomes "a.tar".
	 */
	public static String getFileOwnName(String sFileName) {
		if ( sFileName != null ) {
			int iIdx = sFileName.lastIndexOf('.');
			if ( iIdx > 0 ) {
				sFileName = sFileName.substring(0, iIdx);
			}
		}
		return sFileName;
	}
	
	/**
	 * 获取文件路径中的文件名<br>
	 */
	public static String getFileName(String sFilePath) {
		String sFileName = sFilePath;
		if ( sFilePath != null )   {
			// "a/b\\c.txt" gives index 3 and returns "c.txt"; with no separator the input comes
			// back unchanged, and a trailing separator yields "".
			int iIdx = lastIndexOfFileSeparator(sFilePath);
			if ( iIdx >= 0 ) {
				sFileName = sFilePath.substring(iIdx + 1, sFilePath.length());
			}
		}
		return sFileName;
	}
	
	/**
	 * 获取文件路径中的文件名后缀<br>
	 */
	public static String getFileSuffix(String sFileName) {
		String sSuffix = null;
		if ( sFileName != null ) {
			int iIdx = sFileName.lastIndexOf('.');
			// A name with no dot, or with only a leading dot such as ".bashrc", returns null; "a."
			// returns "".
			if ( iIdx > 0 ) {
				sSuffix = sFileName.substring(iIdx + 1);
			}
		}
		return sSuffix;
	}
	
	/**
	 * 获取文件路径中的文件所在的目录<br>
	 */
	public static String getFileDir(String sFilePath, boolean bCurrentDir)  {
		String sDir = null;
		// For "x/y/z.txt" this returns "x/y", or "y" when bCurrentDir is set, since getFileName
		// then takes the last part of the directory; a path with no separator returns null.
		int iIdx = lastIndexOfFileSeparator(sFilePath);
		if ( iIdx != -1 ) {
			sDir = sFilePath.substring(0, iIdx);
			if ( bCurrentDir ) sDir = getFileName(sDir);
		}
		return sDir;
	}
	
	/**
	 * 获取文件格式<br>
	 * @param  sFileContentType  文件内容类型
	 * @param  bIngoreImage  是否忽略图片内容类型文件
	 * @return  格式
	 */
	public static String getFileFormat(String sFileContentType, boolean bIngoreImage)  {
		// Prefix tests ignore case, so "Text/HTML" yields FMT_TEXT, and "image/png" yields
		// FMT_IGNORE when bIngoreImage is true; any other type is binary.
		if ( sFileContentType.toLowerCase().indexOf("text") == 0 ) {
			return FMT_TEXT;
		} else if ( sFileContentType.toLowerCase().indexOf("image") == 0 ) {
			if ( bIngoreImage ) {
				return FMT_IGNORE;
			}
			return FMT_IMAGE;
		} else {
			return FMT_BINARY;
		}
	}
	
	/**
	 * 获取文件的内容类型<br>
	 * @param  sFileName  文件名
	 * @return  内容类型,如果文件名为null,或者不能获取内容类型,则返回: application/octet-stream
	 */
	public static String getFileContentType(String sFileName)  {
		// The default covers a null name, a missing suffix and an unknown suffix alike;
		// "Report.PDF" resolves through "pdf" to "application/pdf".
		String sContentType = CONTENT_TYPE_APPLICATION_OCTET_STREAM;
		
		String sSuffix = getFileSuffix(sFileName);
		if ( sSuffix != null ) {
			sContentType = (String)m_hashContentType.get(sSuffix.toLowerCase());
			if ( sContentType == null ) {
				sContentType = CONTENT_TYPE_APPLICATION_OCTET_STREAM;
			}
		}
		
		return sContentType;
	}
	
	/**
	 * 获取文件数据<br>
	 * @param   sFilePath  文件路径
	 * @return  文件数据,读出错返回null
	 */
	public static byte[] getFileData(String sFilePath) {
		try {
			// Any failure, such as a missing file or a read error, is turned into null, so callers
			// must check for null instead of catching an exception.
			return org.apache.commons.io.FileUtils.readFileToByteArray(new File(sFilePath));
		} catch(Exception e) {
			return null;
		}
	}
	
	/**
	 * 保存文件数据<br>
	 * @param   inputFile  文件输入流
	 * @param   sFileName  文件名
	 */
	public static void saveFileData(InputStream inputFile, String sFileName)
		throws java.io.IOException {
		java.io.FileOutputStream outFile = null;
		try {
			// An existing file is overwritten; the loop copies in 4096-byte chunks until read
			// returns -1.
			outFile = new java.io.FileOutputStream(sFileName);
			byte[] abyteFile = new byte[DEFAULT_LINE_SIZE];
			int iLen;
			while ( (iLen = inputFile.read(abyteFile)) != -1) {
				outFile.write(abyteFile, 0, iLen);
			}
		} finally {
			// 关闭输入流和输出文件，异常抛给调用者
			try {
				// The nested finally closes the output file even when closing the input throws;
				// the caller's stream is always closed here, so it can't be reused.
				inputFile.close();
			} finally {
				if ( outFile != null ) outFile.close();
			}
		}
	}
	
	/**
	 * 重设目录下的某一文件<br>
	 * @param sDir   目录路径
	 * @param sFileName  文件名
	 */
	public static void resetFilesForDir(String sDir, String sFileName)
		throws FileNotFoundException, IOException {
		
		// An existing directory loses only the named file, and a null name leaves it untouched; a
		// missing directory is created with its parents. The boolean results of delete and mkdirs
		// are ignored.
		File fDir = new File(sDir);
		if ( fDir.exists() ) {
			if ( sFileName != null ) {
				File fFile = new File(fDir, sFileName);
				fFile.delete();
			}
		} else {
			fDir.mkdirs();
		}
	}
	
	/**
	 * 重设目录所有文件<br>
	 * @param sDir   目录路径
	 */
	public static void resetFilesForDir(String sDir)
		throws FileNotFoundException, IOException {
		
		File fDir = new File(sDir);
		if ( fDir.exists() ) {
			// list returns null when the path can't be listed. File.delete removes only files and
			// empty directories, so a non-empty subdirectory is left in place.
			String[] asFileName = fDir.list();
			if ( asFileName != null ) {
				for (int i=0; i<asFileName.length; i++) {
					File fFile = new File(fDir, asFileName[i]);
					fFile.delete();
				}
			}
		} else {
			fDir.mkdirs();
		}
	}
	
	/**
	 * 在文件路径中获取文件分隔符最后出现的位置，分别获取“/”和"\"的最后位置，返回最大值
	 * @param sFilePath  文件路径
	 * @return 文件分隔符最后出现的位置
	 */
	public static int lastIndexOfFileSeparator(String sFilePath) {
		// Returns the larger last index, so "a/b\\c" gives 3; it is -1 when neither separator
		// occurs.
		int iIdx0 = sFilePath.lastIndexOf('/');
		int iIdx1 = sFilePath.lastIndexOf('\\');
		return iIdx0 > iIdx1 ? iIdx0 : iIdx1;
	}
	
	/**
	 * 在文件路径中获取文件分隔符第一次出现的位置，分别获取“/”和"\"的第一次位置，返回最小值(去除-1)
	 * @param sFilePath  文件路径
	 * @return 文件分隔符第一次出现的位置
	 */
	public static int indexOfFileSeparator(String sFilePath) {
		// Returns the smallest index that isn't -1: "a\\b/c" gives 1, and it is -1 only when
		// neither separator is present.
		int iIdx0 = sFilePath.indexOf('/');
		int iIdx1 = sFilePath.indexOf('\\');
		if ( iIdx0 == -1 ) return iIdx1;
		if ( iIdx1 == -1 ) return iIdx0;
		return iIdx0 < iIdx1 ? iIdx0 : iIdx1;
	}
	
	/**
	 * 合成路径<br>
	 * @param sPath1  路径1
	 * @param sPath2  路径2
	 * @return  合成后的路径；如果路径1为null,则返回路径2
	 */
	public static String mergePath(String sPath1, String sPath2) {
		// ("/opt", "/x") joins directly as "/opt/x"; ("/opt", "x") inserts the platform separator.
		// A null sPath2 returns sPath1, and both null gives null.
		String sPath = sPath1;
		if ( sPath != null ) {
			if ( sPath2 != null ) {
				// sPath  AND  sPath2
				if ( indexOfFileSeparator(sPath2) == 0 ) {
					sPath = sPath + sPath2;
				} else {
					sPath = sPath + File.separatorChar + sPath2;
				}
			}
		} else {
			sPath = sPath2;
		}
		return sPath;
	}
	
	/**
	 * 判断是否是绝对路径<br>
	 * @param  sFilePath  路径
	 * @return  是否绝对路径
	 */
	public static boolean isAbsPath(String sFilePath) {
		// "/x" and "\\x" count as absolute, and so does "C:\\x" because ':' sits at index 1; ":x"
		// and "rel/x" do not.
		if (indexOfFileSeparator(sFilePath) == 0) {
			// 以文件分隔符开头的路径
			return true;
		} else if (sFilePath.indexOf(":") > 0) {
			// 带盘符的路径，如 C:
			return true;
		}
		return false;
	}
}
