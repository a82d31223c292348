package com.zennotec.summer.util.cm;

import com.zennotec.summer.util.cm.exception.ICMException;
import com.zennotec.summer.util.cm.query.QueryDefine;
import com.zennotec.summer.util.cm.query.QueryResult;

/**
 * Int status codes 0, 1 and 2. downloadDocument and copyDocument return an int.
 */
public interface ICM {
	public static final int CM_SUCCESS = 0;
	public static final int CM_NOEXIST = 1;
	public static final int ILLEGALARGUMENT = 2;
	/**
	 * 开始事务
	 * @throws ICMException
	 */
	public void startTransaction() throws ICMException;
	
	/**
	 * 提交事务
	 * @throws ICMException
	 */
	public void commit() throws ICMException;
	
	/**
	 * 回滚事务
	 * @throws ICMException
	 */
	public void rollback() throws ICMException;
	
	/**
	 * 插入文档
	 * @param document
	 * @throws ICMException
	 */
	public void insertDocument(CMDocument document) throws ICMException;
	
	/**
	 * 更新文档
	 * @param document
	 * @throws ICMException
	 */
	public void updateDocument(CMDocument document) throws ICMException;
	
	/**
	 * 删除文档
	 * @param document
	 * @throws ICMException
	 */
	public void deleteDocument(CMDocument document) throws ICMException;
	
	/**
	 * 下载文档
	 * @param document
	 * @throws ICMException
	 */
	public int downloadDocument(CMDocument document,String localPath) throws ICMException;
	
	/**
	 * 复制文档file对象
	 * @param document
	 * @return
	 * @throws ICMException
	 */
	public int copyDocument(CMDocument document) throws ICMException;
	
	/**
	 * 返回文档MIME类型
	 * @param file
	 * @return
	 */
	public String getMimeType(CMFile file);
	
	/**
	 * 检索文档
	 * @param queryDefine
	 * @throws ICMException
	 */
	public QueryResult search(QueryDefine queryDefine) throws ICMException;
}
