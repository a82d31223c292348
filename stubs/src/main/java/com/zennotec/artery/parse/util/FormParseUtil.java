package com.zennotec.artery.parse.util;

import com.zennotec.artery.service.organ.IBaseOrgan;
import com.zennotec.artery.service.organ.ICorp;
import com.zennotec.artery.service.organ.IDept;
import com.zennotec.artery.service.organ.IUser;
import com.zennotec.artery.service.organ.util.ArteryOrganUtil;

/**
 * Stand-in for the Artery form engine (host program): organization lookups and tree paths (the
 * ids from the root down to the entry, comma separated).
 */
public class FormParseUtil {

	public static ICorp getCorpById(String id) {
		return ArteryOrganUtil.getOrganService().getCorp(id);
	}

	public static IDept getDeptById(String id) {
		return ArteryOrganUtil.getOrganService().getDept(id);
	}

	public static String getCorpPath(ICorp corp) {
		return path(corp);
	}

	public static String getDeptPath(IDept dept) {
		return path(dept);
	}

	public static String getUserPath(IUser user) {
		return path(user);
	}

	private static String path(IBaseOrgan organ) {
		StringBuffer sb = new StringBuffer(organ.getId());
		for (IBaseOrgan p = organ.getParent(); p != null; p = p.getParent()) {
			sb.insert(0, p.getId() + ",");
		}
		return sb.toString();
	}
}
