/*
 * Employee entry that adds a login uid to the shared fields. Its entry type "Emp" prefixes its
 * entry id, so equality still goes by type and id, not by uid.
 */
package com.zennotec.summer.support.organ;

import com.zennotec.summer.support.organtree.IEmployee;

/**
 * 职工对象
 */
public class Employee extends OrganizationEntry implements IEmployee {
	private static final long serialVersionUID = 5833843538670039149L;

	protected String uid;

	/**
	 * @return Returns the uid.
	 */
	public String getUid() {
		return uid;
	}

	/**
	 * @param uid The uid to set.
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}

	protected Object deepClone() throws CloneNotSupportedException {
		Employee result = (Employee)super.deepClone ();
		result.uid = uid;
		return result;
	}

	public boolean equals (Object obj) {
		return super.equals (obj);
	}

	public String getEntryType() {
		return "Emp";
	}
}
