/*
 * Text field for a date picker that adds a button image path, a default focus setting and an error
 * message for hand-typed times, and supplies DatePickerRender as the renderer Component.getRender
 * falls back to.
 */
package com.zennotec.summer.web.taglib.component.ui.form;

import com.zennotec.summer.web.taglib.render.TagRender;
import com.zennotec.summer.web.taglib.render.ui.DatePickerRender;

/**
 *
 * 日期时间组件
 *
 */
public class DateTimePicker extends Text {

	// Date Picker(日期控件)需要修改的属性变量
	private String imgPath;// 日期选择控件按钮图片
	private String defaultFocus;// 指定日期组件在获得焦点时的默认焦点事件
	private String handWriteErrMsg;//允许手工输入的时候需要检测时间合法性时用的提示信息

	/**
	 * A new renderer is created only when none was set.
	 */
	protected TagRender defaultRender() {
		return new DatePickerRender();
	}

	public String getDefaultFocus() {
		return this.defaultFocus;
	}

	public String getHandWriteErrMsg(){
		return this.handWriteErrMsg;
	}

	public String getImgPath() {
		return this.imgPath;
	}

	public void setDefaultFocus(String defafultFocus) {
		this.defaultFocus = defafultFocus;
	}

	public void setHandWriteErrMsg(String handWriteErrMsg){
		this.handWriteErrMsg = handWriteErrMsg;
	}

	public void setImgPath(String img) {
		this.imgPath = img;
	}

}
