/*
 * Describes one table field: its names, type, length, relation lookup settings, extended
 * attributes kept as a ";"-separated name=value string, and its owning table.
 * isReadonly(IExShownState) combines the field's own flag with a display state's overrides and
 * lists. The expression methods build paths from the owning table's name, so setTableInfo must be
 * called before them.
 */
package com.zennotec.summer.support.datadic.memory;

import com.zennotec.summer.util.ISortItem;
import com.zennotec.summer.util.StringUtils;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FieldInfo implements IFieldInfo, ISortItem, Cloneable {
	private static final long serialVersionUID = 7066738783474719527L;

	protected Log logger = LogFactory.getLog(getClass());
	/**
	 * Owning table; getExpress and getKeyExpress dereference it without a null check.
	 */
	private ITableInfo m_tbInfo = null;
	private String m_sName = null;
	private String m_sDbName = null; // 数据库字段
	private String m_sShownName = null; // 显示名称
	private String m_sPropClass = null;
	private boolean m_bKey = false;
	private List m_arrayOption = null; // 界面显示列表项标识（查询标准）
	private int m_iLen = -1;
	private int m_iPrecision = -1;
	private int m_iType = -1;
	private String m_sMainCode = null;
	private boolean m_bCanNull = false;
	private boolean m_bShown = true;
	private int m_iOrder = 0;
	private int m_iFormat = -1;
	private boolean m_bCanSearch = true;
	private String m_sRelTb = null;
	private String m_sRelField = null;
	private String m_sRelShowField = null;
	private String m_sRelWhere = null;
	private String m_sRelOrderby = null;
	private String m_sComment = null;
	private String m_sExtAttributes = null;
	private boolean m_bValid = true;
	private String m_sWidth = null;
	private String m_sHeight = null;
	private boolean m_bReadOnly = false;

	// 用于KeyInfo方式实现时，小类名,常量与编码
	private List m_lstValues = null;
	private List m_lstNames = null;

	public FieldInfo() {

	}

	/**
	 * Object.clone makes a shallow copy, so the option, value and name lists and the table
	 * reference are shared with the original; failure is logged and gives null.
	 */
	public IFieldInfo instance() {
		try {
			return (IFieldInfo) this.clone();
		} catch (Exception e) {
			logger.error("", e);
			return null;
		}
	}

	public String getName() {
		return m_sName;
	}

	public void setName(String sName) {
		this.m_sName = sName;
	}

	public String getDbName() {
		return m_sDbName;
	}

	public void setDbName(String sDbName) {
		this.m_sDbName = sDbName;
	}

	public String getShownName() {
		return m_sShownName;
	}

	public void setShownName(String sShownName) {
		this.m_sShownName = sShownName;
	}

	public String getPropClass() {
		return m_sPropClass;
	}

	public void setPropClass(String sPropClass) {
		this.m_sPropClass = sPropClass;
	}

	public boolean isKey() {
		return m_bKey;
	}

	public void setKey(boolean bKey) {
		this.m_bKey = bKey;
	}

	public List getOptions() {
		return this.m_arrayOption;
	}

	public void setOptions(List arrayOption) {
		this.m_arrayOption = arrayOption;
	}

	public void setLength(int iLen) {
		this.m_iLen = iLen;
	}

	public int getLength() {
		return m_iLen;
	}

	public void setPrecision(int iPrecision) {
		this.m_iPrecision = iPrecision;
	}

	public int getPrecision() {
		return m_iPrecision;
	}

	/**
	 * Null state means read-only. With no state info for this name, an own read-only flag yields
	 * false only when the state is not deal-read-only and lists this field as a deal field, else
	 * true. A state info that is read-only yields true. Every other case falls back to
	 * state.isReadOnlyField. Example: own flag true, state deal-read-only false, deal list ["A"]:
	 * field "A" gives false, field "B" gives true.
	 */
	public boolean isReadonly(IExShownState stateExShown) {
		if (stateExShown != null) {
			if (stateExShown.getFieldInfo(this.m_sName) == null) {// 字段信息
				if (this.isReadonly()) {
					if (!stateExShown.isDealReadOnly()
							&& stateExShown.isDealField(this.m_sName)) {
						return false;
					} else {
						return true;
					}
				}
			}
			// 记忆管理先进行字段信息配置
			else if (stateExShown.getFieldInfo(this.m_sName).isReadonly()) {
				return true;
			}
			return stateExShown.isReadOnlyField(this.m_sName);
		} else {
			return true;
		}
	}

	public void setReadonly(boolean bReadonly) {
		this.m_bReadOnly = bReadonly;
	}

	public boolean isReadonly() {
		return this.m_bReadOnly;
	}

	public int getType() {
		return m_iType;
	}

	public void setType(int iType) {
		this.m_iType = iType;
	}

	public String getMainCode() {
		return m_sMainCode;
	}

	public void setMainCode(String sMainCode) {
		this.m_sMainCode = sMainCode;
	}

	public boolean isCanNull() {
		return m_bCanNull;
	}

	public void setCanNull(boolean bCanNull) {
		this.m_bCanNull = bCanNull;
	}

	public boolean isShown() {
		return m_bShown;
	}

	public void setShown(boolean bShown) {
		this.m_bShown = bShown;
	}

	public int getFormat() {
		return m_iFormat;
	}

	public void setFormat(int iFormat) {
		this.m_iFormat = iFormat;
	}

	public boolean isCanSearch() {
		return m_bCanSearch;
	}

	public void setCanSearch(boolean bCanSearch) {
		this.m_bCanSearch = bCanSearch;
	}

	public String getRelTb() {
		return m_sRelTb;
	}

	public void setRelTb(String sRelTb) {
		this.m_sRelTb = sRelTb;
	}

	public String getRelField() {
		return m_sRelField;
	}

	public void setRelField(String sRelField) {
		this.m_sRelField = sRelField;
	}

	public String getRelShowField() {
		return m_sRelShowField;
	}

	public void setRelShowField(String sRelShowField) {
		this.m_sRelShowField = sRelShowField;
	}

	public String getRelWhere() {
		return m_sRelWhere;
	}

	public void setRelWhere(String sRelWhere) {
		this.m_sRelWhere = sRelWhere;
	}

	public String getRelOrderby() {
		return m_sRelOrderby;
	}

	public void setRelOrderby(String sRelOrderby) {
		this.m_sRelOrderby = sRelOrderby;
	}

	public boolean isValid() {
		return m_bValid;
	}

	public void setValid(boolean bValid) {
		m_bValid = bValid;
	}

	public String getHeight() {
		return m_sHeight;
	}

	public void setHeight(String sHeight) {
		this.m_sHeight = sHeight;
	}

	public String getWidth() {
		return m_sWidth;
	}

	public void setWidth(String sWidth) {
		this.m_sWidth = sWidth;
	}

	public String getComment() {
		return this.m_sComment;
	}

	public void setComment(String sComment) {
		this.m_sComment = sComment;
	}

	public String getExtAttributes() {
		return this.m_sExtAttributes;
	}

	public void setExtAttributes(String sExtAttributes) {
		this.m_sExtAttributes = sExtAttributes;
	}

	/**
	 * 取扩展属性值
	 */
	public String findExtAttribute(String sAttName) {
		if (this.m_sExtAttributes != null) {
			// Parsing is left to StringUtils with ";" as the pair separator; null when no
			// attributes are set.
			return StringUtils.parseParValue(m_sExtAttributes, sAttName, ";");
		} else {
			return null;
		}
	}

	/**
	 * 取多个扩展属性值
	 */
	public List findExtAttributes(String sAttName) {
		if (this.m_sExtAttributes != null) {
			return StringUtils
					.parseParValues(this.m_sExtAttributes, sAttName, ";");
		} else {
			return null;
		}
	}

	/**
	 * 取全部扩展属性值
	 */
	public Hashtable findExtAttributes() {
		if (this.m_sExtAttributes != null) {
			return StringUtils.parseParValues(this.m_sExtAttributes, ";");
		} else {
			return null;
		}
	}

	/**
	 * Blank input changes nothing. With no existing attributes the new text is stored as is;
	 * otherwise the new pairs come first and each old pair whose name the new text lacks is
	 * appended as name=value;, so new values win. Example: old "a=1;b=2;" and new "b=3" give
	 * "b=3;" then "a=1;".
	 */
	public void appendExtAttributes(String sNewExtAttributes) {
		if (!StringUtils.isEmptyAfterTrim(sNewExtAttributes)) {
			StringBuffer sbExtAttributes = new StringBuffer();
			if (this.getExtAttributes() == null) {
				sbExtAttributes.append(sNewExtAttributes);
			} else // 合并原有的扩展属性
			{
				// Adds a trailing ";" when the new text lacks one, so the old pairs appended after
				// it stay separated.
				if (sNewExtAttributes.lastIndexOf(";") != sNewExtAttributes
						.length()
						- ";".length()) {
					sNewExtAttributes += ";";
				}
				sbExtAttributes.append(sNewExtAttributes);

				// Old pairs are re-appended in Hashtable key order, which need not match their
				// order in the original string.
				Hashtable hashOldAtt = this.findExtAttributes();
				Enumeration enumOldKey = hashOldAtt.keys();
				while (enumOldKey.hasMoreElements()) {
					String sPar = (String) enumOldKey.nextElement();
					if (StringUtils
							.parseParValue(sNewExtAttributes, sPar, ";") == null) {
						sbExtAttributes.append(sPar).append('=').append(
								hashOldAtt.get(sPar)).append(";");
					}
				}
			}
			this.setExtAttributes(sbExtAttributes.toString());
		}
	}

	/**
	 * Unlike setOptions(List), which replaces the list reference, this adds into the existing
	 * list, starting one when none is set.
	 */
	public void setOptions(Set arrayOption) {
		if (this.m_arrayOption == null) {
			this.m_arrayOption = new ArrayList();
		}
		this.m_arrayOption.addAll(arrayOption);
	}

	public ITableInfo getTableInfo() {
		return this.m_tbInfo;
	}

	public void setTableInfo(ITableInfo info) {
		this.m_tbInfo = info;
	}

	/**
	 * Gives "table.field", e.g. "T.f".
	 */
	public String getExpress() {
		String sExpress = new StringBuffer().append(this.getTableInfo()
				.getName()).append(".").append(this.getName()).toString();
		return sExpress;
	}

	/**
	 * Example with table "T", field "f", index 2: LIST gives "T(2).f", ARRAY gives "T[2].f", any
	 * other type gives "T.f".
	 */
	public String getExpress(int iType, int iIdx) {
		String sExpress = null;
		if (iType == IFieldInfo.EXPRESS_TYPE_LIST) {
			sExpress = new StringBuffer().append(this.getTableInfo().getName())
					.append("(").append(iIdx).append(").").append(this.getName())
					.toString();
		} else if (iType == IFieldInfo.EXPRESS_TYPE_ARRAY) {
			sExpress = new StringBuffer().append(this.getTableInfo().getName())
					.append("[").append(iIdx).append("].").append(
							this.getName()).toString();
		} else {
			sExpress = getExpress();
		}
		return sExpress;
	}

	/**
	 * Fields match by name and the first match wins; null when this field is last or absent, and a
	 * field with a null name throws on equals.
	 */
	public IFieldInfo getNextField(List lstShownFields) {
		for (int i = 0; i < lstShownFields.size(); i++) {
			IFieldInfo field = (IFieldInfo) lstShownFields.get(i);
			if (field.getName().equals(this.getName())
					&& i < lstShownFields.size() - 1) {
				return (IFieldInfo) lstShownFields.get(i + 1);
			}
		}
		return null;
	}

	/**
	 * Same shapes as getExpress with keyClass before the field, e.g. LIST gives "T(2).K.f" and any
	 * other type "T.K.f".
	 */
	public String getKeyExpress(int iType, int iIdx, String keyClass) {
		String sExpress = null;
		if (iType == IFieldInfo.EXPRESS_TYPE_LIST) {
			sExpress = new StringBuffer().append(this.getTableInfo().getName())
					.append("(").append(iIdx).append(").").append(keyClass)
					.append(".").append(this.getName()).toString();
		} else if (iType == IFieldInfo.EXPRESS_TYPE_ARRAY) {
			sExpress = new StringBuffer().append(this.getTableInfo().getName())
					.append("[").append(iIdx).append("].").append(keyClass)
					.append(".").append(this.getName()).toString();
		} else {
			sExpress = new StringBuffer().append(this.getTableInfo().getName())
					.append(".").append(keyClass).append(".").append(
							this.getName()).toString();
		}
		return sExpress;
	}

	public int getOrder() {
		return this.m_iOrder;
	}

	public void setOrder(int order) {
		this.m_iOrder = order;
	}

	public List getValues() {
		return m_lstValues;
	}

	public void setValues(List values) {
		m_lstValues = values;
	}

	public List getNames() {
		return m_lstNames;
	}

	public void setNames(List names) {
		m_lstNames = names;
	}
}
