/*
 * Holds a user's rights as map keys whose values are the same strings. Checks treat a non-null
 * lookup as a granted right.
 */
package com.zennotec.summer.security.auth;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 保存用户权限信息.
 */
public class UserRight implements Serializable {

    private static final long serialVersionUID = -2089767494671551364L;
    private Map rightMap = new HashMap();

    public Map getRight() {
        return rightMap;
    }

    public void setRight(Map rightMap) {
        this.rightMap = rightMap;
    }

    public void addRight(String r) {
        // Adding a right twice leaves one entry.
        rightMap.put(r, String.valueOf(r));
    }

    public void addRight(Collection rights) {
        // Null or empty collections are ignored. Every element must be a String, or the cast
        // fails.
        if (rights == null || rights.isEmpty()) {
            return;
        }
        String item = null;
        for (Iterator iter = rights.iterator(); iter.hasNext();) {
            item = (String) iter.next();
            this.addRight(item);
        }
    }
}
