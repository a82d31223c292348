/*
 * Employee entity with the corpId of its unit and the deptId of its department.
 */
package com.zennotec.summer.support.organ.impl;

import com.zennotec.summer.support.organ.Employee;

/**
 * 员工表的映射对象，不属于部门的员工deptId为null
 */
public class Emp extends Employee {
	private static final long serialVersionUID = 1L;

	private String corpId;

	private String deptId;

	public String getCorpId() {
		return corpId;
	}

	public void setCorpId(String corpId) {
		this.corpId = corpId;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}
}
