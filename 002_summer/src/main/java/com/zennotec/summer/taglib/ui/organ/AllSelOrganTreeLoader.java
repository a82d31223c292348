/*
 * A variant of the default loader whose isSelectable returns true for every entry, whatever its
 * type.
 */
package com.zennotec.summer.taglib.ui.organ;

import com.zennotec.summer.support.organtree.IOrganEntry;

/**
 * 结构树加载器，所有节点都可选择
 */
public class AllSelOrganTreeLoader extends DefaultOrganTreeLoader {

	public boolean isSelectable(IOrganEntry entry) {
		return true;
	}

}
