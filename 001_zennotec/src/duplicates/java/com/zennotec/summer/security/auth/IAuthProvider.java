/*
 * Contract for building a user's rights object from an incoming HTTP request.
 */
package com.zennotec.summer.security.auth;

import javax.servlet.http.HttpServletRequest;

@Deprecated
public interface IAuthProvider {

    public UserRight loadUserRight(HttpServletRequest request);
}
