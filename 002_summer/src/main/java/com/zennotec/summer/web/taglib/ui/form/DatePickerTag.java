/*
 * Renders a date input as a one-row table. It holds the text input from renderInputElement, then
 * an image whose click calls OpenDate or OpenDateFocus with the field id. Value rendering accepts
 * Date objects, formats them, and drops the time part unless showTime is set. renderOthers adds an
 * onblur call to checkDateValue carrying the hand-entry error message. Text placed in script
 * strings goes through toScriptAttrString, and release restores all five attributes of this class
 * before the parent clears its own.
 */
package com.zennotec.summer.web.taglib.ui.form;

import com.zennotec.summer.sys.PropertyResourceHelper;
import com.zennotec.summer.util.StringUtils;
import com.zennotec.summer.util.TypeConvertUtils;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.taglib.TagUtils;

public class DatePickerTag extends TextTag {
	private static final long serialVersionUID = -3551519960209220764L;

	private static final Log log = LogFactory.getLog(DatePickerTag.class);
	private boolean m_bShowTime; // 是否处理时间+日期。默认为false
	private String img; // 显示的图片名,设置时请指定Context相对路径，如images/datePicker.jpg
	private String defaultFocus; // 默认的日期值
	private Boolean convertFromDate; // 将非String的defaultFocus值转化为日期字符串
	private String handWriteErrMsg; // 日期控件用户手工输入数据而引发的错误的消息

	public String getHandWriteErrMsg() {
		// A blank message is replaced by the built-in text and stored, so later calls return that
		// same default and renderOthers never receives blank text from this getter.
		if (StringUtils.isEmptyAfterTrim(handWriteErrMsg)) {
			this.handWriteErrMsg = "输入的日期格式错误，请使用正确的日期格式：YYYY-MM-DD。^P点击“确定”继续编辑；^P点击“取消”日期默认为今天";
		}
		return this.handWriteErrMsg;
	}

	/**
	 * 当日期控件用户手工输入数据而引发的错误时，设置消息提示 如果未设置，将使用系统默认提示消息
	 * 
	 * @param String
	 *            handWriteErrorMsg
	 */
	public void setHandWriteErrMsg(String handWriteErrorMsg) {
		this.handWriteErrMsg = handWriteErrorMsg;
	}

	/** 设置默认的日期值 */
	public void setDefaultFocus(String defaultFocus) {
		this.defaultFocus = defaultFocus;
	}

	/** 设置是否将日期类型的默认值转化为日期字符串 */
	public void setConvertFromDate(Boolean convertFromDate) {
		this.convertFromDate = convertFromDate;
	}

	/**
	 * 是否显示时分秒,默认为false
	 * 
	 * @return
	 */
	public boolean isShowTime() {
		return m_bShowTime;
	}

	/**
	 * 显示时分秒,默认为false
	 * 
	 * @param bShowTime
	 */
	public void setShowTime(boolean bShowTime) {
		this.m_bShowTime = bShowTime;
	}

	/**
	 * 设置日期控件弹出按钮图片路径，未设置时使用系统配置的默认图片
	 * 
	 * @param img
	 */
	public void setImg(String img) {
		this.img = img;
	}

	@Override
	protected void beforeRender() throws JspException {
		// name is evaluated before the parent step, so the parent preparation and later rendering
		// see the resolved name.
		name = parseExpress2String("name", name);
		super.beforeRender();
	}

