/*
 * Holds the data dictionary's shared lookups: a per-instance table of table descriptors keyed by
 * name, and a class-wide map from field-type names to the numeric codes in DataConstants. Tables
 * are found by name through getTable, or by database name through a case-insensitive scan. Type
 * names and codes convert in both directions. createVirtualTableInfo builds a new descriptor that
 * copies a registered table's identity and clones only the requested fields. Nothing here assigns
 * m_hashTable, so it must be filled before any table lookup or createVirtualTableInfo runs.
 */
package com.zennotec.summer.support.datadic;

import com.zennotec.summer.support.datadic.memory.IFieldInfo;
import com.zennotec.summer.support.datadic.memory.ITableInfo;
import com.zennotec.summer.support.datadic.memory.TableInfo;
import com.zennotec.summer.util.cache.AbstractCacheImpl;

import java.util.Hashtable;
import java.util.Iterator;

public abstract class BaseDataDic extends AbstractCacheImpl implements IDataDic {

	private static final String DEFAULT_CFGNAME = "/datadic-index.xml";

	// 配置文件名
	private String m_sCfgName;

	/**
	 * Maps a table name to its ITableInfo; getTable, getTableByDBName and createVirtualTableInfo
	 * all read from it.
	 */
	protected Hashtable m_hashTable;

	// 字段类型对应的数字编号
	protected final static Hashtable m_hashFldType = new Hashtable();

	/**
	 * Starts null, while the view charset defaults to "GBK"; nothing in this class reads either
	 * value beyond the getters.
	 */
	private String m_sSourceCharset = null;

	private String m_sViewCharset =  "GBK";

	static {
		// 字段的定义及其含义
		m_hashFldType.put("Float", new Integer(DataConstants.FIELD_TYPE_Float));
		m_hashFldType.put("Integer",
				new Integer(DataConstants.FIELD_TYPE_Integer));
		m_hashFldType.put("String",
				new Integer(DataConstants.FIELD_TYPE_String));
		m_hashFldType.put("NormalCode", new Integer(
				DataConstants.FIELD_TYPE_NormalCode));
		m_hashFldType.put("CombinedCode", new Integer(
				DataConstants.FIELD_TYPE_CombinedCode));
		m_hashFldType.put("CorpNo",
				new Integer(DataConstants.FIELD_TYPE_CorpNo));
		m_hashFldType.put("DeptCode", new Integer(
				DataConstants.FIELD_TYPE_DeptCode));
		m_hashFldType.put("EmpNo", new Integer(DataConstants.FIELD_TYPE_EmpNo));
		m_hashFldType.put("Related",
				new Integer(DataConstants.FIELD_TYPE_Related));
		m_hashFldType.put("Image", new Integer(DataConstants.FIELD_TYPE_Image));
		
		m_hashFldType.put("DateTime", new Integer(
				DataConstants.FIELD_TYPE_DateTime));
		m_hashFldType.put("Date", new Integer(DataConstants.FIELD_TYPE_Date));
		m_hashFldType.put("DateHourMinute", new Integer(DataConstants.FIELD_TYPE_DateHourMinute));
		m_hashFldType.put("Time", new Integer(DataConstants.FIELD_TYPE_Time));
		m_hashFldType.put("Year", new Integer(DataConstants.FIELD_TYPE_Year));
		m_hashFldType.put("File", new Integer(DataConstants.FIELD_TYPE_File));
		//链接
		m_hashFldType.put("URL", new Integer(DataConstants.FIELD_TYPE_URL));
		//级联代码
		m_hashFldType.put("CascadeCode",new Integer(DataConstants.FIELD_TYPE_CascadeCode));
		//密码				
		m_hashFldType.put("Password", new Integer(DataConstants.FIELD_TYPE_Password));
		//电子邮箱
		m_hashFldType.put("Mail2Emp",new Integer(DataConstants.FIELD_TYPE_Mail2Emp));
		//外部电子邮箱
		m_hashFldType.put("Mail2Address",new Integer(DataConstants.FIELD_TYPE_Mail2Address));
		//弹出查询型
		m_hashFldType.put("PopSearch",new Integer(DataConstants.FIELD_TYPE_PopSearch));
		//复合字段
		m_hashFldType.put("Composite",new Integer(DataConstants.FIELD_TYPE_Composite));
		//二进制流
		m_hashFldType.put("Binary", new Integer(DataConstants.FIELD_TYPE_Binary));
		m_hashFldType.put("UserDefine", new Integer(DataConstants.FIELD_TYPE_USER_DEFINED));
		
	}

