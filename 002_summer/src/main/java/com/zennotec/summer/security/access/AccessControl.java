/*
 * Reads an access-control XML resource from the classpath and keeps what it describes: access
 * configuration types with a loader for each, a chain of handlers, and the access entries, which
 * subclasses load through loadAccess. load reads the typedefs first, then the handlers, then the
 * access entries from the main file and from each imported resource. checkAccess later finds the
 * first type that matches a request. If one matches, it runs the handler chain on a HandlerContext
 * built for that type and returns the context's verdict.
 */
package com.zennotec.summer.security.access;

import com.zennotec.summer.util.ReflectUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.chain.Chain;
import org.apache.commons.chain.impl.ChainBase;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * <p>Description: 安全控制类</p>
 */

public abstract class AccessControl {

    private static final Log _logger  = LogFactory.getLog(AccessControl.class);
    
    protected final Log logger   = LogFactory.getLog(getClass());
    
    // xpath 定义
    public static final String      XPATH_ROOT            = "/access-control";
    public static final String      XPATH_TYPE_DEF        = XPATH_ROOT + "/access-cfg-types/typedef";
    
    public static final String XPATH_HANDLER = XPATH_ROOT + "/handler-chain/handler";

    public static final String      XPATH_IMPORT          = XPATH_ROOT + "/import/@resource";
    
    public static final String      XPATH_ACCESS_CFG      = XPATH_ROOT + "/access-cfg";
    
    public static final String      ELEM_PROPERTY         = "property";
    
    // type和access节点的相关常量定义
    public static final String      ATTR_CLASS = "class";
    public static final String      ATTR_LOADER_CLASS     = "loaderClass";
    public static final String      ATTR_NAME             = "name";
    public static final String      ATTR_VALUE            = "value";

    /**
     * Types are kept in document order; checkAccess tries them in this order, so the first
     * matching typedef wins.
     */
    protected List lstAcsType = new ArrayList();
    /**
     * Loaders are keyed by type name and filled alongside lstAcsType. A later typedef with the
     * same name replaces the earlier loader in this map, while both types stay in the list.
     */
    protected Map  mapAcsCfgLoader = new HashMap();
    
    protected Chain handlerChain = null;
    
    /**
     * Set when loading a named resource fails; checkAccess then denies every request until release
     * clears the flag.
     */
    private boolean loadFailed = false;
    
    
    public AccessControl() {
    }
    
    /**
     * 加载安全控制配置文件
     * 
     */
    public synchronized void load(String resource) {
        
        try {
            SAXReader reader = new SAXReader();
            Document doc = reader.read(resolveResource(resource));
            Element elem = doc.getRootElement();
            
            // 装配 typedef
            loadType(elem);

            // 装配 handler
            loadHandler(elem);
            
            // 装配 access
            loadAccess(elem);
            
            // Imports are read after the main file and contribute only access entries through
            // loadAccess; typedefs and handlers inside them are not read.
            List nodes = elem.selectNodes(XPATH_IMPORT);
            
            if (!nodes.isEmpty()) {
                Document docImport = null;
                Attribute attr = null;
                Iterator iter = nodes.iterator();
                while(iter.hasNext()) {
                    attr = (Attribute)iter.next(); 
                    if (logger.isDebugEnabled())
                        logger.debug("load access-cfg: " + attr.getValue());
                        
                    docImport = reader.read(resolveResource(attr.getValue()));
                    loadAccess(docImport.getRootElement());
                }
            }
            
        } catch (Exception e) {
            // release runs before loadFailed is set because release itself resets the flag. Any
            // exception therefore leaves no partially loaded types, loaders or handlers.
            release();
            // no resource named: nothing is protected, as without the filter's optional parameter
            loadFailed = resource != null;
            logger.error(resource, e);
        }
    }
    
    public synchronized void release() {
        
        lstAcsType.clear();
        mapAcsCfgLoader.clear();
        
        handlerChain = null;
        loadFailed = false;
    }
    
