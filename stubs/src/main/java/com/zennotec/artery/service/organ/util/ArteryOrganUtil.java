package com.zennotec.artery.service.organ.util;

import com.zennotec.artery.ArteryBaseService;
import com.zennotec.artery.plugin.base.Item;
import com.zennotec.artery.service.organ.IBaseOrgan;
import com.zennotec.artery.service.organ.ICorp;
import com.zennotec.artery.service.organ.IDept;
import com.zennotec.artery.service.organ.IOrganService;
import com.zennotec.artery.service.organ.OrganType;
import com.zennotec.artery.service.organ.OrganValid;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Artery form engine (host program): the organization service (Spring bean
 * "organService") and searches over its tree.
 */
public class ArteryOrganUtil {

	public static IOrganService getOrganService() {
		return (IOrganService) ArteryBaseService.getServiceByName("organService");
	}

	/** the entries, root first, each before its children */
	public static List<IBaseOrgan> getAllOrgan(OrganType type, OrganValid valid) {
		List<IBaseOrgan> all = new ArrayList<IBaseOrgan>();
		IOrganService service = getOrganService();
		List<IBaseOrgan> todo = new ArrayList<IBaseOrgan>();
		todo.add(service.getRootOrgan());
		while (!todo.isEmpty()) {
			IBaseOrgan organ = todo.remove(0);
			if (organ == null) {
				continue;
			}
			if (type.matches(organ) && (valid == OrganValid.All || organ.isValid())) {
				all.add(organ);
			}
			List<IBaseOrgan> children = organ instanceof ICorp ? service.getChildrenByCorpId(organ.getId())
					: organ instanceof IDept ? service.getChildrenByDeptId(organ.getId()) : null;
			if (children != null) {
				todo.addAll(children);
			}
		}
		return all;
	}

	/** the entries whose name holds the text (pinyin names are not kept by this stand-in) */
	public static List<IBaseOrgan> searchOrgan(String text, boolean enablePinyin, Item item) {
		List<IBaseOrgan> found = new ArrayList<IBaseOrgan>();
		if (text == null) {
			return found;
		}
		for (IBaseOrgan organ : getAllOrgan(OrganType.All, OrganValid.All)) {
			if (organ.getShowName() != null && organ.getShowName().indexOf(text) != -1) {
				found.add(organ);
			}
		}
		return found;
	}
}
