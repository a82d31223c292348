/*
 * Resolves XML external entities from the classpath instead of fetching them. A system id that
 * starts with the fixed URL prefix has that prefix replaced by a fixed package path, and the
 * resulting resource is opened through the chosen class loader. Any other id, or a resource that
 * cannot be found, yields null, which by SAX rules leaves the parser to resolve the entity its
 * default way.
 */
package com.zennotec.summer.util.xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * deal with dtd declaration.<br />
 * a system id starting with {@link #URL} is looked up in the classpath,
 * so no network access is needed; if nothing is found, null is returned.
 */
public class DTDEntityResolver implements EntityResolver, Serializable {

    private static final long serialVersionUID = -8634599551991092999L;

    private static final Log log = LogFactory.getLog(DTDEntityResolver.class);

    private static final String URL = "http://dtd.example/";

    /**
     * Kept out of the serialized form and restored by readObject. When null, which the second
     * constructor allows, lookup falls back to this class's own getResourceAsStream.
     */
    private transient ClassLoader resourceLoader;

    public DTDEntityResolver() {
        resourceLoader = this.getClass().getClassLoader();
    }

    public DTDEntityResolver(ClassLoader resourceLoader) {
        this.resourceLoader = resourceLoader;
    }

    public InputSource resolveEntity(String publicId, String systemId) {
        if (systemId != null && systemId.startsWith(URL)) {
            log.debug("trying to locate " + systemId + " in classpath under com/zennotec/");
            String path = "com/thunisfot/" + systemId.substring(URL.length());
            InputStream dtdStream = null;
            if (resourceLoader == null) {
                // Class.getResourceAsStream reads a path without a leading slash as relative to
                // this class's package, while ClassLoader lookup reads the same path from the
                // classpath root.
                dtdStream = getClass().getResourceAsStream(path);
            } else {
                dtdStream = resourceLoader.getResourceAsStream(path);

            }
            if (dtdStream == null) {
                log.debug(systemId + " not found in classpath");
                return null;
            } else {
                log.debug("found " + systemId + " in classpath");
                InputSource source = new InputSource(dtdStream);
                // Both ids are copied onto the source so the parser can report them and resolve
                // relative references against the system id.
                source.setPublicId(publicId);
                source.setSystemId(systemId);
                return source;
            }
        } else {
            return null;
        }
    }

    /**
     * Deserialized instances always use this class's own loader, even if another loader was passed
     * to the constructor.
     */
    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        ois.defaultReadObject();
        resourceLoader = this.getClass().getClassLoader();
    }

}
