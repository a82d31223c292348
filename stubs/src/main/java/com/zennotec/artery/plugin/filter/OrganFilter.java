package com.zennotec.artery.plugin.filter;

import com.zennotec.artery.constants.FormConstants;
import com.zennotec.artery.parse.eform.form.FormUtil;
import com.zennotec.artery.plugin.base.Item;
import com.zennotec.artery.plugin.tree.TreeNode;
import com.zennotec.artery.service.organ.IBaseOrgan;
import com.zennotec.artery.service.organ.ICorp;
import com.zennotec.artery.service.organ.IDept;
import com.zennotec.artery.service.organ.OrganType;

/**
 * Stand-in for the Artery form engine (host program): organization entries as tree nodes. Users
 * are shown only when users can be chosen (organType "user" or "all"); the entries of the chosen
 * type get a check box.
 */
public class OrganFilter implements IFilter {

	private final String organType;
	private final Item item;

	public OrganFilter(String organType, Item item) {
		this.organType = organType == null ? item.get("organType") : organType;
		this.item = item;
	}

	public Item getItem() {
		return item;
	}

	public Object filter(Object entry) {
		IBaseOrgan organ = (IBaseOrgan) entry;
		OrganType type = organ instanceof ICorp ? OrganType.Corp : organ instanceof IDept ? OrganType.Dept : OrganType.User;
		boolean all = FormConstants.FORM_ORGANTYPE_ALL.equals(organType);
		if (type == OrganType.User && !all && !FormConstants.FORM_ORGANTYPE_USER.equals(organType)) {
			return null;
		}
		TreeNode node = new TreeNode();
		node.setId(FormUtil.addTypeToOrganId(organ.getId(), type.getTypeStr(), item.getBooleanValue("valueWithType")));
		node.setName(organ.getShowName());
		node.setType(type.getTypeStr());
		node.setIconCls(type == OrganType.Corp ? "CorpIcon" : type == OrganType.Dept ? "DeptIcon" : "PersonIcon");
		node.setShowCheck(all || type.getTypeStr().equals(organType)
				|| (FormConstants.FORM_ORGANTYPE_CORPDEPT.equals(organType) && type != OrganType.User));
		return node;
	}
}
