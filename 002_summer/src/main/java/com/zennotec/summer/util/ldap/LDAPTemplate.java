package com.zennotec.summer.util.ldap;

public class LDAPTemplate implements ILDAPTemplate {
	private String baseDN;

	private String objectClass;

	private String employeeAttrDN;

	private String employeeAttrDepartmentNumber;

	private String employeeAttrEmail;

	private String employeeAttrFirstName;

	private String employeeAttrFullName;

	private String employeeAttrObjectClass;

	private String employeeAttrPassword;

	private String employeeAttrUID;
	
	private String employeeAttrNumber;

	/**
	 * @return Returns the baseDN.
	 */
	public String getBaseDN() {
		return baseDN;
	}

	/**
	 * @param baseDN
	 *            The baseDN to set.
	 */
	public void setBaseDN(String baseDN) {
		this.baseDN = baseDN;
	}

	/**
	 * @return Returns the employeeAttrDepartmentNumber.
	 */
	public String getEmployeeAttrDepartmentNumber() {
		return employeeAttrDepartmentNumber;
	}

	/**
	 * @param employeeAttrDepartmentNumber
	 *            The employeeAttrDepartmentNumber to set.
	 */
	public void setEmployeeAttrDepartmentNumber(String employeeAttrDepartmentNumber) {
		this.employeeAttrDepartmentNumber = employeeAttrDepartmentNumber;
	}

	/**
	 * @return Returns the employeeAttrDN.
	 */
	public String getEmployeeAttrDN() {
		return employeeAttrDN;
	}

	/**
	 * @param employeeAttrDN
	 *            The employeeAttrDN to set.
	 */
	public void setEmployeeAttrDN(String employeeAttrDN) {
		this.employeeAttrDN = employeeAttrDN;
	}

	/**
	 * @return Returns the employeeAttrEmail.
	 */
	public String getEmployeeAttrEmail() {
		return employeeAttrEmail;
	}

	/**
	 * @param employeeAttrEmail
	 *            The employeeAttrEmail to set.
	 */
	public void setEmployeeAttrEmail(String employeeAttrEmail) {
		this.employeeAttrEmail = employeeAttrEmail;
	}

	/**
	 * @return Returns the employeeAttrFirstName.
	 */
	public String getEmployeeAttrFirstName() {
		return employeeAttrFirstName;
	}

	/**
	 * @param employeeAttrFirstName
	 *            The employeeAttrFirstName to set.
	 */
	public void setEmployeeAttrFirstName(String employeeAttrFirstName) {
		this.employeeAttrFirstName = employeeAttrFirstName;
	}

	/**
	 * @return Returns the employeeAttrFullName.
	 */
	public String getEmployeeAttrFullName() {
		return employeeAttrFullName;
	}

	/**
	 * @param employeeAttrFullName
	 *            The employeeAttrFullName to set.
	 */
	public void setEmployeeAttrFullName(String employeeAttrFullName) {
		this.employeeAttrFullName = employeeAttrFullName;
	}

	/**
	 * @return Returns the employeeAttrObjectClass.
	 */
	public String getEmployeeAttrObjectClass() {
		return employeeAttrObjectClass;
	}

	/**
	 * @param employeeAttrObjectClass
	 *            The employeeAttrObjectClass to set.
	 */
	public void setEmployeeAttrObjectClass(String employeeAttrObjectClass) {
		this.employeeAttrObjectClass = employeeAttrObjectClass;
	}

	/**
	 * @return Returns the employeeAttrPassword.
	 */
	public String getEmployeeAttrPassword() {
		return employeeAttrPassword;
	}

	/**
	 * @param employeeAttrPassword
	 *            The employeeAttrPassword to set.
	 */
	public void setEmployeeAttrPassword(String employeeAttrPassword) {
		this.employeeAttrPassword = employeeAttrPassword;
	}

	/**
	 * @return Returns the employeeAttrUID.
	 */
	public String getEmployeeAttrUID() {
		return employeeAttrUID;
	}

	/**
	 * @param employeeAttrUID
	 *            The employeeAttrUID to set.
	 */
	public void setEmployeeAttrUID(String employeeAttrUID) {
		this.employeeAttrUID = employeeAttrUID;
	}

	/**
	 * @return Returns the objectClass.
	 */
	public String getObjectClass() {
		return objectClass;
	}

	/**
	 * @param objectClass
	 *            The objectClass to set.
	 */
	public void setObjectClass(String objectClass) {
		this.objectClass = objectClass;
	}

	/**
	 * @return Returns the employeeAttrNumber.
	 */
	public String getEmployeeAttrNumber() {
		return employeeAttrNumber;
	}

	/**
	 * @param employeeAttrNumber
	 *            The employeeAttrNumber to set.
	 */
	public void setEmployeeAttrNumber(String employeeAttrNumber) {
		this.employeeAttrNumber = employeeAttrNumber;
	}
}
