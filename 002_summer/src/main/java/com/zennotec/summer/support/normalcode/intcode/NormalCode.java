/*
 * Main-code entity that mirrors the inherited string code m_sCode into an Integer and keeps both
 * in step through either setter.
 */
package com.zennotec.summer.support.normalcode.intcode;

import java.util.Set;

/**
 * 主编码实体Bean对象
 */
public class NormalCode extends
		com.zennotec.summer.support.normalcode.strcode.NormalCode {
	private static final long serialVersionUID = 4398005995210109015L;
	private Integer intCode;

	/**
	 * 将主编码编号包装为Integer
	 */
	public Integer getIntCode() {
		return intCode;
	}

	public void setIntCode(Integer intCode) {
		this.intCode = intCode;
		if (intCode != null) {
			this.m_sCode = intCode.toString();
		}
	}

	public void setCode(String sCode) {
		this.m_sCode = sCode;
		if (sCode != null) {
			// A non-numeric code throws NumberFormatException; a null code leaves intCode as it
			// was.
			this.intCode = new Integer(sCode);
		}
	}

	protected Set m_setSubInt;

}
