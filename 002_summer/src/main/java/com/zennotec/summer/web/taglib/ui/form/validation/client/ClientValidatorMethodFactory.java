/*
 * Maps validation names to client JavaScript function names regardless of case. The first static
 * block registers the names; the second, which runs after it, rebuilds the map with upper-cased
 * keys and gathers the original names, each followed by a comma, into METHOD_NAMES for the error
 * message.
 */
package com.zennotec.summer.web.taglib.ui.form.validation.client;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ClientValidatorMethodFactory {
	private static Map mapping=new HashMap();
	private static String METHOD_NAMES="";

	static{
		mapping.put("email", "validateEmail");
		mapping.put("int", "validateInteger");
		mapping.put("float", "validateFloat");
		mapping.put("IP","validateIP");
		mapping.put("inGBK", "validateInGBK");
		mapping.put("time","validateTime");
		mapping.put("require", "require");
		mapping.put("len", "validateLength");

		mapping.put("intAndRequire","validateIntegerAndRequire");
		mapping.put("floatAndRequire","validateFloatAndRequire");

		mapping.put("maxlength","maxLength");

		mapping.put("lenAndRequire", "lenAndRequire");
	}
	
	static{
		Map tempMap=new HashMap();
		
		for (Iterator iter = mapping.keySet().iterator(); iter.hasNext();) {
			String key = (String) iter.next();
			METHOD_NAMES=METHOD_NAMES+key.concat(",");

			//enforce ignore upper
			tempMap.put(key.toUpperCase(),mapping.get(key));
		}
		mapping=tempMap;
	}
	
	
	/**
	 * Int becomes INT and yields validateInteger; an unregistered name such as myCheck is returned
	 * unchanged; only a null name reaches the exception.
	 */
	public static String getMethod(String name){
		String key=StringUtils.upperCase(name);
		if (mapping.containsKey(key)) {
			return (String) mapping.get(key);
		}
		// 未登记的名称直接作为客户端方法名使用
		if(name!=null) return name;
		throw new IllegalArgumentException(new StringBuffer().append("Null expression name.Now we support these validation expression:").append(METHOD_NAMES).toString());
	}
}
