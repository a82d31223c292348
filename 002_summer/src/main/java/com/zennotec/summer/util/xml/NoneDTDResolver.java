package com.zennotec.summer.util.xml;

import java.io.Serializable;
import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * none do anything resolver.<br />
 * caution this may be dangerous to application security.<br/>
 * use it at your own risk
 *
 */
public class NoneDTDResolver implements EntityResolver, Serializable {

	private static final long serialVersionUID = -1933098977999775999L;

	/**
	 * use an empty reader
	 */
	public InputSource resolveEntity(String publicId, String systemId) {
		return new InputSource(new StringReader(""));
	}

}
