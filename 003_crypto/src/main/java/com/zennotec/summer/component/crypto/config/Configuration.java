/*
 * Loads an XML file found on the context class loader into a map of CryptCfg objects, keyed by
 * each bean element's id attribute, and then serves lookups by id. buildConfiguration must run
 * before getCryptCfg. Each build replaces the whole map. The values of a bean's property children
 * are copied onto its CryptCfg through BeanUtils by property name.
 */
package com.zennotec.summer.component.crypto.config;

import com.zennotec.summer.component.crypto.CryptoException;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.io.IOUtils;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class Configuration {

    /**
     * Maps bean id to CryptCfg. It is null until buildConfiguration runs, so calling getCryptCfg
     * first throws NullPointerException.
     */
    private Map mapCfg;

    /**
     * 加载配置文件并解析
     *
     * @param filename
     */
    public void buildConfiguration(String filename) {
        // The filename is resolved as a classpath resource. A missing resource gives null and
        // throws before the old map is replaced.
        InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(filename);
        if (null == in) {
            throw new CryptoException("Can't found configuration file: " + filename);
        }
        // The map is replaced before parsing starts. If parsing fails part way, the map keeps the
        // beans read up to that point.
        mapCfg = new HashMap();

        try {
            SAXReader reader = new SAXReader();
            // 禁止解析外部实体
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // Stops the nonvalidating reader from loading an external DTD, so the parse depends
            // only on the stream's own content.
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document doc = reader.read(in);
            // Only direct children of the root named bean are read, and other elements are
            // ignored.
            List beans = doc.getRootElement().elements("bean");
            for (Iterator iter = beans.iterator(); iter.hasNext();) {
                Element e = (Element) iter.next();
                String id = e.attributeValue("id");
                CryptCfg cfg = new CryptCfg();
                // The config is stored before its properties are filled in. A duplicate id
                // replaces the earlier entry, and a bean without an id is stored under the null
                // key.
                mapCfg.put(id, cfg);
                // bean Attr.
                List props = e.elements("property");
                for (Iterator iterator = props.iterator(); iterator.hasNext();) {
                    Element e2 = (Element) iterator.next();
                    // elementText returns null when the name or value child is missing. trim then
                    // throws, and that is wrapped as a CryptoException at the catch below.
                    String name = e2.elementText("name").trim();
                    String value = e2.elementText("value").trim();
                    // The property name must match a CryptCfg setter name, so "className" reaches
                    // setClassName.
                    BeanUtils.setProperty(cfg, name, value);
                }
            }
        } catch (Exception e) {
            // Every failure is rethrown as the module's unchecked CryptoException, whether it
            // comes from parsing, a missing child or reflection.
            throw new CryptoException("Build congifuration fail!", e);
        } finally {
            // Closes the stream on both success and failure.
            IOUtils.closeQuietly(in);
        }
    }

    /**
     * getCryptCfg
     *
     * @param id
     * @return
     */
    public CryptCfg getCryptCfg(String id) {
        // Returns null for an id that no bean declared.
        return (CryptCfg) mapCfg.get(id);
    }
}
