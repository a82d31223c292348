package com.zennotec.artery.plugin.form;

import com.zennotec.artery.parse.eform.form.FormUtil;
import com.zennotec.artery.plugin.base.Item;
import com.zennotec.artery.service.organ.IBaseOrgan;
import com.zennotec.artery.service.organ.IOrganService;
import com.zennotec.artery.service.organ.util.ArteryOrganUtil;
import com.zennotec.artery.services.config.ArteryConfigUtil;

/**
 * Stand-in for the Artery form engine (host program): the organization tree (multi-select) field.
 */
public class FaOrganMTree extends Item {

	/**
	 * The names of the chosen entries (ids joined by the multi-select separator), joined the same
	 * way. With valueWithType each id carries its type ("dept_12"); else all are of the given type.
	 * Unknown ids are left out. Pinyin is not kept by this stand-in, so sbpy gets nothing.
	 */
	public static void parseOrgan(String ids, String type, boolean valueWithType, StringBuffer sbval, StringBuffer sbpy) {
		if (ids == null || ids.length() == 0) {
			return;
		}
		String separator = ArteryConfigUtil.getMultiSelectSeparator();
		IOrganService service = ArteryOrganUtil.getOrganService();
		for (String id : FormUtil.getSplitValue(ids).split(java.util.regex.Pattern.quote(separator))) {
			String t = valueWithType ? id.substring(0, 4) : type;
			String plain = FormUtil.delTypeFromOrganId(id, valueWithType);
			IBaseOrgan organ = "corp".equals(t) ? service.getCorp(plain) : "dept".equals(t) ? service.getDept(plain) : service.getUser(plain);
			if (organ != null) {
				if (sbval.length() > 0) {
					sbval.append(separator);
				}
				sbval.append(organ.getShowName());
			}
		}
	}
}
