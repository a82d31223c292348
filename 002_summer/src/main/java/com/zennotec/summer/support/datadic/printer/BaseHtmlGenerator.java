/*
 * Builds HTML form controls, images and spaces by appending markup to a caller-supplied
 * StringBuffer, and offers static helpers for the data dictionary, locale, configured file and URL
 * paths, and messages. The text-input overloads narrow down to one method that writes the tag; the
 * shorter ones only fill defaults such as type "text", a style from _genStyle, or a maximum length
 * of -1. Field values are passed through HtmlUtils before being written, while names, styles,
 * handlers and image attributes are appended as given.
 */
package com.zennotec.summer.support.datadic.printer;

import com.zennotec.summer.support.datadic.DataDicUtil;
import com.zennotec.summer.support.datadic.IDataDic;
import com.zennotec.summer.support.datadic.memory.ITableInfo;
import com.zennotec.summer.sys.PropertyResource;
import com.zennotec.summer.sys.PropertyResourceHelper;
import com.zennotec.summer.util.HtmlUtils;

import java.util.Locale;
import java.util.MissingResourceException;

import org.apache.log4j.Logger;

/**
 * hmtl输出节点生成类的基类 
 */
public class BaseHtmlGenerator {

	/**标准风格的宽度</p>*/
	static final String STYLE_DEFAULT_WIDTH = "98%";

	/**风格分隔符</p>*/
	static final String STR_SPITER = ";";

    /**
     * Used only by getMessage to report missing keys.
     */
    private static final Logger logger = Logger.getLogger(BaseHtmlGenerator.class);
	
	//======================================================
	//************ functions *********************************
	//======================================================
	/**
	 * 输出text节点
	 */
    public static void printField2Text(StringBuffer sbOutHtml,String sField,Object objValue) {
    	// With all options null and iMaxLen -1 the call resolves to the overload taking type and
    	// style before the handler, so the result is a text input with the default width and no
    	// maxlength or onblur attribute.
    	String sOnBlur = null;
    	String sType = null;
    	String sStyle = null;
    	int iMaxLen = -1;
    	printField2Text(sbOutHtml, sField, objValue, sType, sStyle, sOnBlur, iMaxLen);
    }
	
	/**
	 * 输出单行文本节点
	 */
	public static void printField2Text(StringBuffer sbOutHtml,String sField,Object objValue,int iMaxLen,String sWidth,String sOnBlur) {
		// Fixes the type to "text" and forwards to the overload that turns a width into a style.
		String sType = "text" ;
		printField2Text(sbOutHtml, sField, objValue, sType, iMaxLen, sWidth, sOnBlur);
	}
	
	/**
	 * 输出文本节点
	 */
	public static void printField2Text(StringBuffer sbOutHtml,String sField,Object objValue, String sType, int iMaxLen,String sWidth,String sOnBlur) {
    	// Argument order differs from the overload called next: that one takes the style string
    	// before the handler and the length last.
    	String sStyle = _genStyle(sWidth);
    	printField2Text(sbOutHtml, sField, objValue,sType, sStyle, sOnBlur, iMaxLen);
	}
	
	/**
	 * 输出文本节点
	 */
	public static void printField2Text(StringBuffer sbOutHtml,String sField,Object objValue, String sType, String sStyle, String sOnBlur, int iMaxLen) {
		// A null type falls back to a plain text input.
		if(sType==null)
			sType = "text";
		sbOutHtml.append("<input style=\"");
		// A null style still yields a width rule, "width:98%;", so every text input has a width.
		if(sStyle == null){
			sbOutHtml.append(_genStyle(null));
		}else{
			sbOutHtml.append(sStyle);
		}
		sbOutHtml.append("\" type=\"")
			.append(sType)
			.append("\" name=\"")
			.append(sField)
			.append("\"")
			.append(" value=\"");
		// A null value leaves the attribute as value="".
		if(objValue!=null){
			sbOutHtml.append(HtmlUtils.toInputHtml(objValue.toString()));
		}
		sbOutHtml.append("\"");
		// Only a positive length is written; the -1 the short overloads use, and 0, omit
		// maxlength.
		if(iMaxLen>0)
			sbOutHtml.append(" maxlength=\"")
				.append(iMaxLen)
				.append("\"");
		
		if(sOnBlur!=null) {
			// The handler is written after "return ", so sOnBlur must be an expression;
			// "check(this)" becomes onblur="return check(this)".
			sbOutHtml.append(" onblur=\"return ")
				.append(sOnBlur)
				.append("\"");
		}
		sbOutHtml.append(">");
	}
	
