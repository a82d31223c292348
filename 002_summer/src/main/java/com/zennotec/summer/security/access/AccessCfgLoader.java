/*
 * Turns one access-cfg XML element into IAccess objects and registers them with the AccessCfgType
 * set on this loader. Attributes on the access-cfg element, other than key and type, act as
 * defaults copied to every nested access element. Each access element's own attributes then
 * override those defaults, and BeanUtils copies the merged map onto a new object from the
 * subclass's createAccess. setAcsCfgType must be called before load; otherwise load returns false.
 */
package com.zennotec.summer.security.access;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Attribute;
import org.dom4j.Element;

/**
 * <p>Description: 安全配置装配类</p>
 */

public abstract class AccessCfgLoader {

    protected Log                   logger       = LogFactory.getLog(getClass());

    // access-cfg节点的相关常量定义
    public static final String      ELEM_CFG      = "access-cfg";
    public static final String      ELEM_ACCESS   = "access";
    public static final String      ATTR_KEY      = "key";
    public static final String      ATTR_TYPE     = "type";

    protected AccessCfgType         acsCfgType   = null;

    /**
     * @return Returns the access config type.
     */
    public AccessCfgType getAcsCfgType() {
        return acsCfgType;
    }

    /**
     * @param acsCfgType
     *            The access config type to set.
     */
    public void setAcsCfgType(AccessCfgType acsCfgType) {
        this.acsCfgType = acsCfgType;
    }


    public boolean load(Element elemAccessCfg) {
        // Returns false without loading anything when no type is set, the element is null, or the
        // element is not named access-cfg.
        if (acsCfgType == null || elemAccessCfg == null
                || !ELEM_CFG.equals(elemAccessCfg.getName()))
            return false;
        
        Map defPropMap = new HashMap();
        try {
            Attribute attr = null;
            Iterator iter = elemAccessCfg.attributeIterator();
            while (iter.hasNext()) {
                attr = (Attribute) iter.next();
                // key and type are skipped so that a root-level key or type never becomes a
                // default for the child elements.
                if (ATTR_KEY.equals(attr.getName()) || ATTR_TYPE.equals(attr.getName()))
                    continue;
                    
                defPropMap.put(attr.getName(), attr.getValue());
            }
    
            iter = elemAccessCfg.elementIterator(ELEM_ACCESS);
            while (iter.hasNext()) {
                IAccess access = loadAccess((Element)iter.next(), defPropMap);
                // One access that cannot be populated stops the rest of this element with an
                // exception; entries added before it stay in the type.
                if (access == null)
                    throw new IllegalStateException("access not loaded: " + acsCfgType.getName());
                acsCfgType.addAccess(access);
            }
        } finally {
            defPropMap.clear();
        }
        return true;
    }

    protected IAccess loadAccess(Element elemAccess, Map defPropMap) {
        Map propMap = new HashMap();
        try {
            if (defPropMap != null && !defPropMap.isEmpty()) {
                // Defaults go in first so that the element's own attributes, put afterwards, win:
                // with root x="1" and child x="2", the access receives x="2".
                propMap.putAll(defPropMap);
            }
    
            Attribute attr = null;
            Iterator iter = elemAccess.attributeIterator();
            while (iter.hasNext()) {
                attr = (Attribute) iter.next();
                propMap.put(attr.getName(), attr.getValue());
            }
    
            IAccess access =  createAccess();
            BeanUtils.populate(access, propMap);
            return access;
        } catch (IllegalAccessException e) {
            logger.error(e);
        } catch (InvocationTargetException e) {
            logger.error(e);
        } finally {
            propMap.clear();
        }
        // Reached only when population failed and the error was logged.
        return null;
    }
    
    public abstract IAccess createAccess();

}
