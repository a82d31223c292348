package com.zennotec.summer.support.organtree;

/**
 * 部门接口对象
 */
public interface IDepartment extends IOrganEntry {
    /**
     * 实体类型标识
     */
    public static final String ENTRY_TYPE = "Dept";
}
