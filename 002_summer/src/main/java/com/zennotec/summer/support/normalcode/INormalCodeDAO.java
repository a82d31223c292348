package com.zennotec.summer.support.normalcode;

import java.util.List;

/**
 * Supplies raw main-code and sub-code records for NormalCodeService.
 */
public interface INormalCodeDAO {

	/**
	 * load normal code
	 */
	public List loadCode();

	/**
	 * load normal sub code
	 */
	public List loadSubCode();
}
