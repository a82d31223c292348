/*
 * Form action whose echo method puts "echo " in front of the submitted title and returns the
 * success forward.
 */
package com.zennotec.summer.example;

import com.zennotec.summer.web.action.BussinessActionForm;

/**
 * 示例应用的BussinessAction表单: 方法名由映射的parameter或路径给出
 */
public class CaseForm extends BussinessActionForm {

	private static final long serialVersionUID = 1L;

	public String echo() {
		set("title", "echo " + get("title"));
		return "success";
	}
}
