/*
 * Carries one file of a content-management document between caller and store. Content comes from
 * clientPath or, when that is absent, from data; id is filled in once the file has been inserted
 * or copied, and version starts at CMDocument.VERSION_LAST. Only plain getters and setters, with
 * no checks.
 */
package com.zennotec.summer.util.cm;

/**
 * 内容管理中的文件(文档的内容部分)
 */
public class CMFile {

	/** 文件在内容管理中的编号, 插入或复制后设置 */
	private String id;

	/** 版本, "0"为最新版本, null为全部版本 */
	private String version = CMDocument.VERSION_LAST;

	/** 文件内容, 没有客户端路径时使用 */
	private byte[] data;

	/** 是否全文检索 */
	private boolean searchable;

	/** 客户端文件路径, 优先于data */
	private String clientPath;

	/** 服务器端目录(Documentum的文件夹) */
	private String serverPath;

	/** 文件扩展名, 不含"." */
	private String fileExt;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Returns the stored array itself, so the caller's changes show through.
	 */
	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public boolean isSearchable() {
		return searchable;
	}

	public void setSearchable(boolean searchable) {
		this.searchable = searchable;
	}

	public String getClientPath() {
		return clientPath;
	}

	public void setClientPath(String clientPath) {
		this.clientPath = clientPath;
	}

	public String getServerPath() {
		return serverPath;
	}

	public void setServerPath(String serverPath) {
		this.serverPath = serverPath;
	}

	public String getFileExt() {
		return fileExt;
	}

	public void setFileExt(String fileExt) {
		this.fileExt = fileExt;
	}
}
