/*
 * Loader that makes plain URIAccess objects and leaves all XML parsing to AccessCfgLoader.
 */
package com.zennotec.summer.security.access.uri;

import com.zennotec.summer.security.access.AccessCfgLoader;
import com.zennotec.summer.security.access.IAccess;

public class URIAccessCfgLoader extends AccessCfgLoader {

    public URIAccessCfgLoader() {
        super();
    }

    @Override
    public IAccess createAccess() {
        return new URIAccess();
    }
}
