package com.zennotec.artery.module.dictcustom;

import com.zennotec.artery.core.dict.IDictField;

import java.util.List;

/**
 * Stand-in for the Artery form engine (host program): the custom data-dictionary service (Spring
 * bean "dictCustomService").
 */
public interface IDictCustomService {

	ICustomGroup getCurrentGroup();

	void updateField(ICustomField field);

	ICustomTable getTable(String groupId, String key, String table);

	List<ICustomTable> getTableList(String groupId);

	IDictField getDictField(String key, String table, String field);

	IDictField getDictField(String key, String table, String field, String groupId);
}
