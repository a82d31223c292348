/*
 * Department entry whose only addition is the entry type "Dept", used to prefix its entry id.
 */
package com.zennotec.summer.support.organ;

import com.zennotec.summer.support.organtree.IDepartment;

public class Department extends OrganizationEntry implements IDepartment {

	private static final long serialVersionUID = -3672548897291293344L;

	public String getEntryType() {
		return "Dept";
	}
}
