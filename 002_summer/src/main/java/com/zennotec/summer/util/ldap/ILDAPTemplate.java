/*
 * Declares paired getters and setters for a base DN, an object class, and the names of employee
 * entry attributes such as UID, email and password. LDAPTemplate stores each value as a plain
 * String with no checks, so a getter returns null until its setter is called.
 */
package com.zennotec.summer.util.ldap;

public interface ILDAPTemplate {

	public abstract String getBaseDN();

	public abstract void setBaseDN(String in);

	public abstract String getEmployeeAttrDepartmentNumber();

	public abstract void setEmployeeAttrDepartmentNumber(String in);

	public abstract String getEmployeeAttrDN();

	public abstract void setEmployeeAttrDN(String in);

	public abstract String getEmployeeAttrEmail();

	public abstract void setEmployeeAttrEmail(String in);

	public abstract String getEmployeeAttrFirstName();

	public abstract void setEmployeeAttrFirstName(String in);

	public abstract String getEmployeeAttrFullName();

	public abstract void setEmployeeAttrFullName(String in);

	public abstract String getEmployeeAttrObjectClass();

	public abstract void setEmployeeAttrObjectClass(String in);

	public abstract String getEmployeeAttrPassword();

	public abstract void setEmployeeAttrPassword(String in);

	public abstract String getEmployeeAttrUID();

	public abstract void setEmployeeAttrUID(String in);

	/**
	 * getObjectClass is a setting of its own, separate from getEmployeeAttrObjectClass.
	 */
	public abstract String getObjectClass();

	public abstract void setObjectClass(String in);

	/**
	 * @return Returns the employeeAttrNumber.
	 */
	public abstract String getEmployeeAttrNumber();

	/**
	 * @param employeeAttrNumber
	 *            The employeeAttrNumber to set.
	 */
	public abstract void setEmployeeAttrNumber(String employeeAttrNumber);

}
