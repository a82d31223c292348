/*
 * Writes a byte array into a per-day directory under a download root in the web application and
 * returns the URL path of the written file. getDownloadFilePath first sweeps expired day
 * directories, then builds the file through getTempFile and getTempDir, which rely on
 * getTempRootDir to create missing directories. The name from DateUtils.getCurDate serves as both
 * the folder on disk and the URL segment. The static INVALID_FILES_DELETED flag is shared by every
 * instance and gates the sweep.
 */
package com.zennotec.summer.web.taglib.component;

import com.zennotec.summer.util.DateUtils;
import com.zennotec.summer.web.taglib.render.TagRender;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * 提供下载时所使用的临时文件
 * </p>
 * <p>临时文件放在${WEBROOT}/zennotec/download下按日期建立的目录中,并清除过期的目录
 * </p>
 *
 */
public class TempFile extends Component {

	/**
	 * Static class logger for directory handling, separate from the instance logger inherited from
	 * Component.
	 */
	private static final Log log = LogFactory.getLog(TempFile.class);

	/**
	 * 是否已经检查过所有过期的临时目录
	 */
	private static Boolean INVALID_FILES_DELETED = Boolean.FALSE;

	/********************* 下面变量相对${WEBROOT}的路径 ********************************/
	private static final String RELATIVE_PATH = "zennotec" + File.separator + "download";
	/**
	 * Uses '/' on every platform because it becomes part of a URL, while RELATIVE_PATH uses the
	 * file-system separator.
	 */
	private static final String RELATIVE_URI_PATH = "zennotec" + "/" + "download";

	/********** 基本属性 **********************/
	private String contextPath; // 应用根路径,即contextPath
	/**
	 * Points at the download root, not at the day directory; getTempDir appends the date.
	 */
	private String absolutePath; // 文件存放的绝对路径,是目录
	private String fileName; // 文件名字
	private byte[] data; // 文件数据

	/**
	 * @param rootPath web应用根目录的绝对路径
	 * @param contextPath
	 * @param fileName 为空时以当前时间毫秒数作为文件名
	 * @param data 为null时视为空数据
	 */
	public TempFile(String rootPath, String contextPath, String fileName,
			byte[] data) {
		// For example, rootPath "/web" on Unix gives "/web/zennotec/download".
		absolutePath = rootPath + File.separator + RELATIVE_PATH;
		this.contextPath = contextPath;
		// A null, empty or whitespace-only name falls back to the current time in milliseconds.
		this.fileName = fileName == null || fileName.trim().length() < 1 ? String
				.valueOf(System.currentTimeMillis())
				: fileName;

		this.data = data == null ? new byte[0] : data;
	}

	/**
	 * 删除过期的临时目录
	 * @throws FileNotFoundException
	 *
	 */
	protected void removeInvalidFiles() throws FileNotFoundException {
		// Returns at once while the shared flag is true, skipping the scan for every instance.
		if (INVALID_FILES_DELETED.booleanValue()) { // 如果已经删除过了,直接放过
			return;
		}
		File file = getTempRootDir();
		File []files = file.listFiles();
		// listFiles returns null when the path is not a directory or cannot be read.
		if(files == null){
			return ;
		}
		for (int i = files.length - 1; i >= 0 ; i--) {
			// Only subdirectories are candidates; plain files in the root are left alone.
			if (files[i].isDirectory() && dirIsInvalid(files[i].getName())) {
				File[] children = files[i].listFiles();
				if (children != null) {
					// Deletes direct children only; File.delete fails on a non-empty directory, so
					// a nested folder keeps its parent from being removed.
					for (int j = 0; j < children.length; j++) {
						children[j].delete();
					}
				}
				if (!files[i].delete()) {
					log.error("Try to delete temp dir "
							+ files[i].getAbsolutePath()
							+ " failed , which has been invalid for download.");
				} else {
					log.info("Temp dir "
							+ files[i].getAbsolutePath()
							+ " is deleted, which has been invalid for download.");
				}
			}
		}
	}

