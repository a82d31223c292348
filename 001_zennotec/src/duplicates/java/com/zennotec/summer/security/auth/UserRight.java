/*
 * Holds a user's permissions as keys of a map, each mapped to an equal string, so a right is
 * tested by key lookup.
 */
package com.zennotec.summer.security.auth;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@Deprecated
public class UserRight implements Serializable {
    private static final long serialVersionUID = -2089767494671551364L;
    //用户权限集合
    private Map rightMap = new HashMap();

    /**
     *
     * 得到权限Map
     */
    public Map getRight() {
        return rightMap;
    }

    public void setRight(Map rightMap) {
        // The given map replaces the current one, so later addRight calls write into the caller's
        // map.
        this.rightMap = rightMap;
    }

    /**
     * 增加权限
     *
     * @param right 权限
     */
    public void addRight(String right) {
        // Adding the same right twice overwrites one entry.
        this.rightMap.put(right, String.valueOf(right));
    }

    /**
     * 将集合中的权限全部加入
     *
     * @param rights  Collection
     */

    public void addRight(Collection rights) {
        // Null or empty input adds nothing; every element is cast to String.
        if (rights == null || (rights.isEmpty()))
                return;
            Iterator iter = rights.iterator();
            while (iter.hasNext()) {
                String str = (String) iter.next();
                addRight(str);
            }
    }
}
