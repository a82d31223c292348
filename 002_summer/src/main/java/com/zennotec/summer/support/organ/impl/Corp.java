/*
 * Unit entity extending Corporation with a parentId string that links it to its parent unit.
 */
package com.zennotec.summer.support.organ.impl;

import com.zennotec.summer.support.organ.Corporation;

/**
 * 单位表的映射对象，parentId为空或"0"的单位是根单位
 */
public class Corp extends Corporation {
	private static final long serialVersionUID = 1L;

	private String parentId;

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
}
