/*
 * Contract for one class code: its code, parent code, class info, name, validity, order and memo.
 * While building its tree, `ClassCodeService` calls `separateMemo` and then, when no parent code
 * is set, `parseParentClassInfo`. It reads `getCode`, `getName` and `getClassInfo` as index keys.
 */
package com.zennotec.summer.support.classcode;

import java.io.Serializable;

/**
 * @description: IClassCode
 */
public interface IClassCode extends Serializable {
    
    public String getRootCode();

    public String getCode();

    public void setCode(String code);

    public String getClassInfo();

    public void setClassInfo(String classInfo);

    public String getName();

    public void setName(String name);

    public String getParentCode();

    public void setParentCode(String parentCode);

    public String getGbCode();

    public void setGbCode(String gbCode);

    public int getMaintain();

    public void setMaintain(int maintain);

    public int getOrder();

    public void setOrder(int order);

    public boolean getValid();

    public void setValid(boolean valid);

    public String getOtherParameter(String parameterName);

    public String getMemo();

    public void setMemo(String memo);

    /**
     * Called once per loaded code, before parent resolution, with the separator from the type
     * configuration.
     */
    public void separateMemo(String separator);

    /**
     * Receives the splittype, splitstr and codesize settings of the type; a null or empty result
     * means no parent is looked up by class info.
     */
    public String parseParentClassInfo(String type, String separator, int length);

}
