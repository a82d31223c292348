package com.zennotec.summer.util.cm.query;

import com.zennotec.summer.util.cm.CMDocument;

import java.util.ArrayList;

/**
 * @description <cm查询结果>
 */
public class QueryResult {
	/**
	 * 取得的记录数量
	 */
	private long rowNum = 0;
	/**
	 * 文档集
	 */
	private ArrayList docs = new ArrayList();
	/**
	 * @return the docs
	 */
	public ArrayList getDocs() {
		return docs;
	}
	/**
	 * 将文档放入结果集中
	 * @param doc
	 */
	public void addDoc(CMDocument doc){
		this.docs.add(doc);
	}
	/**
	 * @return the rowNum
	 */
	public long getRowNum() {
		// rowNum is set separately and not kept in step with docs. It stays 0 unless setRowNum is
		// called.
		return rowNum;
	}
	/**
	 * @param rowCount the rowNum to set
	 */
	public void setRowNum(long rowCount) {
		this.rowNum = rowCount;
	}

}
