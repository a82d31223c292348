/*
 * Holds one table's dictionary description and answers field queries by scanning m_listField in
 * stored order. The listing methods getFields, getShownFields, getSearchFields and
 * getMaintainFields share one filter: an optional IExShownState may drop a field by name, swap in
 * its own field definition, or drop read-only fields, after which each method applies its own flag
 * checks. Lookups by name, by database name and for the next field all run over the same list, and
 * the list is built by setFields or the append methods.
 */
package com.zennotec.summer.support.datadic.memory;

import com.zennotec.summer.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 数据表内存字典类
 */
public class TableInfo implements ITableInfo, Cloneable {

	private static final long serialVersionUID = 4825842390825271682L;

	/**
	 * Per-instance logger, used when cloning fails.
	 */
	protected Log logger = LogFactory.getLog(getClass());

	/**
	 * 内存域名称
	 */
	protected String m_sName = null;

	/**
	 * 数据库实体名称
	 */
	protected String m_sDbName = null;

	/**
	 * Class的名
	 */
	protected String m_sClassName = null;

	/**
	 * 显示名称
	 */
	protected String m_sShownName = null;

	/**
	 * 对象中的主键类名
	 */
	protected String m_sKeyClassName = null;

	/**
	 * 如果有主对，对象中关键字段的属性名
	 */
	protected String m_sKeyPropName = null;

	/**
	 * 表扩展属性
	 */
	protected String m_sExtAttributes = null;

	/**
	 * 字典表项的字段List
	 */
	protected List m_listField = null;

	// ======================================================
	// ************ construction *****************************
	// ======================================================

	public TableInfo() {
	}

	/**
	 * clone当前table
	 */
	public ITableInfo cloneTable() {
		// Object.clone copies fields shallowly, so the returned table shares this table's
		// m_listField object; appending a field to either table shows up in both. On failure the
		// error is logged and null is returned.
		try {
			return (ITableInfo) clone();
		} catch (Exception e) {
			logger.error("", e);
		}
		return null;
	}

	// ======================================================
	// ************ getters and setters **********************
	// ======================================================

	public String getName() {
		return m_sName;
	}

	public void setName(String sName) {
		m_sName = sName;
	}

	public String getClassName() {
		return m_sClassName;
	}

	public void setClassName(String sClassName) {
		m_sClassName = sClassName;
	}

	public String getDbName() {
		return m_sDbName;
	}

	public void setDbName(String sDbName) {
		m_sDbName = sDbName;
	}

	public String getShownName() {
		return m_sShownName;
	}

	public void setShownName(String sShownName) {
		m_sShownName = sShownName;
	}

	public String getKeyClassName() {
		return m_sKeyClassName;
	}

	public void setKeyClassName(String sKeyClassName) {
		m_sKeyClassName = sKeyClassName;
	}

	public String getKeyPropName() {
		return m_sKeyPropName;
	}

	public void setKeyPropName(String sKeyPropName) {
		m_sKeyPropName = sKeyPropName;
	}

	public List getKeyFields() {
		// Returns null, not an empty list, both when there are no fields and when none is marked
		// as a key, so callers must check for null.
		if (m_listField != null && m_listField.size() > 0) {
			List<IFieldInfo> arrayKeyField = new ArrayList<IFieldInfo>();
			for (int i = 0; i < m_listField.size(); i++) {
				IFieldInfo infoField = (IFieldInfo) m_listField.get(i);
				if (infoField.isKey())
					arrayKeyField.add(infoField);
			}
			if (arrayKeyField.size() > 0)
				return arrayKeyField;
			else
				return null;
		} else
			return null;
	}

	/**
	 * 根据采信的字段定义更新数据表中的字段描述
	 */
	public List getFields(IExShownState stateExShown) {
		// Example: fields a, b, c where the state marks b invalid and returns its own definition
		// for c; the result is a followed by the state's c, provided each passes isValid. No
		// stored fields gives null, not an empty list.
		if (m_listField != null && m_listField.size() > 0) {
			List arrayValidField = new ArrayList();
			for (int i = 0; i < m_listField.size(); i++) {
				IFieldInfo infoField = (IFieldInfo) m_listField.get(i);
				// With a null state all three per-request checks are skipped and only isValid
				// decides.
				if (stateExShown != null) {
					// 验证error
					if (stateExShown.isInvalidField(infoField.getName())) {
						continue;
					}
					IFieldInfo infoTmp = null;
					// From here on the replacement is the one tested and returned, so the
					// read-only and isValid checks apply to the state's definition, not the stored
					// one.
					if ((infoTmp = stateExShown.getFieldInfo(infoField.getName())) != null) {
						infoField = infoTmp;
					}
					// 验证是否可写 
					if (!stateExShown.isReadonlyFieldsValid()) {
						if (infoField.isReadonly()) {
							continue;
						}
					}
				}
				if (infoField.isValid())
					arrayValidField.add(infoField);
			}
			return arrayValidField;
		} else
			return null;
	}

