/*
 * Corporation entry in the organization tree that adds a unit code to the shared name, id,
 * validity and order. It reports the entry type "Corp", which queryChildren checks and getEntryId
 * uses as the id prefix.
 */
package com.zennotec.summer.support.organ;

import com.zennotec.summer.support.organtree.ICorporation;

/**
 * 机构对象
 */
public class Corporation extends OrganizationEntry implements ICorporation {
	private static final long serialVersionUID = 5759599804211945549L;

	protected String code;

	/**
	 * @return 单位编码
	 */
	public String getCode() {
		return code;
	}

	/**
	 * 设置单位编码
	 */
	public void setCode(String code) {
		this.code = code;
	}

	protected Object deepClone() throws CloneNotSupportedException {
		Corporation result = (Corporation)super.deepClone ();
		result.code = code;
		return result;
	}

	public boolean equals (Object obj) {
		return super.equals (obj);
	}

	public String getEntryType() {
		return "Corp";
	}
}
