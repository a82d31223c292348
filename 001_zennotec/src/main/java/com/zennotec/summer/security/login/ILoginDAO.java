package com.zennotec.summer.security.login;

/**
 * Summer的用户Login
 */
@Deprecated
public interface ILoginDAO {

    /**
     * 需用户去实现
     * @param uid String
     * @return IUserInfo
     */
    public IUserInfo findUserByUid(String uid);
}