	@Override
	public String render() throws JspException {
		StringBuffer results = new StringBuffer();
		results.append("<table cellpadding='0' cellspacing='0' border='0'><tr><td>");
		results.append(renderInputElement());

		String imgPath = null;
		// With no img, the configured default path is used. Otherwise the context path is prefixed,
		// adding "/" when img lacks one: context "/app" and img "images/d.jpg" give "/app/images/d.jpg".
		if (img == null) {
			imgPath = PropertyResourceHelper.getFile("img.datepicker");
		} else {
			HttpServletRequest request = (HttpServletRequest) pageContext
					.getRequest();
			imgPath = new StringBuffer().append(request.getContextPath())
					.append(img.startsWith("/") ? "" : "/")
					.append(img).toString();
		}
		if (log.isDebugEnabled()) {
			log.debug(new StringBuffer().append("img path[=").append(imgPath)
					.append("] for datePicker tag.").toString());
		}
		results.append("</td><td style='padding-top:1px;'><img src='").append(
				imgPath).append("' onClick='");

		// A Date default is turned into text only when convertFromDate is TRUE. If that conversion
		// returns null, the Date itself is kept and later printed through String.valueOf.
		Object parsedFocus = parseExpress("defaultFocus", defaultFocus);
		if (convertFromDate != null && convertFromDate
				&& parsedFocus instanceof Date) {
			String convertedFocus = TypeConvertUtils
					.convertDate2String((Date) parsedFocus);
			if (log.isDebugEnabled() && convertedFocus == null) {
				log.debug(new StringBuffer().append("convert ").append(
						parsedFocus).append("failed. Use original value ")
						.append(parsedFocus).append(".").toString());
			}
			parsedFocus = (convertedFocus != null) ? convertedFocus
					: parsedFocus;
		}
		// OpenDateFocus receives the escaped default value; when defaultFocus is absent, OpenDate
		// gets only the id.
		if (isDefaultFocus()) {
			results.append("OpenDateFocus(\"").append(_id).append("\",\"")
					.append(toScriptAttrString(parsedFocus)).append("\")");
		} else {
			results.append("OpenDate(\"").append(_id).append("\")");
		}

		results.append("'").append("></td></tr></table>");
		return results.toString();
	}

	@Override
	protected void renderOthers(StringBuffer results) throws JspException {
		String tempHandWriteErrMsg = parseExpress2String("handWriteErrMsg",
				getHandWriteErrMsg());
		// This branch is reached only if evaluating the message yields null, because
		// getHandWriteErrMsg never returns blank text; the configured message is used then.
		if (tempHandWriteErrMsg == null) {
			// 设置信息提示
			tempHandWriteErrMsg = PropertyResourceHelper
					.getMessage("datepicker.handwrite.error.msg");
		}
		// 添加日期格式验证逻辑
		results.append(" onblur='checkDateValue(this,\"").append(
				toScriptAttrString(tempHandWriteErrMsg)).append("\");'");
	}

	/**
	 * 将值转换为可放入HTML属性内JavaScript字符串中的文本
	 */
	private static String toScriptAttrString(Object value) {
		// JavaScript escaping runs first, then HTML filtering, because the text sits in a script
		// string inside an HTML attribute. A double quote becomes \" and then \&quot;, which the
		// browser decodes back to \".
		return TagUtils.getInstance().filter(
				StringEscapeUtils.escapeJavaScript(String.valueOf(value)));
	}

	/**
	 * 是否设置了默认的日期值
	 * 
	 * @return
	 */
	protected boolean isDefaultFocus() {
		if (defaultFocus != null) {
			return true;
		}
		return false;
	}

	@Override
	protected void renderValue(StringBuffer results) throws JspException {
		results.append(" value=\"");
		Object obj = null;
		// An explicit value wins. Otherwise the value is looked up through the evaluated name,
		// with the name wrapped as an expression by lookupProperty.
		if (getValue() != null) {
			obj = parseExpress("value", value);
		} else {
			obj = lookupProperty(parseExpress2String("name", getName()));
		}

		String val;
		if (obj == null) {
			val = "";
		} else if (Date.class.isInstance(obj)) {
			val = TypeConvertUtils.convertTime2String((Date) obj, true);
		} else {
			val = String.valueOf(obj);
		}
		// 不显示时间时截去空格后的时间部分
		if (!isShowTime() && (val.indexOf(":") > 0) && (val.indexOf(" ") > 0)) {
			val = val.substring(0, val.indexOf(" "));
		}
		// formatValue escapes HTML characters in the final text before it goes into the attribute.
		results.append(formatValue(val));
		results.append('\"');
	}

	public void release() {
		this.img = null;
		this.defaultFocus = null;
		this.convertFromDate = null;
		this.m_bShowTime = false;
		this.handWriteErrMsg = null;

		super.release();
	}
}
