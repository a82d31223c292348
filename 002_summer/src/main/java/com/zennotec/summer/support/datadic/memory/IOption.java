/*
 * Declares one code dictionary entry as a display label, a stored value and a validity flag, each
 * read and written through accessors.
 */
package com.zennotec.summer.support.datadic.memory;

/**
 * 代码字典中代码值label 及 value 定义
 */
public interface IOption {

    public abstract String getLabel();

    public abstract void setLabel(String sLabel);

    public abstract String getValue();

    public abstract void setValue(String sValue);

    public abstract boolean isValid();

    public abstract void setValid(boolean bValid);

}
