/*
 * Static helpers that read a bean property named after a dictionary field and convert it to a
 * requested Java type. getValue does the reflective read through commons-beanutils PropertyUtils,
 * and every typed getter starts from its result, so a failed read reaches the TypeConvertUtils
 * converter as null. getDataDic returns the dictionary service held in CacheManager under the key
 * 'dataDicService'.
 */
package com.zennotec.summer.support.datadic;

import com.zennotec.summer.support.datadic.memory.IFieldInfo;
import com.zennotec.summer.util.TypeConvertUtils;
import com.zennotec.summer.util.cache.CacheManager;

import java.util.Date;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DataDicUtil {

	private static final Log logger = LogFactory.getLog(DataDicUtil.class);

	public static IDataDic getDataDic() {
		IDataDic dataDic = (IDataDic) CacheManager.getCache("dataDicService");
		return dataDic;

	}

	public static Object getValue(IFieldInfo fieldInfo, Object bean) {
		try {
			// Any exception, e.g. a bean without that property, is logged and turned into null, so
			// callers cannot tell a failed read from a null value.
			return PropertyUtils.getProperty(bean, fieldInfo.getName());
		} catch (Exception e) {
			logger.error("", e);
			return null;
		}
	}
	
	public static List getValues(IFieldInfo fieldInfo){
		return null;
	}

	public static String getStringValue(IFieldInfo fieldInfo, Object bean) {
		String sValue;
		Object objValue = getValue(fieldInfo, bean);
		// A String value is returned unchanged, whatever the field type.
		if (objValue instanceof String) {
			return (String) objValue;
		}

		// date and time field types are formatted as text
		switch (fieldInfo.getType()) {
		// For type codes 9, 10, 12 and 16 the value is cast to Date, so a non-Date value throws
		// ClassCastException; codes 10 and 16 format identically, and 12 differs only in passing
		// true.
		case 9:
			sValue = TypeConvertUtils.convertDate2String((Date) objValue);
			break;
		case 10:
			sValue = TypeConvertUtils.convertTime2String((Date) objValue, false);
			break;
		case 12:
			sValue = TypeConvertUtils.convertTime2String((Date) objValue, true);
			break;
		case 16:
			sValue = TypeConvertUtils.convertTime2String((Date) objValue, false);
			break;
		default: {
			sValue = TypeConvertUtils.toString(objValue);
		}
		}
		return sValue;
	}

	public static long getLongValue(IFieldInfo fieldInfo, Object bean) {
		Object objValue = getValue(fieldInfo, bean);
		return TypeConvertUtils.toLong(objValue);
	}

	public static double getDoubleValue(IFieldInfo fieldInfo, Object bean) {
		Object objValue = getValue(fieldInfo, bean);
		return TypeConvertUtils.toDouble(objValue);
	}

	public static int getIntValue(IFieldInfo fieldInfo, Object bean) {
		Object objValue = getValue(fieldInfo, bean);
		return TypeConvertUtils.toInt(objValue);
	}

	public static Date getDateValue(IFieldInfo fieldInfo, Object bean) {
		Object objValue = getValue(fieldInfo, bean);
		return TypeConvertUtils.toDate(objValue);
	}

	public static Date getDateTimeValue(IFieldInfo fieldInfo, Object bean) {
		Object objValue = getValue(fieldInfo, bean);
		// Uses exactly the same conversion as getDateValue.
		return TypeConvertUtils.toDate(objValue);
	}

	public static byte[] getBytesValue(IFieldInfo fieldInfo, Object bean) {
		Object objValue = getValue(fieldInfo, bean);
		// A non-null value that is not a byte array throws ClassCastException.
		return (byte[]) objValue;
	}

}
