/*
 * Sub-code entity that holds the same main and sub numbers in two composite ids: the inherited
 * string id m_idCode and the Integer SubCodeId m_codeIdInt. Each setter writes one id and copies
 * the value into the other, first creating whichever id is still null.
 */
package com.zennotec.summer.support.normalcode.intcode;

/**
 * 子编码对象实体bean
 */
public class NormalSubCode extends
		com.zennotec.summer.support.normalcode.strcode.NormalSubCode {

	private SubCodeId m_codeIdInt;

	public SubCodeId getCodeIdInt() {
		return m_codeIdInt;
	}

	/**
	 * 将复合ID中的Integer代码属性设置为与String对应同步，同时设置m_idCode的属性
	 * 
	 * @param codeIdInt
	 *           包含子编号所有主、子编号数据，以Integer包装
	 */
	public void setCodeIdInt(SubCodeId codeIdInt) {
		if (m_idCode == null) {
			m_idCode = new com.zennotec.summer.support.normalcode.strcode.SubCodeId();
		}
		if (m_codeIdInt == null) {
			m_codeIdInt = new SubCodeId();
		}
		// The caller's SubCodeId is kept as given, so later changes to it are not copied into
		// m_idCode; null fields leave the string id's fields unchanged.
		this.m_codeIdInt = codeIdInt;
		if (codeIdInt != null) {
			if (m_codeIdInt.getMainCodeInt() != null) {
				m_idCode.setMainCode(m_codeIdInt.getMainCodeInt().toString());
			}
			if (m_codeIdInt.getSubCodeInt() != null) {
				m_idCode.setSubCode(m_codeIdInt.getSubCodeInt().toString());
			}
		}
	}

	public Integer getM_iMainCodeInt() {
		// Relies on m_codeIdInt having been created by an earlier setter.
		return m_codeIdInt.getMainCodeInt();
	}

	/**
	 * 提供hibernate设置主编号所使用，同时设置内部的String主编号与Integer主编号
	 * 
	 * @param iMainCodeInt
	 *           主编号
	 */
	public void setM_iMainCodeInt(Integer iMainCodeInt) {
		if (m_codeIdInt == null) {
			m_codeIdInt = new SubCodeId();
		}
		if (m_idCode == null) {
			m_idCode = new com.zennotec.summer.support.normalcode.strcode.SubCodeId();
		}
		m_codeIdInt.setMainCodeInt(iMainCodeInt);
		if (iMainCodeInt != null) {
			m_idCode.setMainCode(iMainCodeInt.toString());
		}
	}

	public Integer getM_iSubCodeInt() {
		return m_codeIdInt.getSubCodeInt();
	}

	/**
	 * 提供hibernate设置子编号所使用，同时设置内部的String子编号与Integer子编号
	 * 
	 * @param iSubCodeInt
	 *           子编号
	 */
	public void setM_iSubCodeInt(Integer iSubCodeInt) {
		if (m_codeIdInt == null) {
			m_codeIdInt = new SubCodeId();
		}
		if (m_idCode == null) {
			m_idCode = new com.zennotec.summer.support.normalcode.strcode.SubCodeId();
		}
		m_codeIdInt.setSubCodeInt(iSubCodeInt);
		if (iSubCodeInt != null) {
			m_idCode.setSubCode(iSubCodeInt.toString());
		}
	}

	/**
	 * 设置String复合ID，同时同步Integer复合ID
	 * 
	 * @param idCode
	 *           包含主、子编号的复合ID
	 */
	public void setCodeId(
			com.zennotec.summer.support.normalcode.strcode.SubCodeId idCode) {
		// String parts must be numeric, because new Integer throws NumberFormatException
		// otherwise; a null part leaves the matching Integer field as it was.
		this.m_idCode = idCode;
		if (m_codeIdInt == null) {
			m_codeIdInt = new SubCodeId();
		}
		if (idCode != null) {
			if (idCode.getMainCode() != null) {
				m_codeIdInt.setMainCodeInt(new Integer(idCode.getMainCode()));
			}
			if (idCode.getSubCode() != null) {
				m_codeIdInt.setSubCodeInt(new Integer(idCode.getSubCode()));
			}
		}
	}

	/**
	 * 设置主编号，同时包装为Integer
	 * 
	 * @param iMainCode
	 *           主编号
	 */
	public void setMainCode(String iMainCode) {
		if (m_idCode == null) {
			m_idCode = new com.zennotec.summer.support.normalcode.strcode.SubCodeId();
		}
		if (m_codeIdInt == null) {
			m_codeIdInt = new SubCodeId();
		}
		// Example: "12" stores "12" and Integer 12; null clears the string part only.
		m_idCode.setMainCode(iMainCode);
		if (iMainCode != null) {
			m_codeIdInt.setMainCodeInt(new Integer(iMainCode));
		}
	}

	/**
	 * 设置子编号，同时包装为Integer
	 * 
	 * @param sSubCode
	 *           子编号
	 */
	public void setSubCode(String sSubCode) {
		if (m_idCode == null) {
			m_idCode = new com.zennotec.summer.support.normalcode.strcode.SubCodeId();
		}
		if (m_codeIdInt == null) {
			m_codeIdInt = new SubCodeId();
		}
		// Mirrors setMainCode for the sub number, with the same numeric requirement.
		m_idCode.setSubCode(sSubCode);
		if (sSubCode != null) {
			m_codeIdInt.setSubCodeInt(new Integer(sSubCode));
		}

	}

}
