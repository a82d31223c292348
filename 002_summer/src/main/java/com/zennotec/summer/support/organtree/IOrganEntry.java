package com.zennotec.summer.support.organtree;

import java.io.Serializable;

/**
 *组织实体对象接口
 */
public interface IOrganEntry extends Serializable {
    /**
     * 实体ID(唯一)
     */
    public String getEntryId();

    /**
     * 实体类型
     */
    public String getEntryType();

    /**
     * 实体编码
     */
    public String getEntryCode();

    /**
     * 实体名称
     */
    public String getName();

    /**
     * 实体排序
     */
    public int getOrder();

    /**
     * 是否有效
     */
    public boolean isValid();
}
