/*
 * Passes auth only when the session is logged in, so the inherited start tag shows its body only
 * to logged-in users.
 */
package com.zennotec.summer.web.taglib.security;

/**
 * 是否已登录taglib
 * 
 */
public class IsLoginTag extends AbstractSecurityTag {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -3728137292912099695L;

    /*
     * (non-Javadoc)
     * 
     * @see com.zennotec.summer.web.taglib.security.AbstractSecurityTag#auth()
     */
    public boolean auth() {
        if (!isLogin())
            return false;
        return true;
    }

}
