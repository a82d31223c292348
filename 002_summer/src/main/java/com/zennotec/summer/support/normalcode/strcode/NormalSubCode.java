package com.zennotec.summer.support.normalcode.strcode;

import com.zennotec.summer.support.normalcode.INormalSubCode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class NormalSubCode implements INormalSubCode {
	protected SubCodeId m_idCode = null;
	protected String m_sName = null;
	protected String m_sLevelInfo = null;
	protected String m_sParentCode = null;
	protected String m_sGbCode = null;
	protected int m_iOrder = -1;
	protected int m_iMaintain = -1;
	protected boolean m_bValid = false;
	protected String m_sMemo = null;
	/**
	 * Holds the key-value pairs parsed from the memo or set directly. Once it is non-empty,
	 * getMemo rebuilds the memo from these pairs instead of returning the stored text.
	 */
	protected HashMap m_otherParam = new HashMap();
	private String separator;
	/**
	 * Whether this node has child nodes
	 */
	private boolean m_hasChild;

	public SubCodeId getCodeId() {
		return m_idCode;
	}

	public void setCodeId(SubCodeId idCode) {
		m_idCode = idCode;
	}

	/**
	 * The id must already exist; only setMainCode and setSubCode create it.
	 */
	public String getMainCode() {
		return m_idCode.getMainCode();
	}

	public void setMainCode(String iMainCode) {
		if (m_idCode == null) {
			m_idCode = new SubCodeId();
		}
		m_idCode.setMainCode(iMainCode);

	}

	public String getSubCode() {
		return m_idCode.getSubCode();
	}

	public void setSubCode(String sSubCode) {
		if (m_idCode == null) {
			m_idCode = new SubCodeId();
		}
		m_idCode.setSubCode(sSubCode);
	}

	public String getName() {
		return m_sName;
	}

	public void setName(String sName) {
		m_sName = sName;
	}

	public String getLevelInfo() {
		return m_sLevelInfo;
	}

	public void setLevelInfo(String sLevelInfo) {
		m_sLevelInfo = sLevelInfo;
	}

	public String getParentCode() {
		return m_sParentCode;
	}

	public void setParentCode(String parentCode) {
		m_sParentCode = parentCode;
	}

	public String getGbCode() {
		return m_sGbCode;
	}

	public void setGbCode(String sGbCode) {
		m_sGbCode = sGbCode;
	}

	/**
	 * Label/value accessors: the label is the name, the value is the sub code.
	 */
	public String getLabel() {
		return m_sName;
	}

	/**
	 * The label is derived from the name, so this setter does nothing.
	 */
	public void setLabel(String sLabel) {
	}

	public String getValue() {
		// Like setValue, this needs an existing id, and setValue does not create one. An unset sub
		// code comes back as the string "null".
		return String.valueOf(m_idCode.getSubCode());
	}

	public void setValue(String sValue) {
		m_idCode.setSubCode(sValue);
	}

	/* (non-Javadoc)
	 * @see com.zennotec.summer.support.normalcode.INormalSubCode#getMaintain()
	 */
	public int getMaintain() {
		return m_iMaintain;
	}

	/* (non-Javadoc)
	 * @see com.zennotec.summer.support.normalcode.INormalSubCode#setMaintain(int)
	 */
	public void setMaintain(int iMaintain) {
		m_iMaintain = iMaintain;
	}

	/* (non-Javadoc)
	 * @see com.zennotec.summer.support.normalcode.INormalSubCode#getOrder()
	 */
	public int getOrder() {
		return m_iOrder;
	}

	/* (non-Javadoc)
	 * @see com.zennotec.summer.support.normalcode.INormalSubCode#setOrder(int)
	 */
	public void setOrder(int iOrder) {
		m_iOrder = iOrder;
	}

	/**
	 * @return Returns the valid.
	 */
	public boolean getValid() {
		return m_bValid;
	}

	/**
	 * @param valid The valid to set.
	 */
	public void setValid(boolean valid) {
		this.m_bValid = valid;
	}
	/**
	 * @return Returns the parameter parsed from the memo for the given key.
	 */
	public String getOtherParameter(String key) {
		return (String)this.m_otherParam.get(key);
	}

	/**
	 * Sets a parameter that is written back into the memo.
	 */
	public void setOtherParameter(String key, String value) {
		m_otherParam.put(key, value);
	}

	public String getMemo() {
		StringBuffer sbMemo = new StringBuffer();
		Set keys = m_otherParam.keySet();
		// With no parameters, the stored memo is returned unchanged.
		if(keys.size() == 0) return m_sMemo;
		Iterator iter = keys.iterator();
		while(iter.hasNext()){
			String key = (String) iter.next();
			String value = (String) this.m_otherParam.get(key);
			// Each pair is followed by the separator, and pairs come in HashMap order. For
			// example, {key1=value1} with ";" gives "key1=value1;". Memo pieces without "=" are
			// not reproduced.
			sbMemo.append(key).append("=").append(value);
			if (separator != null) sbMemo.append(separator);
		}
		return sbMemo.toString();
	}
	
	public void setMemo(String sMemo) {
		this.m_sMemo = sMemo;
	}

	/**
	 * 将Memo串分解, 分解后的Attribute,Value存放在m_otherParam中
	 * @param separator
	 */
	public void separateMemo(String separator) {
		// The separator is stored before the empty check, so getMemo can still rebuild the memo
		// when parameters are set on an item with no memo.
		this.separator = separator;
		if ((m_sMemo == null) || (m_sMemo == "")) {
			return;
		}

		// String.split treats the separator as a regular expression, so "|" or "." would need
		// escaping. Existing parameters are kept, and a repeated key takes its last value.
		String[] arrParam = m_sMemo.split(separator);
		int iSize = arrParam.length;
		int equalPosition;
		for (int i = 0; i < iSize; i++) {
			String param = arrParam[i];
			// Splits at the first "=", so "a=b=c" gives key "a" and value "b=c". Pieces without
			// "=" are skipped.
			equalPosition = param.indexOf("=");
			if (equalPosition != -1) {
				String key = param.substring(0, equalPosition);
				String value = param.substring(equalPosition + 1);
				m_otherParam.put(key, value);
			}
		}
	}

	/**
	 * 仅用于测试此类
	 * @param args
	 */
	public static void main(String[] args) {
		NormalSubCode subCode = new NormalSubCode();
		String sMemo = "key1=value1;key2=value2";
		subCode.setMemo(sMemo);
		subCode.separateMemo(";");
	}
	
	/**
	 * Whether this node has child nodes
	 */
	public boolean hasChild () {
		return m_hasChild;
	}

	/**
	 * Whether this node has child nodes
	 */
	public void setHasChild (boolean hasChild) {
		this.m_hasChild = hasChild;
	}
}