	/**
	 * Stores the caller's list by reference, so later append calls add to that same list.
	 */
	public void setFields(List listField) {
		m_listField = listField;
	}

	/**
	 * 根据字段定义中的IsShown可以获取显示字段的List
	 */
	public List getShownFields(IExShownState stateExShown) {
		if (m_listField != null && m_listField.size() > 0) {
			List<IFieldInfo> arrayInfoField = new ArrayList<IFieldInfo>();
			for (int i = 0; i < m_listField.size(); i++) {
				IFieldInfo infoField = (IFieldInfo) m_listField.get(i);
				if (stateExShown != null) {
					// 验证error
					if (stateExShown.isInvalidField(infoField.getName())) {
						continue;
					}
					IFieldInfo infoTmp = null;
					if ((infoTmp = stateExShown.getFieldInfo(infoField.getName())) != null) {
						infoField = infoTmp;
					}
					// 验证是否可写 
					if (!stateExShown.isReadonlyFieldsValid()) {
						if (infoField.isReadonly()) {
							continue;
						}
					}
				}
				// Same filter as getFields, plus the field must be marked shown.
				if (infoField.isValid() && infoField.isShown()) {
					arrayInfoField.add(infoField);
				}
			}
			return arrayInfoField;
		} else
			return null;
	}

	/**
	 * 返回查询字段
	 */
	public List getSearchFields(IExShownState stateExShown) {
		if (m_listField != null && m_listField.size() > 0) {
			List<IFieldInfo> arrayInfoField = new ArrayList<IFieldInfo>();
			for (int i = 0; i < m_listField.size(); i++) {
				IFieldInfo infoField = (IFieldInfo) m_listField.get(i);
				if (stateExShown != null) {
					// 验证error
					if (stateExShown.isInvalidField(infoField.getName())) {
						continue;
					}
					IFieldInfo infoTmp = null;
					if ((infoTmp = stateExShown.getFieldInfo(infoField.getName())) != null) {
						infoField = infoTmp;
					}
					// 验证是否可写 
					if (!stateExShown.isReadonlyFieldsValid()) {
						if (infoField.isReadonly()) {
							continue;
						}
					}
				}
				// A search field must be valid, shown and searchable; failing any one of the three
				// drops it.
				if (infoField.isValid() && infoField.isShown() && infoField.isCanSearch())
					arrayInfoField.add(infoField);
			}
			return arrayInfoField;
		} else
			return null;
	}

	/**
	 * 返回维护字段
	 */
	public List getMaintainFields(IExShownState stateExShown) {
		// Applies the same checks as getShownFields; ITableInfo does not declare it, so callers
		// need a TableInfo reference to reach it.
		if (m_listField != null && m_listField.size() > 0) {
			List<IFieldInfo> arrayInfoField = new ArrayList<IFieldInfo>();
			for (int i = 0; i < m_listField.size(); i++) {
				IFieldInfo infoField = (IFieldInfo) m_listField.get(i);
				if (stateExShown != null) {
					// 验证error
					if (stateExShown.isInvalidField(infoField.getName())) {
						continue;
					}
					IFieldInfo infoTmp = null;
					if ((infoTmp = stateExShown.getFieldInfo(infoField.getName())) != null) {
						infoField = infoTmp;
					}
					// 验证是否可写 
					if (!stateExShown.isReadonlyFieldsValid()) {
						if (infoField.isReadonly()) {
							continue;
						}
					}
				}
				if (infoField.isValid() && infoField.isShown())
					arrayInfoField.add(infoField);
			}
			return arrayInfoField;
		} else
			return null;
	}

	/**
	 * 根据字段名判断该字段是否可用，得到该字段的内存字典定义
	 */
	public IFieldInfo getField(String sFieldName, IExShownState stateExShown) {
		IFieldInfo infoField = null;
		// 验证比对
		if (stateExShown != null) {
			if ((infoField = stateExShown.getFieldInfo(sFieldName)) != null)
				return infoField;
		}

		// Exact, case-sensitive name match; with duplicate names the first in list order wins, and
		// no match gives null.
		if (m_listField != null && m_listField.size() > 0) {
			for (int i = 0; i < m_listField.size(); i++) {
				infoField = (IFieldInfo) m_listField.get(i);
				if (infoField.getName().equals(sFieldName)) {
					return infoField;
				}
			}
		} else {
			infoField = new FieldInfo();
			infoField.setName(sFieldName);
		}
		return null;
	}

