/*
 * Joins a home path, a relative path and a file name into one path using the platform separator.
 * Each part is first converted so both slash kinds become the platform separator. A separator is
 * then placed between parts, and a null home or relative part counts as empty.
 */
package com.zennotec.summer.component.dataexchange.exchange.common;

import java.io.File;

/**
 * 文件路径格式化工具类
 *
 */
public class PathUtil {
	
	/**
	 * 获取绝对路径，以根路径为前缀
	 * @param homePath 根路径
	 * @param RelativePath 相对路径
	 * @param fileName 文件名
	 * @return 绝对路径
	 */
	public static String getAbsolutePath(String homePath, String RelativePath, String fileName) {
		StringBuffer path = new StringBuffer();
		
		String hp = convertToPlatformPath(homePath);
		String rp = convertToPlatformPath(RelativePath);

		// With a "/" separator, home "/home", relative "/a/b" and name "/f.txt" give "/home/" +
		// "a/b/" + "f.txt", that is "/home/a/b/f.txt".
		if (hp != null && hp.length() > 0
				&& hp.charAt(hp.length() - 1) != File.separatorChar) {
			hp += File.separatorChar;
		}

		if (hp == null) {
			hp = "";
		}
		path.append(hp);

		// Only one leading separator is removed, so "//a" still begins with a separator after this
		// step.
		if (rp != null && rp.length() > 0
				&& rp.charAt(0) == File.separatorChar) {
			if(rp.length() == 1){
				rp = "";
			}else{
			rp = rp.substring(1);
			}
		}

		if (rp == null) {
			rp = "";
		}

		if (rp != null && rp.length() > 0
				&& rp.codePointAt(rp.length() - 1) != File.separatorChar) {
			rp += File.separatorChar;
		}
		path.append(rp);

		String fn = convertToPlatformPath(fileName);
		if (fn != null && fn.length() > 0
				&& fn.charAt(0) == File.separatorChar) {
			if(fn.length() == 1){
				fn = "";
			}else{
			fn = fn.substring(1);
			}
		}
		path.append(fn);

		return path.toString();
	}
	
	/**
	 * 把路径转化为平台相关的格式
	 * @param path 原路径
	 * @return 使用平台分隔符的路径，原路径为null时返回null
	 */
	public static String convertToPlatformPath(String path) {
		String toPath = path;
		if (toPath != null) {
			// Backslash and slash are both mapped, so input written with either kind comes out in
			// the local form.
			toPath = toPath.replace('\\', File.separatorChar);
			toPath = toPath.replace('/', File.separatorChar);
		}
		return toPath;
	}

}
