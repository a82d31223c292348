/*
 * Password input: getType always returns "password", so InputTag masks any non-empty looked-up
 * value as six asterisks. release also clears keyHidden.
 */
package com.zennotec.summer.web.taglib.ui.form;

public class PasswordTag extends InputTag {

	private static final long serialVersionUID = 8806629074324128213L;

	/**
	 * 密码隐藏域
	 */
	private String keyHidden;

	public void release() {
		setKeyHidden(null);
		super.release();
	}

	public String getType() {
		return "password";
	}

	public String getKeyHidden() {
		return keyHidden;
	}

	public void setKeyHidden(String keyHidden) {
		this.keyHidden = keyHidden;
	}
}
