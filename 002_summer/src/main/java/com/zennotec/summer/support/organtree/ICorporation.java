package com.zennotec.summer.support.organtree;

/**
 * 公司接口对象
 */
public interface ICorporation extends IOrganEntry {
    /**
     * 实体类型标识
     */
    public static final String ENTRY_TYPE = "Corp";
}
