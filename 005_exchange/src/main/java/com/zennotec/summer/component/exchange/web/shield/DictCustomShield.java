/*
 * Satisfies IDictCustomService without any backing data: every lookup returns null and updateField
 * does nothing, so callers receive no groups, tables or fields.
 */
package com.zennotec.summer.component.exchange.web.shield;

import com.zennotec.artery.core.dict.IDictField;
import com.zennotec.artery.module.dictcustom.ICustomField;
import com.zennotec.artery.module.dictcustom.ICustomGroup;
import com.zennotec.artery.module.dictcustom.ICustomTable;
import com.zennotec.artery.module.dictcustom.IDictCustomService;

import java.util.List;

public class DictCustomShield implements IDictCustomService {

	@Override
	public ICustomGroup getCurrentGroup() {
		return null;
	}

	@Override
	public void updateField(ICustomField field) {

	}

	@Override
	public ICustomTable getTable(String groupId, String key, String table) {
		return null;
	}

	@Override
	public List<ICustomTable> getTableList(String groupId) {
		// Returns null, not an empty list, so callers iterating the result must check for null
		// first.
		return null;
	}

	@Override
	public IDictField getDictField(String key, String table, String field) {
		return null;
	}

	@Override
	public IDictField getDictField(String key, String table, String field, String groupId) {
		return null;
	}

}