	/**
	 *<p>得到临时目录的根,绝对路径形如${WEBROOT}/zennotec/download
	 * </p>
	 * @return 临时目录的根
	 * @throws FileNotFoundException , 如果根目录不存在,并且没有创建出来
	 *
	 */
	protected File getTempRootDir() throws FileNotFoundException{
		File f = new File(absolutePath);
		if (!f.exists()) {
			// 创建目录
			if(!f.mkdirs()){
				log.error("Try to create temp dir " + f.getPath()
						+ " failed.");
				throw new FileNotFoundException("Temp dir " + f.getPath()
						+ " isn't exists and created failed.");
			}
		}
		// This exception is unchecked, so callers that only handle FileNotFoundException still
		// receive it.
		if (!f.canWrite()) {
			throw new IllegalStateException("The tmep download dir is can't write.");
		}
		return f;
	}

	/**
	 * 以日期命名的目录,创建之后已满两天即视为过期
	 * @param dirName 日期形式的目录名
	 * @return 目录日期加两天不晚于当前日期时返回true
	 */
	protected boolean dirIsInvalid(String dirName){
		// Advances the directory date twice: for a directory of day 10, twoDayAfter is day 12, so
		// it counts as expired from day 12 on and is kept on day 11.
		String twoDayAfter = DateUtils.getNextDate(
				DateUtils.getNextDate(dirName, false), false);
		return !DateUtils.after(twoDayAfter, DateUtils.getCurDate());
	}

	/**
	 * 创建当前日期的临时目录,形如${WEBROOT}/zennotec/download/当前日期
	 * @throws FileNotFoundException 创建失败时
	 *
	 */
	protected synchronized void createTempDir() throws FileNotFoundException {
		String path = getTempRootDir().getPath() + File.separator
				+ DateUtils.getCurDate();
		File f = new File(path);
		// mkdirs also returns false when the directory already exists, so this throws if today's
		// directory is present; getTempDir checks existence first.
		if(!f.mkdirs()){
			log.error("Try to create temp dir " + f.getPath()
					+ " failed.");
			throw new FileNotFoundException("Temp dir " + f.getPath()
					+ " isn't exists and created failed.");
		}
	}

	/**
	 * 得到临时文件
	 * @param name 为空时以当前时间毫秒数作为文件名
	 * @return 当前日期临时目录下的文件
	 */
	protected File getTempFile(String name) throws FileNotFoundException {
		String lastName = name == null || name.trim().length() < 1 ? String
				.valueOf(System.currentTimeMillis()) : name;
		String fileName = getTempDir().getAbsolutePath() + File.separator
				+ lastName;
		return new File(fileName);
	}

	/**
	 * 当前日期的临时目录,如果不存在会自动创建出来,如果创建失败抛异常FileNotFoundException
	 * @return 形如${WEBROOT}/zennotec/download/当前日期
	 * @throws FileNotFoundException
	 *
	 */
	public synchronized File getTempDir() throws FileNotFoundException {
		// Synchronized on this instance only, so it serializes calls on one TempFile but not
		// across instances.
		String path = getTempRootDir().getPath() + File.separator
				+ DateUtils.getCurDate();
		File f = new File(path);
		if (!f.exists()) {
			// 创建目录
			if(!f.mkdirs()){
				log.error("Try to create temp dir " + f.getPath()
						+ " failed.");
				throw new FileNotFoundException("Temp dir " + f.getPath()
						+ " isn't exists and created failed.");
			}
		}
		return f;
	}

	/**
	 * 在临时目录中产生一个指定文件名的文件
	 * <p>
	 * 在写入之前还会先删除无效的临时文件夹
	 * </p>
	 * @return 形如contextPath/zennotec/download/当前日期/fileName
	 * @throws IOException
	 */
	public String getDownloadFilePath() throws IOException {
		// The sweep runs before the write, so expired directories go before today's file is added.
		removeInvalidFiles();
		FileOutputStream fout = null;
		try {
			File f = getTempFile(fileName);
			// FileOutputStream replaces any existing file of the same name in today's directory.
			fout = new FileOutputStream(f);
			fout.write(data);
			// For example, contextPath "/app" and file "a.txt" give
			// "/app/zennotec/download/<today>/a.txt".
			String path = contextPath + "/"
					+ RELATIVE_URI_PATH + "/"+ getTempDir().getName() + "/"
					+ f.getName();

			return path;
		} catch (IOException e) {
			throw e;
		} finally {
			if (fout != null) {
				fout.close();
			}
		}
	}

	/** 什么都不做 */
	protected TagRender defaultRender() {
		// No renderer is supplied, so getRender on this component yields null.
		return null;
	}
}
