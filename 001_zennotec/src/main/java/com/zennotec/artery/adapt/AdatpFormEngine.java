/*
 * A form engine variant whose canParse accepts only one exact URL, the one held in ENGINE_KEY.
 */
package com.zennotec.artery.adapt;

import com.zennotec.artery.form.FormEngine;

/**
 * 适配formengine
 */
public class AdatpFormEngine extends FormEngine {
	
	public static String ENGINE_KEY = "/artery/form/dealParse/form";

	@Override
	public boolean canParse(String url) {
		return ENGINE_KEY.equals(url);
	}
	
}
