package com.zennotec.summer.security.auth;

import javax.servlet.http.HttpServletRequest;

/**
 * 加载用户权限. 系统支持同时从多个数据源加载用户权限数据, 依次使用相应数据源的loadUserRight接口加载, 并将返回的List对象加入到用户权限的<code>UserRight</code>对象中。
 * 
 */
public interface IAuthProvider {
    /**
     * 加载用户权限数据.
     * 
     * @param request
     * @return
     */
    public UserRight loadUserRight(HttpServletRequest request);
}
