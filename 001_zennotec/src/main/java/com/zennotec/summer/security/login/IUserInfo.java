package com.zennotec.summer.security.login;

import java.security.Principal;

/**
 * 登录用户信息, 登录后作为Principal保存在Subject中.
 */
public interface IUserInfo extends Principal {

    /** 用户主键 */
    public String getId();

    /** 登录帐号 */
    public String getUid();
}
