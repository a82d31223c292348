/*
 * One code entry of a code type, holding its classInfo hierarchy key and optional key=value
 * parameters in memo. separateMemo fills the parameter map from memo, so getOtherParameter returns
 * nothing before it runs. parseParentClassInfo derives a parent key from classInfo using the split
 * rule passed to it, not one stored on the entry.
 */
package com.zennotec.summer.support.classcode;

import java.util.HashMap;

/**
 * 分类代码实体, 每种代码类型以一个Hibernate实体名映射到自己的表.
 * 上级代码由parentCode指定, 或由classInfo推出:
 * splittype为"separator"时去掉最后一个splitstr及其后的部分(如"01.02"的上级为"01"),
 * splittype为"length"时去掉末尾codesize位(如"1101"的上级为"11").
 */
public class ClassCode implements IClassCode {

    private static final long serialVersionUID = 6410562316541783201L;

    public static final String SPLIT_SEPARATOR = "separator";

    public static final String SPLIT_LENGTH = "length";

    private String code;
    private String classInfo;
    private String name;
    private String parentCode;
    private String gbCode;
    private int maintain;
    private int order;
    private boolean valid;
    private String memo;
    /**
     * Filled only by separateMemo; empty until then.
     */
    private HashMap otherParam = new HashMap();

    /**
     * 顶级代码的上级代码, 同ClassCodeService.DEFAULT_ROOT_ID
     */
    public String getRootCode() {
	return "0000000000";
    }

    public String getCode() {
	return code;
    }

    public void setCode(String code) {
	this.code = code;
    }

    public String getClassInfo() {
	return classInfo;
    }

    public void setClassInfo(String classInfo) {
	this.classInfo = classInfo;
    }

    public String getName() {
	return name;
    }

    public void setName(String name) {
	this.name = name;
    }

    public String getParentCode() {
	return parentCode;
    }

    public void setParentCode(String parentCode) {
	this.parentCode = parentCode;
    }

    public String getGbCode() {
	return gbCode;
    }

    public void setGbCode(String gbCode) {
	this.gbCode = gbCode;
    }

    public int getMaintain() {
	return maintain;
    }

    public void setMaintain(int maintain) {
	this.maintain = maintain;
    }

    public int getOrder() {
	return order;
    }

    public void setOrder(int order) {
	this.order = order;
    }

    public boolean getValid() {
	return valid;
    }

    public void setValid(boolean valid) {
	this.valid = valid;
    }

    public String getMemo() {
	return memo;
    }

    public void setMemo(String memo) {
	this.memo = memo;
    }

    public String getOtherParameter(String parameterName) {
	return (String) otherParam.get(parameterName);
    }

    /**
     * 将Memo串(key=value[separator]key=value)分解
     */
    public void separateMemo(String separator) {
	// The map is cleared first so that a second call, with another separator or memo, leaves no
	// stale keys.
	otherParam.clear();
	if (memo == null || separator == null || separator.length() == 0)
	    return;
	// The separator is quoted, so "." or "|" split literally rather than as regular expressions.
	String[] arrParam = memo.split(java.util.regex.Pattern.quote(separator));
	for (int i = 0; i < arrParam.length; i++) {
	    // Only the first '=' splits, so "x=a=b" maps x to "a=b"; pieces without '=' are dropped
	    // and a repeated key keeps its last value. Example: memo "a=1;b=2;c" with ";" gives a→1
	    // and b→2.
	    int iEqual = arrParam[i].indexOf('=');
	    if (iEqual != -1)
		otherParam.put(arrParam[i].substring(0, iEqual), arrParam[i].substring(iEqual + 1));
	}
    }

    public String parseParentClassInfo(String type, String separator, int length) {
	if (classInfo == null)
	    return null;
	if (SPLIT_SEPARATOR.equals(type)) {
	    // "01.02.03" with "." gives "01.02". A key with no separator, or with its only separator
	    // at the start, gives null, because i must be above 0.
	    int i = (separator == null || separator.length() == 0) ? -1 : classInfo.lastIndexOf(separator);
	    return i > 0 ? classInfo.substring(0, i) : null;
	}
	// "1101" with length 2 gives "11", while "11" gives null, since a key must be longer than
	// length to have a parent. Any other type gives null.
	if (SPLIT_LENGTH.equals(type) && length > 0 && classInfo.length() > length)
	    return classInfo.substring(0, classInfo.length() - length);
	return null;
    }
}
