package com.zennotec.summer.support.datadic.printer;

/**
 * 动态表格标头信息
 */
public class TableHeadInfo {
    /**
     * 表格中元素CSS类名
     */
    private String m_sCss = null;

    /**
     * 表格中元素样式
     */
    private String m_sStyle = null;

    /**
     * 表格亮边框颜色
     */
    private String m_sBorderColorLight = "#4DADBD";

    /**
     * 表格暗边框颜色
     */
    private String m_sBorderColorDark = "#FFFFFF";

    /**
     * 表格框线宽度
     */
    private int m_iBorder = 0;

    /**
     * 表格间距
     */
    private int m_iCellSpacing = 0;

    /**
     * 表格填充
     */
    private int m_iCellPadding = 0;

    /**
     * 获得CSS名
     * 
     * @return CSS类名
     */
    public String getCss() {
        return m_sCss;
    }

    /**
     * 设置CSS类名
     * 
     * @param sCss
     *            CSS类名
     */
    public void setCss(String sCss) {
        this.m_sCss = sCss;
    }

    /**
     * 获得风格
     * 
     * @return 风格
     */
    public String getStyle() {
        return m_sStyle;
    }

    /**
     * 设置风格信息
     * 
     * @param sStyle
     *            风格信息
     */
    public void setStyle(String sStyle) {
        this.m_sStyle = sStyle;
    }

    /**
     * 获得亮边框配色
     * 
     * @return 配色
     */
    public String getBorderColorLight() {
        return m_sBorderColorLight;
    }

    /**
     * 设置亮边框配色
     * 
     * @param sBorderColorLight
     *            配色
     */
    public void setBorderColorLight(String sBorderColorLight) {
        this.m_sBorderColorLight = sBorderColorLight;
    }

    /**
     * 获得暗边框配色
     * 
     * @return 配色
     */
    public String getBorderColorDark() {
        return m_sBorderColorDark;
    }

    /**
     * 设置暗边框配色
     * 
     * @param sBorderColorDark
     *            配色
     */
    public void setBorderColorDark(String sBorderColorDark) {
        this.m_sBorderColorDark = sBorderColorDark;
    }

    /**
     * 获得表格框线宽度信息
     * 
     * @return 表格框线宽度信息
     */
    public int getBorder() {
        return m_iBorder;
    }

    /**
     * 设置表格框线宽度信息
     * 
     * @param iBorder
     *            表格框线宽度信息
     */
    public void setBorder(int iBorder) {
        this.m_iBorder = iBorder;
    }

    /**
     * 获得表格间距
     * 
     * @return 表格间距
     */
    public int getCellSpacing() {
        return m_iCellSpacing;
    }

    /**
     * 设置表格间距
     * 
     * @param iCellSpacing
     *            表格间距
     */
    public void setCellSpacing(int iCellSpacing) {
        this.m_iCellSpacing = iCellSpacing;
    }

    /**
     * 获得表格填充信息
     * 
     * @return 表格填充信息
     */
    public int getCellPadding() {
        return m_iCellPadding;
    }

    /**
     * 设置表格填充信息
     * 
     * @param iCellPadding
     *            表格填充信息
     */
    public void setCellPadding(int iCellPadding) {
        this.m_iCellPadding = iCellPadding;
    }
}
