package com.zennotec.artery.service.classcode.impl;

import com.zennotec.artery.service.classcode.IClassCodeService;
import com.zennotec.summer.support.classcode.ClassCodeService;
import com.zennotec.summer.support.classcode.IClassCode;
import com.zennotec.summer.util.cache.CacheManager;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Stand-in for the Artery form engine (host program): the engine's class-code service, handed on
 * to summer's class-code caches (one ClassCodeService per code type, by name in CacheManager).
 * The tree's root is summer's root code, named by the code type.
 */
public class SummerClassCodeService implements IClassCodeService {

	public ClassCodeTree getCCTreeByTableName(String tableName) {
		Object cache = tableName == null ? null : CacheManager.getCache(tableName);
		if (!(cache instanceof ClassCodeService)) {
			return null;
		}
		ClassCodeTreeNode root = new ClassCodeTreeNode(ClassCodeService.DEFAULT_ROOT_ID, tableName, null);
		add(((ClassCodeService) cache).getClassCodeTree(), root);
		return new ClassCodeTree(root);
	}

	private static void add(DefaultMutableTreeNode from, ClassCodeTreeNode to) {
		for (Enumeration e = from.children(); e.hasMoreElements();) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) e.nextElement();
			IClassCode code = (IClassCode) child.getUserObject();
			add(child, new ClassCodeTreeNode(code.getCode(), code.getName(), to));
		}
	}
}
