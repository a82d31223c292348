package com.zennotec.summer.support.organtree;

import java.util.List;
import java.util.Set;

/**
 * 组织信息管理提供器
 */
public interface OrganProvider {
    /**
     * 根组织信息管理提供器将被放置在应用的ServletContext中
     * Note :please invoke the provider :
     * <code>
     *      ServletContext sc = this.getServletContext();
     *      OrganProvider root = (OrganProvider) sc.getAttribute(ROOT_ORGAN_PROVIDER_CONTEXT_ATTRIBUTE);
     * </code>
     */
    public static String ROOT_ORGAN_PROVIDER_CONTEXT_ATTRIBUTE = OrganProvider.class.getName() + ".ROOT";

    /**
     * 获取根结点
     * @return
     */
    public IOrganEntry getRootEntry() ;

    /**
     * 根据id获取最终的定制的组织实体对象
     * @param entryId
     * @return
     */
    public IOrganEntry getEntryById(String entryId);

    /**
     * 根据实体类型和编码获取最终的定制的组织实体对象
     * @param entryType
     * @param entryCode
     * @return
     */
    public IOrganEntry getEntryByCode(String entryType, String entryCode);
    /**
     * This works like getEntryByCode(entryType, entryCode) but is restricted to the subtree of
     * pEntryId. In CacheOrganProvider the pEntryId node itself is tested too, and a null entryType
     * matches any type. A null entryCode or a lookup failure yields null.
     */
    public IOrganEntry getEntryByCode(String pEntryId, String entryType, String entryCode);

    /**
     * 获取实体的级别
     * @param entryId
     * @return level
     */
    public int getEntryLevel(String entryId);

    /**
     * 获取指定实体的父结点实体对象
     * @param entryId
     * @return entry
     */
    public IOrganEntry getParentEntry(String entryId);

    /**
     * 获取指定实体的指定类型的父结点实体对象
     * @param entryId
     * @param entryType
     * @return
     */
    public IOrganEntry getParentEntry(String entryId, String entryType);

    /**
     * 获取指定的组织定制实体
     * @param pEntryId
     * @return lsit
     */
    public List getSubEntrys(String pEntryId);

    /**
     * 获取指定的组织子节点中定制实体类型匹配的实体
     * @param pEntryId
     * @param entryTypes
     * @return list
     */
    public List getSubEntrys(String pEntryId, Set entryTypes);

    /**
     * 是否存在子结点组织实体
     * @param pEntryId
     * @return boolean
     */
    public boolean hasSubEntrys(String pEntryId);

    /**
     * 是否定制实体类型管理的子结点组织实体
     * @param pEntryId
     * @param entryTypes
     * @return boolean
     */
    public boolean hasSubEntrys(String pEntryId, Set entryTypes);
}