	/**
	 * 输出文本框
	 */
	public static void printField2Textarea(StringBuffer sbOutHtml,String sField,Object objValue,String sWidth,int iRow) {
		// A null width gives the default 98% width through _genStyle.
		StringBuffer sbStyle = new StringBuffer();
		sbStyle.append(_genStyle(sWidth));
		printField2Textarea(sbOutHtml, sField, objValue, iRow, sbStyle.toString());
	}
	
	/**
	 * 输出文本框
	 */
	public static void printField2Textarea(StringBuffer sbOutHtml,String sField,Object objValue,int iRow,String sStyle) {
		sbOutHtml.append("<textarea rows=\"")
			.append(iRow)
			.append("\"")
			.append(" style=\"");
		// A null style leaves style="" empty.
		if(sStyle!=null)
			sbOutHtml.append(sStyle);
		// A null value leaves the textarea empty.
		sbOutHtml.append("\" wrap=\"soft\" name=\"")
			.append(sField)
			.append("\">")
			.append(HtmlUtils.toInputHtml(objValue == null ? "" : objValue.toString()))
			.append("</textarea>\n");
	}
	
	/**
	 * 输出文件选择节点
	 */
	public static void printField2File(StringBuffer sbOutHtml,String sField,Object objValue) {
		// File inputs always get the fixed 98% width and no maxlength or handler.
		sbOutHtml.append("<input style=\"width:98%\" type=\"file\" name=\"")
			.append(sField)
			.append("\"");
		// The value attribute is left out entirely when there is no value, unlike text inputs
		// which write an empty one.
		if (objValue != null)
			sbOutHtml.append(" value=\"")
				.append(HtmlUtils.toInputHtml(objValue.toString()))
				.append("\"");
		sbOutHtml.append(">");
	}
	
	/**
	 * 输出隐藏节点
	 */
	public static void printField2Hidden(StringBuffer sbOutHtml,String sField,char cValue) {
		// The char is turned into a one-character String so the Object overload handles it.
		printField2Hidden(sbOutHtml, sField, String.valueOf(cValue));
	}
	
	/**
	 * 输出隐藏节点
	 */
	public static void printField2Hidden(StringBuffer sbOutHtml,String sField,Object objValue) {
		printField2Hidden(sbOutHtml, sField, objValue,false);
	}
	
	/**
	 * 输出隐藏节点并指定转换
	 */
	public static void printField2Hidden(StringBuffer sbOutHtml,String sField,Object objValue,boolean bEncode) {
		// When bEncode is set the value goes through HtmlUtils.toHtml first and then through
		// toInputHtml when appended; otherwise it is only passed through toInputHtml.
		String sValue = null;
		if (objValue != null) {
			if (bEncode) {
				sValue = HtmlUtils.toHtml(objValue.toString(),false,false);
			} else {
				sValue = objValue.toString();
			}
		}
		sbOutHtml.append("<input type=\"hidden\" name=\"")
			.append(sField)
			.append("\" value=\"")
			.append(HtmlUtils.toInputHtml(sValue))
			.append("\">\n");
	}
	
	/**
	 * 输出单选按钮
	 */
	public static void printField2Radio(StringBuffer sbOutHtml,String sField,String sLabel,Object objValue,Object objCheckedValue,String sOnClick) {
		sbOutHtml.append("<input type=\"radio\" style=\"font-size: 9pt\" name=\"")
			.append(sField)
			.append("\" value=\"")
			.append(HtmlUtils.toInputHtml(objValue.toString()))
			.append("\"");
		// Comparison is on string forms, so an Integer 1 value and a "1" checked value produce a
		// checked button.
		if(objCheckedValue!=null && objValue!=null && objValue.toString().equals(objCheckedValue.toString())) {
			sbOutHtml.append(" checked=\"checked\" ");
		}
		if (sOnClick!=null) {
			sbOutHtml.append(" onclick=\"")
				.append(sOnClick)
				.append("\"");
		}
		// The label text after the input goes through HtmlUtils.toHtml, while the value went
		// through toInputHtml.
		sbOutHtml.append(">")
			.append(HtmlUtils.toHtml(sLabel))
			.append("\n");
	}
	