	/**
	 * 根据数据库字段名得到该字段的内存字典定义
	 */
	public IFieldInfo getFieldByDBName(String sDBFieldName) {
		// Matches the database name ignoring case, so "USER_ID" finds a field stored as "user_id";
		// a null or empty name gives null at once.
		if (sDBFieldName != null && !"".equals(sDBFieldName)) {
			if (m_listField != null && m_listField.size() > 0) {
				for (int i = 0; i < m_listField.size(); i++) {
					IFieldInfo infoField = (IFieldInfo) m_listField.get(i);
					if (sDBFieldName.equalsIgnoreCase(infoField.getDbName())) {
						return infoField;
					}
				}
			}
		}
		return null;
	}

	/**
	 * 根据字段名称返回内存字典中的下一字段定义
	 */
	public IFieldInfo getNextField(String sFieldName, IExShownState stateExShown) {
		IFieldInfo infoField = null;
		// Searches the filtered list, not the stored one: with fields a, b, c and b filtered out,
		// the field after a is c, and asking for b gives null because b is not in the filtered
		// list.
		List arrayField = this.getFields(stateExShown);
		if (arrayField == null)
			return null;
		for (int i = 0; i < arrayField.size(); i++) {
			infoField = (IFieldInfo) arrayField.get(i);
			if (infoField.getName().equals(sFieldName)) {
				// The last field has no successor, so it gives null.
				if (i < arrayField.size() - 1) {
					infoField = (IFieldInfo) arrayField.get(i + 1);
					return infoField;
				} else
					return null;
			}
		}
		return null;
	}

	/**
	 * 返回某字段在内存字典中字段描述信息的复本
	 */
	public IFieldInfo cloneField(String sFieldName) {
		// Looks up without a state, so per-request replacements are never cloned; the copy comes
		// from the field's own instance method.
		IFieldInfo infoField = getField(sFieldName, null);
		if (infoField != null)
			return infoField.instance();
		else
			return null;
	}

	/**
	 * 增加单个字段定义
	 */
	public void appendOneField(IFieldInfo fieldInfo) {
		// Creates the list on first use, so appending works on a table that has never had
		// setFields called.
		if (m_listField != null)
			m_listField.add(fieldInfo);
		else {
			m_listField = new ArrayList();
			m_listField.add(fieldInfo);
		}
	}

	/**
	 * 表是否含有字段信息
	 */
	public boolean hasFields(){
		if (m_listField != null && m_listField.size() > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * 增加多个字段定义
	 */
	public void appendFields(List fields) {
		// Adds every element of the argument in its order after any existing fields.
		if (m_listField != null)
			m_listField.addAll(fields);
		else {
			m_listField = new ArrayList();
			m_listField.addAll(fields);
		}
	}

	/**
	 * 根据字段名判断该字段是否可用，得到该字段的内存字典定义
	 */
	public IFieldInfo getField(String sFieldName) {
		return getField(sFieldName, null);
	}

	/**
	 * 根据字段定义中的IsValid判断字段是否可用，得到字段定义的List
	 */
	public List getFields() {
		// The no-state overloads below pass null, so only the fields' own flags filter the result.
		return getFields(null);
	}

	/**
	 * 根据字段名称返回内存字典中的下一字段定义
	 */
	public IFieldInfo getNextField(String sFieldName) {
		return getNextField(sFieldName, null);
	}

	/**
	 * 根据字段的IsCanSearch属性得到查询字段
	 */
	public List getSearchFields() {
		return getSearchFields(null);
	}

	/**
	 * 根据字段的IsShown属性得到显示字段
	 */
	public List getShownFields() {
		return getShownFields(null);
	}

	/**
	 * 返回表的扩展属性
	 */
	public String getExtAttributes() {
		return m_sExtAttributes;
	}

	/**
	 * 设定表的扩展字段
	 */
	public void setExtAttributes(String sExtAttributes) {
		m_sExtAttributes = sExtAttributes;
	}

	/**
	 * 查找表中的某项扩展属性
	 */
	public String findExtAttribute(String sAttName) {
		// With no extension string set, no parsing is done and null is returned.
		if (m_sExtAttributes != null) {
			// The attribute string is split on ";" and searched for sAttName by
			// StringUtils.parseParValue.
			return StringUtils.parseParValue(m_sExtAttributes, sAttName, ";");
		} else {
			return null;
		}
	}
}
