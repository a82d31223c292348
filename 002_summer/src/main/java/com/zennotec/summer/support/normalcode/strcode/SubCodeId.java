package com.zennotec.summer.support.normalcode.strcode;

import java.io.Serializable;
import java.util.Objects;

/**
 * 非零代码ID
 */

public class SubCodeId implements Serializable {

	private static final long serialVersionUID = -314752315658649713L;
	
	protected String m_sMainCode;
	protected String m_sSubCode;

	public String getMainCode() {
		return m_sMainCode;
	}

	public void setMainCode(String sMainCode) {
		this.m_sMainCode = sMainCode;
	}

	public String getSubCode() {
		return m_sSubCode;
	}

	public void setSubCode(String sSubCode) {
		this.m_sSubCode = sSubCode;
	}

	public boolean equals(Object objOther) {
		if (this == objOther) {
			return true;
		}
		if (!(objOther instanceof SubCodeId)) {
			return false;
		}
		SubCodeId idCode = (SubCodeId) objOther;
		// Compares main code and sub code by value. Null codes are equal only to null codes.
		if (Objects.equals(idCode.getMainCode(), getMainCode())
			&& Objects.equals(idCode.getSubCode(), getSubCode())) {

			return true;
		} else {
			return false;
		}
	}

	public int hashCode() {
		// consistent with equals: based on main code and sub code
		int result = (m_sMainCode != null) ? m_sMainCode.hashCode() : 0;
		// Null fields contribute 0, so an id with both codes unset hashes to 0.
		return 31 * result + ((m_sSubCode != null) ? m_sSubCode.hashCode() : 0);
	}
}
