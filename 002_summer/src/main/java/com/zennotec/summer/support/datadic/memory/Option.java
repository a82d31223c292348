/*
 * Plain mutable holder for one dictionary code; label and value start null.
 */
package com.zennotec.summer.support.datadic.memory;

/**
 * 代码字典中的代码值label 及 value 值定义
 */
public class Option implements IOption {

    private String m_sLabel;
    private String m_sValue;
    /**
     * Starts true, so an entry counts as valid until setValid(false) is called.
     */
    private boolean m_bValid = true;

    public String getLabel() {
        return m_sLabel;
    }

    public void setLabel(String sLabel) {
        m_sLabel = sLabel;
    }

    public String getValue() {
        return m_sValue;
    }

    public void setValue(String sValue) {
        m_sValue = sValue;
    }

    public boolean isValid() {
        return m_bValid;
    }

    public void setValid(boolean bValid) {
        m_bValid = bValid;
    }
}
