package com.zennotec.summer.support.organtree;

/**
 * 员工接口对象
 */
public interface IEmployee extends IOrganEntry {
    /**
     * 用户账号
     * @return uid
     */
    public String getUid();

    /**
     * 实体类型标识
     */
    public static final String ENTRY_TYPE = "Emp";
}
