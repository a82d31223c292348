/*
 * Contract for per-table display state: the table name, validity and read-only answers driven by a
 * default flag plus a field list, per-field info overrides, and switches for valid-code-only and
 * read-only-field handling. ExShownState implements it, creating its lists and map lazily.
 */
package com.zennotec.summer.support.datadic.memory;

public interface IExShownState {
   
   /**
    * ExShownState copies only the deal-read-only flag from stateSrc to stateDest.
    */
   public void copy(IExShownState stateSrc, IExShownState stateDest);
   
   /**
    * 返回表名 
    */
   public String getTableName();

   /**
    * 设定表名 
    */
   public void setTableName(String sName);
   /**
    * 参见<code>isInvalidField()</code> 
    */
   public boolean isInvalidFields() ;

   /**
    * 设定有效性 
    */
   public void setInvalidField(boolean bInvField);

   /**
    * 指定字段是否有效
    */
   public boolean isInvalidField(String sField) ;
   /**
    * 追加一个设定有效属性的字段索引
    */
    public void appendInvalidField(String sField) ;

    /**
     * 获取只读字段缺省值  
     */
    public boolean isDealReadOnly();

    /**
     * 设置只读字段缺省值 
     */
    public void setDealReadOnly(boolean bReadOnly);
    /**
     * 返回指定字段是否只读
     */
    public boolean isReadOnlyField(String sField);
    
    /**
     * 追加一个设定只读属性的字段索引
     */
    public void appendDealField(String sField) ;
    
    /**
     * 指定字段是否属于需要操作的字段
     * @param sField 字段名
     * @return true-属于
     *       false-不属于
     */
    public boolean isDealField(String sField);
    
    /**
     * 获取指定字段的附加信息
     */
    public IFieldInfo getFieldInfo(String sField) ;
    
    /**
     * 记录一个字段的附加信息
     */
    public void appendFieldInfo(IFieldInfo infoField);
    
    /**
     * 获取是否只取有效编码
     * @return bCodeOnly 是否只取有效指
     */
    public boolean isValidCodeOnly();
    /**
     * 设置是否只取有效编码
     * @param bValidCodeOnly 是否只取有效指
     */
    public void setValidCodeOnly(boolean bValidCodeOnly);
    

    /**
     *  当表在只读状态下，表内只读字段是否生效
     *  
     *  true 表在只读状态下，其内只读字段生效
     *  false 表在只读状态下，其内只读字段不生效
     */
    public boolean isReadonlyFieldsValid(); 
    
    /**
     * Pairs with isReadonlyFieldsValid; ExShownState starts it at true.
     */
    public void setReadonlyFieldsValid(boolean bReadonlyFieldsValid);

}
