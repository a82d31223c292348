/*
 * Decides which organization entries a tree shows and how each one is marked. It reads the
 * provider, the current values and the options from the printer parameters. init must run before
 * any other method, because it sets params and provider. It also collects the ancestor ids of
 * every selected entry, which isExpand then uses to keep those branches open. Checking and
 * selection apply only to entries whose type matches the organ type, ignoring case. The load
 * methods fetch children from the provider, then drop invalid and filtered entries.
 */
package com.zennotec.summer.taglib.ui.organ;

import com.zennotec.summer.support.organtree.IOrganEntry;
import com.zennotec.summer.support.organtree.OrganProvider;
import com.zennotec.summer.support.organtree.OrganProviderUtils;
import com.zennotec.summer.taglib.ui.common.PrinterParams;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DefaultOrganTreeLoader implements IOrganTreeLoader {
	/**
	 * 组织机构数据提供者
	 */
	protected OrganProvider provider = null;
	/**
	 * 额外参数
	 */
	protected OrganCodePrinterParams params = null;
	/**
	 * 需要展开的节点ID
	 */
	protected Set needExpandEntryId = new HashSet();

	/**
	 * Throws ClassCastException unless given OrganCodePrinterParams, because every later call
	 * reads organ-specific options.
	 */
	public void init(PrinterParams printerParams) {
		params = (OrganCodePrinterParams) printerParams;
		provider = params.getOrganProvider();
		// 缓存已经选中
		Collection cl = params.getValue();
		if (cl == null || cl.isEmpty())
			return;
		Iterator iter = cl.iterator();
		while (iter.hasNext()) {
			// Values are treated as entry codes of the configured organ type, and codes the
			// provider does not know are skipped.
			String entryCode = (String) iter.next();
			IOrganEntry entry = provider.getEntryByCode(params.getOrganType(), entryCode);
			if (entry == null)
				continue;
			cacheParentEntryId(entry);
		}
	}

	/**
	 * 缓存已选中对象的父节点，层层上跳，都需要展开
	 * 
	 * @param entry
	 */
	private void cacheParentEntryId(IOrganEntry entry) {
		// Adds only the ancestors, not the entry itself, and stops when the provider reports no
		// parent. For an employee under department D under company C, this adds the ids of D and
		// C.
		while (true) {
			entry = provider.getParentEntry(entry.getEntryId());
			if (entry == null)
				return;
			needExpandEntryId.add(entry.getEntryId());
		}
	}

	public boolean isChecked(IOrganEntry entry) {
		if (!params.getOrganType().equalsIgnoreCase(entry.getEntryType())) {
			return false;
		}
		if (params.getValue() == null)
			return false;
		return params.getValue().contains(entry.getEntryCode());
	}

	/**
	 * The checks run in order. With expandChecked, ancestors of selected entries always open. In
	 * dynamic mode only levels below openLevel open, so openLevel 1 expands only level 0.
	 * Otherwise every node is expanded, because the whole tree is emitted at once.
	 */
	public boolean isExpand(IOrganEntry entry, int level) {
		if (params.isExpandChecked()) {
			// 先判断是否在展开的清单中
			if (needExpandEntryId.contains(entry.getEntryId())) {
				return true;
			}
		}
		if (params.isDynamic()) {
			// 动态加载时只展开 openLevel 以内的层级
			return level < params.getOpenLevel();
		}

		return true;
	}

	public boolean isSelectable(IOrganEntry entry) {
		if (!params.getOrganType().equalsIgnoreCase(entry.getEntryType())) {
			return false;
		}
		return true;
	}

	/**
	 * With showRoot the root is returned alone, without the invalid-entry and filter passes;
	 * otherwise its children are returned after both passes.
	 */
	public List loadRoot() {
		IOrganEntry rootEntry = provider.getRootEntry();
		if (params.isShowRoot()) {
			List lstEntry = new ArrayList();
			lstEntry.add(provider.getRootEntry());
			return lstEntry;
		}
		List lstEntry = provider.getSubEntrys(rootEntry.getEntryId());
		lstEntry = OrganProviderUtils.getInstance().filterInvalidEntrys(lstEntry);
		return removeFilterValue(lstEntry);
	}

	public List loadSub(IOrganEntry entry) {
		List lstEntry = null;
		Set entryTypes = new HashSet(3);
		// Child types accumulate down the hierarchy. A Dept tree also loads Corp children so
		// departments can be reached, and an Emp tree loads all three types.
		if ("Corp".equalsIgnoreCase(params.getOrganType())) {
			entryTypes.add("Corp");
		} else if ("Dept".equalsIgnoreCase(params.getOrganType())) {
			entryTypes.add("Corp");
			entryTypes.add("Dept");
		} else if ("Emp".equalsIgnoreCase(params.getOrganType())) {
			entryTypes.add("Corp");
			entryTypes.add("Dept");
			entryTypes.add("Emp");
		}
		lstEntry = provider.getSubEntrys(entry.getEntryId(), entryTypes);
		lstEntry = OrganProviderUtils.getInstance().filterInvalidEntrys(lstEntry);
		return removeFilterValue(lstEntry);
	}

	/**
	 * Removes, in place through the iterator, only entries of the configured organ type whose code
	 * is in the filter values. It returns the same list object, or null when given null.
	 */
	protected List removeFilterValue(List lstEntry){
		Collection filterValue = params.getFilterValue();
		if(filterValue == null || filterValue.isEmpty()){
			return lstEntry;
		}
		if (lstEntry != null && !lstEntry.isEmpty()) {
			IOrganEntry entry = null;
			for(Iterator it = lstEntry.iterator(); it.hasNext();){
				entry = (IOrganEntry) it.next();
				if (params.getOrganType().equalsIgnoreCase(entry.getEntryType())
						&& filterValue.contains(entry.getEntryCode())) {
					// 移除被过滤的节点
					it.remove();
				}
			}
		}
		return lstEntry;
	}
	
}
