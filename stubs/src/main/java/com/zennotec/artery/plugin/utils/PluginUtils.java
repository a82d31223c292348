package com.zennotec.artery.plugin.utils;

import com.zennotec.artery.plugin.tree.TreeNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Artery form engine (host program): a tree node as the map the tree component
 * reads (id, text, type, iconCls, checked, children).
 */
public class PluginUtils {

	/** extra: further entries for the node's map, or null */
	public static Map TreeNode2Map(TreeNode node, Map extra) {
		Map map = new LinkedHashMap();
		if (node.getId() != null) {
			map.put("id", node.getId());
			map.put("text", node.getName());
			map.put("type", node.getType());
			map.put("iconCls", node.getIconCls());
			if (node.isShowCheck()) {
				map.put("checked", Boolean.FALSE);
			}
		}
		if (extra != null) {
			map.putAll(extra);
		}
		List<TreeNode> children = node.getChildNodes();
		if (children != null) {
			List list = new ArrayList();
			for (TreeNode child : children) {
				list.add(TreeNode2Map(child, null));
			}
			map.put("children", list);
		}
		return map;
	}
}
