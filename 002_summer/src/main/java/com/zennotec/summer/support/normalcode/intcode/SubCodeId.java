/*
 * Integer composite key of a main code and a sub code; equals and hashCode are built from the same
 * two fields, so equal keys hash alike.
 */
package com.zennotec.summer.support.normalcode.intcode;

import java.io.Serializable;
import java.util.Objects;

/**
 * 子编号主编号复合ID
 */
public class SubCodeId implements Serializable {

	private static final long serialVersionUID = -314752315658649713L;
	/** 子编号 */
	protected Integer m_iSubCodeInt;

	/** 主编号 */
	protected Integer m_iMainCodeInt;

	public Integer getMainCodeInt() {
		return m_iMainCodeInt;
	}

	public void setMainCodeInt(Integer iMainCodeInt) {
		this.m_iMainCodeInt = iMainCodeInt;
	}

	public Integer getSubCodeInt() {
		return m_iSubCodeInt;
	}

	public void setSubCodeInt(Integer iSubCodeInt) {
		this.m_iSubCodeInt = iSubCodeInt;
	}

	public boolean equals(Object objOther) {
		if (this == objOther) {
			return true;
		}
		if (!(objOther instanceof SubCodeId)) {
			return false;
		}
		SubCodeId idCode = (SubCodeId) objOther;
		// Objects.equals treats two null fields as equal, so two empty ids are equal.
		return (Objects.equals(idCode.getMainCodeInt(), this.getMainCodeInt()) && Objects
				.equals(idCode.getSubCodeInt(), this.getSubCodeInt()));
	}

	/**
	 * 与equals一致，由主编号和子编号计算
	 */
	public int hashCode() {
		int iMain = (m_iMainCodeInt == null) ? 0 : m_iMainCodeInt.hashCode();
		int iSub = (m_iSubCodeInt == null) ? 0 : m_iSubCodeInt.hashCode();
		// A null field counts as 0. Example: main 3 and sub 5 give 3 * 31 + 5 = 98.
		return iMain * 31 + iSub;
	}

}
