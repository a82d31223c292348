/*
 * Reinterprets strings that were decoded with one charset as if they had been decoded with
 * another, and walks object graphs to do it in place. The graphs covered are map values,
 * collection elements, array slots, and bean properties reached through ReflectUtils getters and
 * setters. Both public convert methods delegate to the recursive _convert, which passes a shared
 * listParent of visited objects down the recursion to stop on cycles. Containers and beans are
 * returned as the same mutated object; a string comes back as a new String.
 */
package com.zennotec.summer.util;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 字符集转换工具类（辅助Web）
 */
public class CharsetUtils {

	private static final Log logger = LogFactory.getLog(CharsetUtils.class);

	/**
	 * 根据原字符集，将目标内容全部转为目标字符集
	 * @param objValue 目标内容
	 * @param sTargetCharset 目标字符集
	 * @param sSourceCharset 源字符集
	 * @return 转换后的同一对象
	 * 联动内容：同上（参数bDeepConvert默认为true即不过滤String类型）
	 */
	public final static Object convert(Object objValue, String sTargetCharset, String sSourceCharset) {
		return _convert(objValue, sTargetCharset, sSourceCharset, true, null);
	}

	/**
	 * 根据原字符集，将目标内容全部转为目标字符集
	 * @param objValue 目标内容
	 * @param sTargetCharset 目标字符集
	 * @param sSourceCharset 源字符集
	 * @param bDeepConvert 是否不过滤String类型
	 * @return 转换后的同一对象
	 * 联动内容：同上
	 */
	public final static Object convert(Object objValue, String sTargetCharset, String sSourceCharset,
			boolean bDeepConvert) {
		return _convert(objValue, sTargetCharset, sSourceCharset, bDeepConvert, null);
	}

	/**
	 * 根据原字符集，将目标内容全部转为目标字符集<br>
	 * 简单类型不转换，对于Collection接口和数组对象，则强制把里面分对象都转换了，<br>
	 * 并且把对象子属性都强制转换
	 * @param objValue 目标内容
	 * @param sTargetCharset 目标字符集
	 * @param sSourceCharset 源字符集
	 * @param bDeepConvert 是否不过滤String
	 * @param listParent 父对象
	 * @return 转换后的同一对象
	 */
	private static Object _convert(Object objValue, String sTargetCharset, String sSourceCharset,
			boolean bDeepConvert, List listParent) {

		if (objValue == null) return null;

		// The names are compared case-sensitively, so "utf-8" against "UTF-8" still converts. A
		// null target charset throws here.
		if (sTargetCharset.equals(sSourceCharset))
			return objValue;

		// 字符串直接转换
		if (String.class.isInstance(objValue))
			return _convert((String) objValue, sTargetCharset, sSourceCharset);

		// 避免递归
		if (listParent != null &&
				listParent.indexOf(objValue) != -1)
			return objValue;

		// Only the outermost call creates the list; every nested call adds to it, so an object
		// reached twice is converted once.
		if (listParent == null)
			listParent = new ArrayList();

		listParent.add(objValue);

		// Collection类型
		if (Map.class.isInstance(objValue)) {
			// Only values are converted; keys are left as they are, and setValue runs only when a
			// new object came back.
			Iterator it = ((Map) objValue).entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				Object objNew = _convert(entry.getValue(), sTargetCharset, sSourceCharset, bDeepConvert, listParent);
				if (objNew != entry.getValue()) entry.setValue(objNew);
			}
			return objValue;
		}
		if (Collection.class.isInstance(objValue)) {
			// Elements are copied to an array so they can be replaced. A List is then updated by
			// index, while any other collection is cleared and refilled, which follows that
			// collection's own ordering and duplicate rules.
			Object[] aobjValue = ReflectUtils.toArray(objValue);
			boolean bChanged = false;
			for (int i = 0; i < aobjValue.length; i++) {
				Object objNew = _convert(aobjValue[i], sTargetCharset, sSourceCharset, bDeepConvert, listParent);
				if (objNew != aobjValue[i]) {
					aobjValue[i] = objNew;
					bChanged = true;
				}
			}
			if (bChanged && List.class.isInstance(objValue)) {
				for (int i = 0; i < aobjValue.length; i++) {
					((List) objValue).set(i, aobjValue[i]);
				}
			} else if (bChanged) {
				Collection coll = (Collection) objValue;
				coll.clear();
				coll.addAll(Arrays.asList(aobjValue));
			}
			return objValue;
		}

    // 数组类型
    if (objValue.getClass().isArray()) {
      int nLen = Array.getLength(objValue);
      for (int i = 0; i < nLen; i++) {
        Object objProp = Array.get(objValue, i);
        Array.set(objValue, i, _convert(objProp, sTargetCharset, sSourceCharset, bDeepConvert, listParent));
      }
      return objValue;
    }

		// Objects whose class name contains "hibernate.proxy" are returned as they are, without
		// reading their properties.
		if (objValue.getClass().getName().indexOf("hibernate.proxy") != -1)
			return objValue;

		// 非深度转换时只取String类型的Getter方法，其他非基本类型递归转换其属性。
		Class classProp;
		// classProp is the type filter handed to ReflectUtils: null in deep mode, String.class
		// otherwise.
		if (bDeepConvert) classProp = null;
		else classProp = String.class;
		List listMethod = ReflectUtils.getPropertyGetterMethods(objValue.getClass(), classProp);
		if (listMethod == null) return objValue;

		Method objMethod;
		Object objProp;
		String sValue;
		try {
			for (int i = 0; i < listMethod.size(); i++) {
				objMethod = (Method) listMethod.get(i);
				// getClass() is no bean property; walking into it never ends
				if (objMethod.getDeclaringClass() == Object.class) continue;
				// A String property is converted and written back through the setter whose name is
				// derived from the getter's name. Other non-primitive results are converted in
				// place by recursion and are not reassigned.
				if (objMethod.getReturnType() == String.class) { // 处理字符串
					sValue = (String) objMethod.invoke(objValue, null);
					if (sValue != null) {
						sValue = _convert(sValue, sTargetCharset, sSourceCharset);
						ReflectUtils.setProperty(objValue, ReflectUtils.getPropertyNameFromMethodName(objMethod.
								getName()), sValue);
					}
				} else if (!objMethod.getReturnType().isPrimitive()) {
					objProp = objMethod.invoke(objValue, null);
					_convert(objProp, sTargetCharset, sSourceCharset, bDeepConvert, listParent);
				}
			}
		} catch (Exception ex) {
			// Any reflection failure returns null for the whole object, even though properties
			// handled before the failure have already been changed.
			return null;
		}

		return objValue;
	}

	/**
	 * 由原字符集转为目标字符集
	 * @param sValue 目标值
	 * @param sTargetCharset 目标字符集
	 * @param sSourceCharset 原字符集
	 * @return 转换后的字符串
	 */
	private final static String _convert(String sValue, String sTargetCharset, String sSourceCharset) {
		if (sValue == null) return null;

		try {
			// Re-encodes the text with the source charset and decodes those bytes as the target.
			// For example, with source ISO-8859-1 and target UTF-8, UTF-8 bytes that were read as
			// Latin-1 characters are rebuilt as the intended text.
			sValue = new String(sValue.getBytes(sSourceCharset), sTargetCharset);
		} catch (UnsupportedEncodingException ex) {
			// An unknown charset name is logged and yields null instead of throwing.
			logger.error("", ex);
			return null;
		}
		return sValue;
	}
}