    protected void loadType(Element elem) throws Exception {
        List nodes = elem.selectNodes(XPATH_TYPE_DEF);
        
        if (nodes.isEmpty())
            return;
        
        Element elemType = null;
        AccessCfgType acsCfgType = null;
        AccessCfgLoader acsCfgLoader = null;
        Map propMap = null;
        Iterator iter = nodes.iterator();
        while(iter.hasNext()) {
            elemType = (Element)iter.next();
            
            // A null from ReflectUtils.newInstance becomes an InstantiationException, which stops
            // load and triggers release; property child elements are then copied onto the type.
            acsCfgType = (AccessCfgType)ReflectUtils.newInstance(elemType.attributeValue(ATTR_CLASS));
            if (acsCfgType == null)
                throw new InstantiationException(elemType.attributeValue(ATTR_CLASS));

            propMap = loadProperties(elemType);
            if (!propMap.isEmpty())
                BeanUtils.populate(acsCfgType, propMap);
            
            // Each typedef also needs a loaderClass. The loader is bound to this type and stored
            // under the type's name in mapAcsCfgLoader.
            acsCfgLoader = (AccessCfgLoader)ReflectUtils.newInstance(elemType.attributeValue(ATTR_LOADER_CLASS));
            if (acsCfgLoader == null)
                throw new InstantiationException(elemType.attributeValue(ATTR_LOADER_CLASS));

            acsCfgLoader.setAcsCfgType(acsCfgType);
            
            lstAcsType.add(acsCfgType);
            mapAcsCfgLoader.put(acsCfgType.getName(), acsCfgLoader);
        }
    }

    protected void loadHandler(Element elem) throws Exception {
        List nodes = elem.selectNodes(XPATH_HANDLER);
        if (nodes.isEmpty())
            return;    // 未定义 handler，认为不需要安全控制
            
        // A new chain is built on every load, and its handlers run in document order.
        handlerChain = new ChainBase();
        Handler handler = null;
        Map propMap = null;
        Element elemHandler = null; 
        Iterator iter = nodes.iterator();
        while(iter.hasNext()) {
            elemHandler = (Element)iter.next();
            handler = (Handler)ReflectUtils.newInstance(elemHandler.attributeValue(ATTR_CLASS));
            if (handler == null)
                throw new InstantiationException(elemHandler.attributeValue(ATTR_CLASS));

            propMap = loadProperties(elemHandler);
            if (!propMap.isEmpty())
                BeanUtils.populate(handler, propMap);
                
            this.handlerChain.addCommand(handler);
        }
    }
    
    protected abstract void loadAccess(Element elem);

    public boolean checkAccess(ServletContext context, HttpServletRequest request, HttpServletResponse response) throws Throwable {

        // Checked before the empty case, because release after a failure also empties the type
        // list.
        if (loadFailed)
            return false;

        if (lstAcsType.isEmpty() || handlerChain == null) // 未定义 handler，认为不需要安全控制
            return true;
            
        boolean needHandle = false;
        AccessCfgType accessType = null;
        Iterator iter = lstAcsType.iterator();
        while(iter.hasNext()) {
            accessType = (AccessCfgType)iter.next();
            // Stops at the first match, and accessType keeps that type for the handler context
            // below.
            if (accessType.match(request, response)) {
                needHandle = true;
                break;
            }
        }

        // 未检测到需要处理的安全配置项
        if (!needHandle)
            return true;
        
        HandlerContext handlerContext = new HandlerContext();
        handlerContext.initialize(context, request, response, accessType);
        
        // The handlers decide access by updating the context; the chain's own return value is
        // ignored.
        this.handlerChain.execute(handlerContext);
        
        return handlerContext.isAccessible();
    }

    /**
     * resolve a resource name to an URL. Uses the thread context classloader to
     * resolve the resource name.
     */
    public static final URL resolveResource(String resource) {
        // Falls back to this class's loader when the thread has none. An unresolved name is logged
        // at warn level and returned as null.
        ClassLoader classLoader = Thread.currentThread()
                .getContextClassLoader();
        if (classLoader == null) {
            classLoader = AccessControl.class.getClassLoader();
        }
        URL resUrl = classLoader.getResource(resource);
        if (resUrl == null && _logger.isWarnEnabled()) {
            _logger.warn("failed to resolve resource: " + resource);
        }

        return resUrl;
    }

    public static final Map loadProperties(Element elem) {
        // Collects name/value pairs from property child elements. A repeated name keeps the last
        // value, and a missing attribute is stored as null.
        Map propMap = new HashMap();
        Element elemProp = null;
        Iterator iter = elem.elementIterator(AccessControl.ELEM_PROPERTY);
        while (iter.hasNext()) {
            elemProp = (Element) iter.next();

            propMap.put(elemProp.attributeValue(AccessControl.ATTR_NAME),
                    elemProp.attributeValue(AccessControl.ATTR_VALUE));
        }
        return propMap;
    }

    // 查找属性，放入到Map中
    public static final Map loadAttributes(Element elemItem) {
        // Copies every attribute of the element by name, unlike loadProperties, which reads
        // property child elements.
        Map propMap = new HashMap();
        Attribute attr = null;
        Iterator iter = elemItem.attributeIterator();
        while (iter.hasNext()) {
            attr = (Attribute) iter.next();
            propMap.put(attr.getName(), attr.getValue());
        }
        return propMap;
    }

}
