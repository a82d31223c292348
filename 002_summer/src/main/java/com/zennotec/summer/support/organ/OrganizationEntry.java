package com.zennotec.summer.support.organ;

import com.zennotec.summer.support.organtree.IOrganEntry;

/**
 * 应用中某一具体机构项的抽象对象
 */
public class OrganizationEntry implements IOrganEntry, Cloneable {
	private static final long serialVersionUID = -2236533851548910794L; 

	/**
	 * the name of the organization entry, it can be corporation, department,
	 * employee
	 */
	protected String name;

	/**
	 * the id of the organization entry, it can be corporation id, department
	 * id, employee Id
	 */
	protected String id;

	/**
	 * the valid of the organization entry, it can be corporation, department,
	 * employee
	 */
	protected boolean valid = true;

	/**
	 * the order of the organization entry
	 */
	protected int order = 0;
	
	/**
	 * Built by getEntryId and reused while it still fits the current type and code.
	 */
	private String cachedEntryId = null;

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return Returns the id.
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id The id to set.
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return Returns the valid.
	 */
	public boolean getValid() {
		return valid;
	}

	/**
	 * @param valid The valid to set.
	 */
	public void setValid(boolean valid) {
		this.valid = valid;
	}

	/**
	 * @return Returns the order.
	 */
	public int getOrder() {
		return order;
	}

	/**
	 * @param order The order to set.
	 */
	public void setOrder(int order) {
		this.order = order;
	}

	/**
	 * 克隆当前对象
	 */
	protected Object deepClone () throws CloneNotSupportedException {
		// Copy fields in this class
		OrganizationEntry result = (OrganizationEntry) super.clone ();
		result.name	= name;
		result.id		= id;
		result.valid	= valid;
		result.order	= order;
		return result;
	}

	/**
	 * 转换机构项的name为strings
	 */
	public String toString () {
		return name;
	}

	/**
	 * 机构项比较
	 * @param obj 被比较的对象
	 * @return true: equivalent
	 */
	public boolean equals (Object obj) {
		if (obj == null) {
			return false;
		} else if (this == obj) {
			return true;
		} else if (obj instanceof OrganizationEntry) {
			OrganizationEntry organEntry = (OrganizationEntry)obj;
			String sEntryId = getEntryId ();
			// An entry whose entry id is null equals only itself, and hashCode gives 0 for it.
			if (sEntryId != null) {
				return sEntryId.equals (organEntry.getEntryId ());
			}
		}
		return false;
	}

	/**
	 * 计算hashcode
	 */
	public int hashCode () {
		String sEntryId = getEntryId ();
		return sEntryId != null ? sEntryId.hashCode (): 0;
	}

	/**
	 * 获得entry的id（类型加编码）
	 */
	public String getEntryId() {
		if (cachedEntryId != null) {
			// The cached value is reused only if it is exactly the current type followed by the
			// current code; otherwise it is rebuilt below.
			if (getEntryType() != null && cachedEntryId.startsWith(getEntryType())) {
				if (getEntryCode() != null && cachedEntryId.endsWith(getEntryCode())
						&& cachedEntryId.length() == getEntryType().length() + getEntryCode().length()) {
					return cachedEntryId;
				}
			}
		}
		// A null type gives the code alone, a null code gives the type alone, and both null give
		// null. For example, "Dept" with id "15" gives "Dept15".
		if (getEntryType() == null) {
			if (getEntryCode() == null)
				return null;
			cachedEntryId = getEntryCode();
		} else {
			if (getEntryCode() == null)
				cachedEntryId = getEntryType();
			else
				cachedEntryId = new StringBuffer ()
					.append (getEntryType ())
					.append (getEntryCode ())
					.toString();
		}
		return cachedEntryId;
	}

	/**
	 * 获得entryType
	 */
	public String getEntryType() {
		// Subclasses must override this. On a plain OrganizationEntry, getEntryId, hashCode and
		// equals against another entry throw.
		throw new UnsupportedOperationException ("getEntryType()");
	}

	/**
	 * 获得entry的code
	 */
	public String getEntryCode() {
		return getId();
	}

	/**
	 * 获得是否有效
	 */
	public boolean isValid() {
		return getValid();
	}
}
