/*
 * Holds per-table display state: a table name, field lists whose membership flips a default
 * validity or read-only answer, and per-field FieldInfo overrides. Both lists and the info map are
 * created only on the first append, so readers treat null as empty.
 */
package com.zennotec.summer.support.datadic.memory;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class ExShownState implements IExShownState, Cloneable{
   
   private String m_sName = null; 
   /**
    * Answer isInvalidField gives for listed fields; unlisted fields get its opposite.
    */
   private boolean m_bInvField = true; //有效字段
   private List m_arrayInvField = null;
   private List m_arrayDealField = null;
   private boolean m_bDealReadOnly = false;//数据操作里的只读字段
   private Map m_hashFieldInfo = null;
   private boolean m_bValidCodeOnly = true;
   //表只读状态是只读字段是否生效
   private boolean m_bReadonlyFieldsValid = true;

   protected ExShownState() {
   }

   /**
    * Only the name is set; every other field keeps its default.
    */
   public ExShownState(String sTableName) {
      m_sName = sTableName;
   }

   /**
    * Copies only the deal-read-only flag from stateSrc to stateDest; this instance's own state is
    * not used.
    */
   public void copy(IExShownState stateSrc, IExShownState stateDest) {
      stateDest.setDealReadOnly(stateSrc.isDealReadOnly());
   }
   public String getTableName() {
      return m_sName;
   }
   
   public void setTableName(String sName) {
      m_sName = sName;
   }
   
   public boolean isInvalidFields() {
      return m_bInvField;
   }
   
   public void setInvalidField(boolean bInvField) {
      m_bInvField = bInvField;
   }
   
   /**
    * Example: flag true with list ["A"] gives "A" true and "B" false; with no list every field
    * gets false, the opposite of the flag.
    */
   public boolean isInvalidField(String sField) {
      if (m_arrayInvField != null) {
          if(m_arrayInvField.indexOf(sField) != -1) {
              return isInvalidFields();
          } else {
              return !isInvalidFields();
          }
      } else {
          return !isInvalidFields();
      }
   }
   
   public void appendInvalidField(String sField) {
      if (m_arrayInvField == null) {
         m_arrayInvField = new ArrayList();
      }
      m_arrayInvField.add(sField);
   }
   
   public boolean isDealReadOnly() {
      return m_bDealReadOnly;
   }
   
   public void setDealReadOnly(boolean bReadOnly) {
      m_bDealReadOnly = bReadOnly;
   }
   
   /**
    * Example: m_bDealReadOnly false with list ["A"] gives "A" false and "B" true; with no list
    * every field is read-only.
    */
   public boolean isReadOnlyField(String sField) {
      if (m_arrayDealField != null) {
          if(m_arrayDealField.indexOf(sField) != -1) {
              return isDealReadOnly();
          } else {
              return !isDealReadOnly();
          }
      } else {
          return !isDealReadOnly();
      }
   }
   
   public void appendDealField(String sField) {
      if (m_arrayDealField == null) {
         m_arrayDealField = new ArrayList();
      }
      m_arrayDealField.add(sField);
   }
   
   /**
    * Pure membership test, independent of m_bDealReadOnly.
    */
   public boolean isDealField(String sField){
	   if (m_arrayDealField != null &&  m_arrayDealField.indexOf(sField) != -1){
		   return true;
	   }else{
		   return false;
	   }
   }
   
   /**
    * 获取指定字段的附加信息
    */
   public IFieldInfo getFieldInfo(String sField) {
      // Null both when nothing was appended and when this name has no entry.
      if (m_hashFieldInfo != null) {
         return (IFieldInfo)m_hashFieldInfo.get(sField);      
      }
      else {
         return null;
      }
   }
   
   /**
    * 记录一个字段的附加信息
    */
   public void appendFieldInfo(IFieldInfo infoField) {
      if (m_hashFieldInfo == null) {
         m_hashFieldInfo= new Hashtable();
         
      }
      // Keyed by getName(); a Hashtable rejects a null key with NullPointerException, and a later
      // info with the same name replaces the earlier one.
      m_hashFieldInfo.put(infoField.getName(), infoField);
   }

   /**
    * 获取是否只取有效编码
    * @return 是否只取有效编码
    */ 
   public boolean isValidCodeOnly() {
      return m_bValidCodeOnly;
   }

   /**
    * 设置是否只取有效编码
    * @param bValidCodeOnly 是否只取有效指
    */
   public void setValidCodeOnly(boolean bValidCodeOnly) {
      m_bValidCodeOnly = bValidCodeOnly;
   }
   
   /**
    *  当表在只读状态下，表内只读字段是否生效
    *  
    *  true 表在只读状态下，其内只读字段生效
    *  false 表在只读状态下，其内只读字段不生效
    */
   public boolean isReadonlyFieldsValid() {
      // Only stored and returned here.
      return this.m_bReadonlyFieldsValid;
   }

   public void setReadonlyFieldsValid(boolean bReadonlyFieldsValid) {
      this.m_bReadonlyFieldsValid = bReadonlyFieldsValid;
   }
 
}
