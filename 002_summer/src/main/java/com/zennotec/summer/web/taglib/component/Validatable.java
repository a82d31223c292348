package com.zennotec.summer.web.taglib.component;

import com.zennotec.summer.web.taglib.component.ui.form.Form;

/**
 * <p>设计用来让某些组件自己进行格式化验证
 * </p>
 *
 */
public interface Validatable {

	/**
	 * @param form 组件所在的表单
	 */
	public void validate(Form form);
}
