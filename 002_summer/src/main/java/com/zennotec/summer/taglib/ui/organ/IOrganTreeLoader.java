package com.zennotec.summer.taglib.ui.organ;

import com.zennotec.summer.support.organtree.IOrganEntry;
import com.zennotec.summer.taglib.ui.common.PrinterParams;

import java.util.List;

/**
 * OrganCodePrinter creates a fresh loader per render and calls init() once before any other
 * method.
 */
public interface IOrganTreeLoader {
	
	/**
	 * 实例初始化时回调此方法
	 * 
	 * @param printerParams
	 */
	void init(PrinterParams printerParams);

	/**
	 * 加载根节点的方法
	 * 
	 * @return
	 */
	List loadRoot();

	/**
	 * 加载指定实体下的子节点
	 * 
	 * @return
	 */
	List loadSub(IOrganEntry entry);

	/**
	 * 指定节点是否选中
	 * 
	 * @return
	 */
	boolean isChecked(IOrganEntry entry);

	/**
	 * 指定节点是否展开
	 * 
	 * @return
	 */
	boolean isExpand(IOrganEntry entry, int level);

	/**
	 * 指定节点是否可以选择
	 * 
	 * @return
	 */
	boolean isSelectable(IOrganEntry entry);

}