	/**
	 * 输出复选框
	 */
	public static void printField2Checkbox(StringBuffer sbOutHtml,String sField,String sLabel,Object objValue, Object objCheckedValue,String sOnClick) {
		sbOutHtml.append("<input type=\"checkbox\" style=\"font-size: 9pt\" name=\"")
			.append(sField)
			.append("\" value=\"")
			.append(HtmlUtils.toInputHtml(objValue.toString()))
			.append("\"");
		// Same string-form comparison as for radio buttons; only one checked value is compared, so
		// a single call marks at most this one box.
		if(objCheckedValue!=null && objValue!=null && objValue.toString().equals(objCheckedValue.toString())) 
			sbOutHtml.append(" checked=\"checked\" ");
		if (sOnClick!=null) {
			sbOutHtml.append(" onclick=\"")
				.append(sOnClick)
				.append("\"");
		}
		sbOutHtml.append(">")
			.append(HtmlUtils.toHtml(sLabel))
			.append("\n");
	}
	
	/**
	 * 输出HTML图片
	 */
	public static String printImage(String sImageURL,String sWidth,String sHeight,String sAlt) {
		// Convenience form that builds the image tag in a fresh buffer and returns it as a String.
		StringBuffer sbOutHtml = new StringBuffer();
		printImage(sbOutHtml, sImageURL, sWidth, sHeight, sAlt);
		return sbOutHtml.toString();
	}
	
	/**
	 * 输出HTML图片
	 */
	public static void printImage(StringBuffer sbOutHtml,String sImageURL,String sWidth,String sHeight,String sAlt) {
		// URL, width, height and alt are appended exactly as given; any null one among width,
		// height and alt is simply left out.
		sbOutHtml.append("<img border=\"0\" src=\"")
			.append(sImageURL)
			.append("\"");
		if (sWidth!=null)
			sbOutHtml.append(" width=\"")
				.append(sWidth)
				.append("\"");
		if (sHeight!=null)
			sbOutHtml.append(" height=\"")
				.append(sHeight)
				.append("\"");
		if (sAlt!=null) 
			sbOutHtml.append(" alt=\"")
				.append(sAlt)
				.append("\"");
		sbOutHtml.append(">");
	}

	/**
	 * 输出空格
	 */
	public static void printSpace(StringBuffer sbOutHtml) {
		sbOutHtml.append("&nbsp;");
	}
	
	/**
	 * 产生风格条
	 */
	private static String _genStyle(String sWidth) {
		// Example: null gives "width:98%;" and "200px" gives "width:200px;"; the trailing
		// separator lets more rules follow directly.
		StringBuffer sbStyle = new StringBuffer();
		sbStyle.append("width:");
		if (sWidth==null)
			sbStyle.append(STYLE_DEFAULT_WIDTH);
		else
			sbStyle.append(sWidth);
		sbStyle.append(STR_SPITER);
		return sbStyle.toString();
	}
	// ======================================================
	// ************ helper util **********************
	// ======================================================
	/**
	 * 获得内存字典类 
	 * 
	 */
	public static IDataDic getDataDic() {
		// Each call asks DataDicUtil again; nothing is cached here.
		return DataDicUtil.getDataDic();
	}
    
    /**
	 * 根据表名获得表信息
	 */
	public static ITableInfo getTableInfo(String tbName) {
		// Table lookup is delegated to the dictionary's getTable.
		return getDataDic().getTable(tbName);
	}

    /**
     * 语言环境 
     * 
     */
    public static Locale getLocale(){
        // Always Locale.CHINA, whatever the request or user.
        return Locale.CHINA;
    }

    /**
     * 得到指定的文件url
     */
    public static String getFileURL(String sFileKey) {
    	return PropertyResourceHelper.getFile(sFileKey);
	}

	/**
	 * 在properties文件中查找路径
	 */
    public static String getMainURL(String sMainKey) {
    	return PropertyResourceHelper.getUrl(sMainKey);
	}
    
	/**
	 * 在properties文件中查找消息的内容
	 */    
    public static String getMessage(String sKey) {
	    try {
	        // A missing key is logged as a warning and yields an empty string, so callers never
	        // see MissingResourceException from this method.
	        return PropertyResource.MESSAGE.getMessage(sKey);
	    } catch (MissingResourceException me) {
	        logger.warn(new StringBuffer().append("message key was not found: ").append(sKey).toString());
	        return "";
	    }
	}
    
}
