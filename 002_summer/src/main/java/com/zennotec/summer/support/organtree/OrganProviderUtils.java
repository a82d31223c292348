/*
 * Convenience helpers layered on an OrganProvider. Each method takes the provider as an argument
 * and turns a common question into calls on it: is this the root, find by code with a fixed type,
 * list children of one type, drop invalid entries, or build a full name. A single shared instance
 * comes from getInstance. The class keeps no state of its own, so the provider passed in decides
 * which tree is read.
 */
package com.zennotec.summer.support.organtree;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 用户部门管理器工具类
 */
public class OrganProviderUtils {
    private static final OrganProviderUtils instance = new OrganProviderUtils();

    /**
     * Protected rather than private, so subclasses can still be created while other callers use
     * getInstance.
     */
    protected OrganProviderUtils() {
    }

    /**
     * 获取OrganProviderUtils
     */
    public static OrganProviderUtils getInstance() {
        return instance;
    }

    /**
     * 是否为根实体
     * @param entryId
     * @return boolean
     */
    public boolean isRootEntry(OrganProvider provider, String entryId) {
        // The reference check covers both ids being null or the same object. After it, equals is
        // called on whichever id is non-null, so a null root id against a non-null entryId comes
        // out false.
        IOrganEntry rootEntry = provider.getRootEntry();
        if (entryId == rootEntry.getEntryId())
            return true;

        if (rootEntry.getEntryId() != null)
            return rootEntry.getEntryId().equals(entryId);
        else if (entryId != null)
            return entryId.equals(rootEntry.getEntryId());
        else
            return false;
    }

    /**
     * 通过唯一编码获取实体对象信息
     * @param entryCode
     * @return
     */
    public IOrganEntry getUniqueEntryByCode(OrganProvider provider, String entryCode) {
        // A null type makes the provider match on code alone, searching from the root.
        return provider.getEntryByCode(null, entryCode);
    }

    /**
     * 通过唯一编码获取员工实体对象信息
     * @param entryCode
     * @return
     */
    public IEmployee getEmpByCode(OrganProvider provider, String entryCode){
        return (IEmployee)provider.getEntryByCode(IEmployee.ENTRY_TYPE, entryCode);
    }

    /**
     * 通过唯一编码获取部门实体对象信息
     * @param entryCode
     * @return
     */
    public IDepartment getDeptByCode(OrganProvider provider, String entryCode) {
    	return (IDepartment)provider.getEntryByCode(IDepartment.ENTRY_TYPE, entryCode);
    }

    /**
     * 通过唯一编码获取公司实体对象信息
     * @param entryCode
     * @return
     */
    public ICorporation getCorpByCode(OrganProvider provider, String entryCode) {
    	return (ICorporation)provider.getEntryByCode(ICorporation.ENTRY_TYPE, entryCode);
    }

    /**
     * 获得指定组织下的指定类型的组织实体集合
     * @param entryType
     * @param pEntryId
     * @return
     */
    public List getSubEntrys(OrganProvider provider, String entryType, String pEntryId) {
    	// Wraps the single type in a set so the provider's filtered lookup can be reused; the type
    	// comes before the parent id here, unlike the provider's order. A null entryType still
    	// gives a one-element set, so only children whose type is null are returned.
    	Set entryTypes = new HashSet(1);
    	entryTypes.add(entryType);

    	return provider.getSubEntrys(pEntryId, entryTypes);
    }

    /**
     * 从组织实体集合中移除无效的实体
     * @param lstEntry
     * @return
     */
    public List filterInvalidEntrys(List lstEntry) {
       	// Edits the given list in place and returns that same list, so it must be modifiable.
       	if ((lstEntry == null) || (lstEntry.isEmpty())) {
    		return lstEntry;
    	}

       	IOrganEntry entry = null;
    	for(int i = 0; i < lstEntry.size(); i++) {
    		entry = (IOrganEntry)lstEntry.get(i);
    		if (!entry.isValid()) {
    			lstEntry.remove(i);
    			// Stepping i back after a removal keeps the element that shifted into slot i from
    			// being skipped. For [valid, bad, bad, valid], removing at index 1 resets i to 0,
    			// so the next pass checks the second bad one, now at index 1.
    			i--;
    		}
    	}
    	return lstEntry;
    }


    /**
     * 部门全名
     * @param entryId
     * @return
     */
    public String getWholeName(OrganProvider provider, String entryId) {
    	IOrganEntry entry = provider.getEntryById(entryId);
    	return getWholeName(provider, entry);
    }

    /**
     * 部门全名
     * @param entry
     * @return
     */
    public String getWholeName(OrganProvider provider, IOrganEntry entry) {
    	if (entry == null)
    		return "";

    	// Starts from the entry's own name and prepends each ancestor's name, with no separator,
    	// until getParentEntry returns null at the root. For example, a department "East" under
    	// "Sales" under root "HQ" gives "HQSalesEast".
    	StringBuffer sbuff = new StringBuffer(entry.getName());

    	while(true) {
    		entry = provider.getParentEntry(entry.getEntryId());
    		if (entry != null) {
    			sbuff.insert(0, entry.getName());
    		}
    		else {
    			break;
    		}
    	}

		return sbuff.toString();

    }
}
