/*
 * Renders a checkbox input whose checked state comes from the value looked up through the name
 * attribute. renderOthers adds checked="checked" when isChecked holds, and renderValue writes
 * either the value attribute or that looked-up value.
 */
package com.zennotec.summer.web.taglib.ui.form;

import javax.servlet.jsp.JspException;

/**
 * 系统可能出现几个相同名称的checkbox，各自选中，所以此类Tag的设计是基于这些checkbox的value是否等于已选中的值的
 * 
 */
public class CheckboxTag extends InputTag {
	private static final long serialVersionUID = 7926166669357308120L;

	/**
	 * 构造函数
	 */
	public CheckboxTag() {
		type = "checkbox";
	}

	/**
	 * 根据条件是否绘制checked属性
	 * 
	 * @param results
	 *            输出结果
	 * @throws JspException
	 */
	@Override
	protected void renderOthers(StringBuffer results) throws JspException {
		if (isChecked())
			results.append(" checked=\"checked\"");
	}

	/**
	 * 决定这个标签是否需要绘制"checked"属性
	 * 
	 * @return true:该tag被选中；false:该tag未被选中
	 * @throws JspException
	 */
	protected boolean isChecked() throws JspException {
		// A missing field value becomes empty text, so the comparisons never see null. For
		// example, a field value of "ON" is checked whatever the value attribute says, and "Test"
		// matches value="test" because case is ignored.
		String checked = getActualValueOfName();
		/*
		 * 将名称对应域的值和value的值进行比较，如 <summer:checkbox name="wcodes.ajdm" value="test">
		 * 时，则当wcodes.ajdm的值为test时显示为checked 若该域的值为true
		 * yes on，则会自动设置成checked，若非这几个，则不自动选择该值
		 */
		return checked.equalsIgnoreCase(parseExpress2String("value", value))
				|| checked.equalsIgnoreCase("true")
				|| checked.equalsIgnoreCase("yes")
				|| checked.equalsIgnoreCase("on");

	}

	/**
	 * 绘制value标签
	 * 
	 * @param results
	 *            输出结果
	 * @throws JspException
	 */
	@Override
	protected void renderValue(StringBuffer results) throws JspException {
		// 如果指定了该属性则取value属性的值否则取name属性对应域的值
		if (null != value)
			renderAttribute(results, "value", value, true);
		else
			renderAttribute(results, "value", getActualValueOfName());
	}

	/**
	 * 取得域的值
	 */
	private String getActualValueOfName() throws JspException {
		Object result = lookup(parseExpress2String("name", getName()));
		return (result == null ? "" : result.toString());
	}
}
