package com.zennotec.artery.service.classcode;

import com.zennotec.artery.service.classcode.impl.ClassCodeTree;

/**
 * Stand-in for the Artery form engine (host program): the class-code (tree code table) service.
 */
public interface IClassCodeService {

	/** the tree of the class-code table, or null when there is none */
	ClassCodeTree getCCTreeByTableName(String tableName);
}
