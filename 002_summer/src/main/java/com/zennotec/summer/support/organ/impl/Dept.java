/*
 * Department entity with corpId for its unit and parentId for its parent department; DeptLogic
 * filters its queries on corpId.
 */
package com.zennotec.summer.support.organ.impl;

import com.zennotec.summer.support.organ.Department;

/**
 * 部门表的映射对象，单位下的第一级部门parentId为null
 */
public class Dept extends Department {
	private static final long serialVersionUID = 1L;

	private String corpId;

	private String parentId;

	public String getCorpId() {
		return corpId;
	}

	public void setCorpId(String corpId) {
		this.corpId = corpId;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
}
