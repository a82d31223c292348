/*
 * Wraps a local file for sending, together with the name it is stored under and a JSON object of
 * extra parameters. The name starts as the file's own name and can be replaced. The parameters
 * object is created once and is filled through its getter.
 */
package com.zennotec.summer.component.dataexchange.exchange.client;

import java.io.File;

import net.sf.json.JSONObject;

/**
 * 待发送的本地文件。name为服务端存储的名称（可带相对目录），默认为本地文件名；
 * parameters为随文件发送的附加参数（JSON），服务端交给IFileTransferCallBack。
 */
public class ExchangeFile {

	private File file;

	private String name;

	private JSONObject parameters = new JSONObject();

	public ExchangeFile(String path) {
		this(new File(path));
	}

	public ExchangeFile(File file) {
		this.file = file;
		this.name = file.getName();
	}

	public boolean isExist() {
		// isFile is false both for a missing path and for a directory, so a directory counts as
		// not existing.
		return file.isFile();
	}

	public File getFile() {
		return file;
	}

	/**
	 * 本地文件路径
	 */
	public String getPath() {
		return file.getPath();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long size() {
		return file.length();
	}

	public JSONObject getParameters() {
		return parameters;
	}
}
