/*
 * Holds one string-keyed code with its name, national-standard code, maintenance level and
 * validity, plus a map of sub codes keyed by each sub code's own code. When a non-empty separator
 * is set, adding a sub code first has that sub code split its memo into key/value parameters using
 * the separator. So setSeparator has to be called before addSubCode for that parsing to take
 * place.
 */
package com.zennotec.summer.support.normalcode.strcode;

import com.zennotec.summer.support.normalcode.INormalCode;
import com.zennotec.summer.support.normalcode.INormalSubCode;

import java.util.HashMap;

/**
 * 字符串类型的常用代码
 */

public class NormalCode implements INormalCode {
	private static final long serialVersionUID = 8968432614934306683L;

	protected String m_sCode;
	protected String m_sName = null;
	protected String m_sGbCode = null;
	protected int m_iMaintain = -1;
	protected boolean m_bValid = false;
	protected String m_sSeparator;

	protected HashMap m_setSub;

	/**
	 * 获得code
	 */
	public String getCode() {
		return m_sCode;
	}

	/**
	 * 设置code
	 */
	public void setCode(String sCode) {
		m_sCode = sCode;
	}

	/**
	 * 获得国标代码
	 */
	public String getGbCode() {
		return m_sGbCode;
	}

	/**
	 * 设置国标代码
	 */
	public void setGbCode(String sGbCode) {
		m_sGbCode = sGbCode;
	}

	/**
	 * 获得NormalCode名称
	 */
	public String getName() {
		return m_sName;
	}

	/**
	 * 设置NormalCode名称
	 */
	public void setName(String sName) {
		m_sName = sName;
	}

	/**
	 * 代码是否可维护 0－不维护，1－高级法院可维护，2－中级法院可维护，3－某法院可维护
	 */
	public int getMaintain() {
		return m_iMaintain;
	}

	/**
	 * 代码是否可维护 0－不维护，1－高级法院可维护，2－中级法院可维护，3－某法院可维护
	 */
	public void setMaintain(int iMaintain) {
		m_iMaintain = iMaintain;
	}

	/**
	 * 是否有效
	 */
	public boolean isValid() {
		return m_bValid;
	}

	/**
	 * 是否有效
	 */
	public void setValid(boolean bValid) {
		m_bValid = bValid;
	}

	public String getSeparator() {
		return m_sSeparator;
	}

	public void setSeparator(String separator) {
		this.m_sSeparator = separator;
	}

	/**
	 * 获得NormalCode集合
	 */
	public HashMap getSubCodes() {
		return m_setSub;
	}

	/**
	 * 设置NormalCode集合
	 */
	public void addSubCode(INormalSubCode codeSub) {
		if (m_setSub == null) {
			m_setSub = new HashMap();
		}
		// Only NormalSubCode instances can be added while a separator is set, because of the cast
		// below.
		if ((m_sSeparator != null) && (m_sSeparator.length() != 0)) {
			// 解析Memo串
			((NormalSubCode) codeSub).separateMemo(m_sSeparator);
		}
		// A sub code whose code is already present replaces the earlier entry. getSubCodes and
		// getSubSet both return this same map.
		m_setSub.put((codeSub.getSubCode()), codeSub);
	}

	public HashMap getSubSet() {
		return m_setSub;
	}

	public void setSubSet(HashMap setSub) {
		this.m_setSub=setSub;
	}

}
