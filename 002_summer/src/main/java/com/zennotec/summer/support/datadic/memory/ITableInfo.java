/*
 * Describes how a database table is held in the in-memory dictionary: its logical, class, database
 * and display names, its key settings, a free-form extension attribute string and an ordered list
 * of field descriptions. Most field queries come in pairs, one taking an IExShownState and one
 * without, so a caller can narrow or replace the field list for one request while the stored table
 * stays unchanged.
 */
package com.zennotec.summer.support.datadic.memory;

import java.io.Serializable;
import java.util.List;

/**
 * 数据表在内存字典中的描述定义
 */
public interface ITableInfo extends Serializable {

    /**
     * 复制此表结构
     */
    public abstract ITableInfo cloneTable();

    public abstract String getName();

    public abstract void setName(String sName);

    public abstract String getClassName();

    public abstract void setClassName(String sClassName);

    public abstract String getDbName();

    public abstract void setDbName(String sDbName);

    public abstract String getShownName();

    public abstract void setShownName(String sShownName);

    public abstract String getKeyClassName();

    public abstract void setKeyClassName(String sKeyClassName);

    public abstract String getKeyPropName();

    public abstract void setKeyPropName(String sKeyPropName);

    /**
     * Lists here are raw types, so callers cast each element to IFieldInfo themselves.
     */
    public abstract List getKeyFields();

    /**
     * 根据数据项扩展属性返回字段集合
     */
    public abstract List getFields(IExShownState stateExShown);

    public abstract List getFields();

    public abstract void setFields(List listField);

    public abstract List getShownFields(IExShownState stateExShown);

    public abstract List getShownFields();

    public abstract List getSearchFields(IExShownState stateExShown);

    public abstract List getSearchFields();

    public abstract IFieldInfo getField(String sFieldName, IExShownState stateExShown);

    public abstract IFieldInfo getField(String sFieldName);

    public abstract IFieldInfo getFieldByDBName(String sDBFieldName);

    public abstract IFieldInfo getNextField(String sFieldName, IExShownState stateExShown);

    public abstract IFieldInfo getNextField(String sFieldName);

    /**
     * Returns a separate copy of one named field's description rather than the stored object.
     */
    public abstract IFieldInfo cloneField(String sFieldName);

    public abstract void appendOneField(IFieldInfo fieldInfo);

    public abstract void appendFields(List fields);

    public abstract void setExtAttributes(String sExtAttributes);

    public abstract String getExtAttributes();

    /**
     * Looks up one named entry inside the string set by setExtAttributes.
     */
    public abstract String findExtAttribute(String sAttName);

	public abstract boolean hasFields();

}
