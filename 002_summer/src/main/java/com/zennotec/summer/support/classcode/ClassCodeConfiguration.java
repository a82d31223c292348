/*
 * Reads code-type definitions from an XML classpath resource into a map from each codetype id to a
 * map of that element's attributes, id included. load builds a fresh map and assigns it even when
 * reading failed. A failed load therefore replaces any earlier configuration with an empty or
 * partly filled one.
 */
package com.zennotec.summer.support.classcode;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * 代码类型配置, 读取classpath下的配置文件(如/classcode-config.xml):
 * <pre>
 * &lt;classcode-config&gt;
 *   &lt;codetype id="area" pojo="AreaCode" splittype="length" splitstr="" codesize="2" separator=";"/&gt;
 * &lt;/classcode-config&gt;
 * </pre>
 * 每个codetype的属性(id除外)按名称放入该代码类型的Map.
 */
public class ClassCodeConfiguration {

    private static final Log logger = LogFactory.getLog(ClassCodeConfiguration.class);

    /**
     * 代码类型id -> Map(pojo, splittype, splitstr, codesize, separator)
     */
    private Map classCodeTypeMap = new HashMap();

    /**
     * 读取配置文件, 失败时记录日志, 配置为空
     * 
     * @param resource
     *                classpath下的资源名
     */
    public void load(String resource) {
	Map map = new HashMap();
	// The name is resolved relative to this class, so a name without a leading slash refers to
	// this class's package.
	InputStream in = ClassCodeConfiguration.class.getResourceAsStream(resource);
	try {
	    if (in == null)
		throw new IllegalArgumentException("resource not found: " + resource);
	    Document doc = new SAXBuilder().build(in);
	    List lstType = doc.getRootElement().getChildren("codetype");
	    for (int i = 0; i < lstType.size(); i++) {
		Element elType = (Element) lstType.get(i);
		Map mapType = new HashMap();
		Iterator iter = elType.getAttributes().iterator();
		while (iter.hasNext()) {
		    Attribute attr = (Attribute) iter.next();
		    mapType.put(attr.getName(), attr.getValue());
		}
		// A repeated id replaces the earlier entry; a codetype without an id is stored under a
		// null key.
		map.put(elType.getAttributeValue("id"), mapType);
	    }
	} catch (Exception e) {
	    logger.error("classcode configuration " + resource + " failed!", e);
	} finally {
	    try {
		if (in != null)
		    in.close();
	    } catch (Exception e) {
	    }
	}
	classCodeTypeMap = map;
    }

    public Map getClassCodeTypeMap() {
	return classCodeTypeMap;
    }
}
