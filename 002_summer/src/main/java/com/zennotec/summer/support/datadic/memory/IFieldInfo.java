/*
 * Contract for field metadata, with constants selecting how path expressions are built. It extends
 * Serializable, so implementations are expected to be serializable; FieldInfo also declares a
 * serialVersionUID.
 */
package com.zennotec.summer.support.datadic.memory;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

public interface IFieldInfo extends Serializable {
   /**
    * In FieldInfo new pairs override same-named old ones, and old pairs not named again are kept.
    */
   public void appendExtAttributes(String sNewExtAttributes);

   public String findExtAttribute(String sAttName);

   public List findExtAttributes(String sAttName);

   public Hashtable findExtAttributes();

   public String getComment();

   public String getDbName();

   public String getExpress();

   /**
    * iType takes the EXPRESS_TYPE_ constants; FieldInfo gives any other value the plain
    * "table.field" form.
    */
   public String getExpress(int iType, int iIdx);

   public String getExtAttributes();

   public int getFormat();

   public String getHeight();

   public String getKeyExpress(int iType, int iIdx, String keyClass);

   public int getLength();

   public String getMainCode();

   public String getName();
   
   public  List getNames();

   /**
    * FieldInfo matches by name and returns null when the field is last or absent from the list.
    */
   public IFieldInfo getNextField(List lstShownFields);

   public List getOptions();


   public int getOrder();

   public int getPrecision();

   public String getPropClass();
   
   public String getRelField();

   public String getRelOrderby();
   public String getRelShowField();
   public String getRelTb();

   public String getRelWhere();
   public String getShownName();

   public ITableInfo getTableInfo();

   public int getType();
   
   public  List getValues() ;
   


   public String getWidth();

   /**
    * FieldInfo returns a shallow clone, or null after logging a failure.
    */
   public IFieldInfo instance();

   public boolean isCanNull();

   public boolean isCanSearch();

   public boolean isKey();

   public boolean isReadonly();

   /**
    * FieldInfo treats a null state as read-only and lets a state's own field info override this
    * field's flag.
    */
   public boolean isReadonly(IExShownState stateExShown);
   
   public boolean isShown();
   
   public boolean isValid();
   
   public void setCanNull(boolean bCanNull);
   
   public void setCanSearch(boolean bCanSearch);

   public void setComment(String sComment);

   public void setDbName(String sDbName);

   public void setExtAttributes(String sExtAttributes);

   public void setFormat(int iFormat);

   public void setHeight(String sHeight);

   public void setKey(boolean bKey);

   public void setLength(int iLen);
   
   public void setMainCode(String sMainCode);
   
   public void setName(String sName);

   public void setOptions(List arrayOption);
   
   /**
    * FieldInfo adds these into the current option list, starting a new list when none is set.
    */
   public void setOptions(Set arrayOption);

   public void setOrder(int order);

   public void setPrecision(int iPrecision);

   public void setPropClass(String sPropClass);

   public void setReadonly(boolean bReadonly);
   
   public void setRelField(String sRelField);
   
   public void setRelOrderby(String sRelOrderby);
   
   public void setRelShowField(String sRelShowField);

   public void setRelTb(String sRelTb);

   public void setRelWhere(String sRelWhere);

   public void setShown(boolean bShown);

   public void setShownName(String sShownName);
   
   public void setTableInfo(ITableInfo info);

   public void setType(int iType);

   public void setValid(boolean bValid);
 
   public void setWidth(String sWidth);

   /**
    * LIST puts the index in parentheses, "T(2).f", and ARRAY in brackets, "T[2].f".
    */
   public static final int EXPRESS_TYPE_LIST = 1;

   public static final int EXPRESS_TYPE_ARRAY = 2;

   /**
    * Neither LIST nor ARRAY, so FieldInfo falls back to the unindexed "T.f" form.
    */
   public static final int EXPRESS_TYPE_DEFAULT = -1;
}