	/**
	 * With no name set, or after setCfgName(null), the default "/datadic-index.xml" is returned.
	 */
	protected String getCfgName() {
		if (m_sCfgName == null) {
			return DEFAULT_CFGNAME;
		} else
			return m_sCfgName;
	}

	public void setCfgName(String sCfgName) {
		this.m_sCfgName = sCfgName;
	}

	public ITableInfo getTable(String sTbName) {
		ITableInfo tbMain = (ITableInfo) m_hashTable.get(sTbName);
		return tbMain;
	}

	/**
	 * Null or empty input returns null without scanning. The comparison ignores case, so "T_USER"
	 * matches a table whose database name is "t_user"; if two tables share a database name, which
	 * one is returned depends on Hashtable iteration order.
	 */
	public ITableInfo getTableByDBName(String sDBTbName) {
		if (sDBTbName == null || "".equals(sDBTbName))
			return null;
		Iterator iter = m_hashTable.values().iterator();
		ITableInfo tb = null;
		while (iter.hasNext()) {
			tb = (ITableInfo) iter.next();
			if (sDBTbName.equalsIgnoreCase(tb.getDbName()))
				return tb;
		}
		return null;
	}

	/**
	 * sType must be a registered name such as "Date" (giving 9); an unknown name makes get return
	 * null and the unboxing throw NullPointerException.
	 */
	public int getFldTypeNum(String sType) {
		return ((Integer) m_hashFldType.get(sType)).intValue();
	}

	/**
	 * Returns the shared static map itself, so a change a caller makes to it is seen by every
	 * instance.
	 */
	public Hashtable getFldTypes() {
		return m_hashFldType;
	}

	/**
	 * Linear reverse lookup over the type map, e.g. 41 yields "Integer"; codes with no registered
	 * name, such as 6 or -2, give null.
	 */
	public String getFldType(int iFieldType) {
		Integer type;
		Iterator iter = m_hashFldType.keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			type = (Integer) m_hashFldType.get(key);
			if (type.intValue() == iFieldType)
				return key;
		}
		return null;
	}

	protected Hashtable getTables() {
		return m_hashTable;
	}

	protected String getSourceCharset() {
		return m_sSourceCharset;
	}

	protected void setSourceCharset(String sSourceCharset) {
		this.m_sSourceCharset = sSourceCharset;
	}

	protected String getViewCharset() {
		return m_sViewCharset;
	}

	public void setViewCharset(String sViewCharset) {
		this.m_sViewCharset = sViewCharset;
	}

	/**
	 * sMainTbName must name a registered table, or the first getter call throws
	 * NullPointerException. The header values are copied first, then each name in aryFields is
	 * cloned from the main table and appended in array order; a null array yields a descriptor
	 * with no fields.
	 */
	public ITableInfo createVirtualTableInfo(String sMainTbName,
			String[] aryFields) {
		ITableInfo infoRet = new TableInfo();
		ITableInfo infoMainTable = (ITableInfo) getTables().get(sMainTbName);
		infoRet.setClassName(infoMainTable.getClassName());
		infoRet.setDbName(infoMainTable.getDbName());
		infoRet.setKeyClassName(infoMainTable.getKeyClassName());
		infoRet.setKeyPropName(infoMainTable.getKeyPropName());
		infoRet.setName(infoMainTable.getName());
		infoRet.setShownName(infoMainTable.getShownName());

		if (aryFields != null) {
			for (int i = 0; i < aryFields.length; i++) {
				IFieldInfo fieldInfo = infoMainTable.cloneField(aryFields[i]);
				infoRet.appendOneField(fieldInfo);
			}
		}
		return infoRet;
	}

}
