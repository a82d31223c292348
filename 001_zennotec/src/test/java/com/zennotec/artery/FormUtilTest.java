/*
 * Checks FormUtil's code and tree helpers inside a fake engine call: code lists built from a logic
 * method's list, map or code-object result, class-code tree loading, node detail and search, and
 * organization tree loading and search, with answers written into a map under keys such as
 * writeData.
 */
package com.zennotec.artery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zennotec.artery.parse.eform.form.FormUtil;
import com.zennotec.artery.parse.support.LogicClass;
import com.zennotec.artery.plugin.base.Item;
import com.zennotec.artery.service.normalcode.INormalCode;
import com.zennotec.artery.service.normalcode.domain.NormalCode;
import com.zennotec.summer.support.CodesTestContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Code lists from a logic method's result, class-code trees over summer's class codes
 * (CodesTestContext's "area") and organization trees over summer's organization (the example
 * organization), through the services "classCodeService" and "organService" of the example
 * application's wiring.
 */
public class FormUtilTest {

	/**
	 * FormUtil finds each method by the item id, so item "pairs" calls pairs_dynamicData, as the
	 * assertions below show.
	 */
	public static class Codes extends LogicClass {
		public Object pairs_dynamicData(Item item) {
			return Arrays.asList(new String[] { "领导", "01", "ld", "01" }, new String[] { "局长", "0101", "jz", "01.01" },
					new String[] { "职员", "02", "zy", "02" });
		}

		public Object map_dynamicData(Item item) {
			Map<String, String> m = new HashMap<String, String>();
			m.put("1", "男");
			return m;
		}

		public Object codes_dynamicData(Item item) {
			List<INormalCode> list = new ArrayList<INormalCode>();
			list.add(new NormalCode("sex", "2", "女", true));
			return list;
		}
	}

	@BeforeClass
	public static void spring() {
		CodesTestContext.get();
	}

	@After
	public void end() {
		Engine.end();
	}

	@Test
	public void dynamicCodeListsFromTheMethodResult() {
		Engine.begin(Codes.class);
		// A list of string arrays gives one code per row: all three are in the flat list, and 局长
		// is also the first sub-code of 领导.
		List<INormalCode> pairs = FormUtil.parseDynamicCode(new Item("pairs"));
		assertEquals(3, pairs.size());
		assertEquals("局长", pairs.get(1).getName());
		assertSame(pairs.get(1), pairs.get(0).getSubList().get(0));
		// The store data keeps only the first three strings of each row, in list order.
		assertEquals("[[\"领导\",\"01\",\"ld\"],[\"局长\",\"0101\",\"jz\"],[\"职员\",\"02\",\"zy\"]]",
				FormUtil.getCodeStoreData("true", null, pairs));
		// A map gives one code per entry, the key as code and the value as name.
		INormalCode male = FormUtil.parseDynamicCode(new Item("map")).get(0);
		assertEquals("1", male.getCode());
		assertEquals("男", male.getName());
		assertEquals("女", FormUtil.parseDynamicCode(new Item("codes")).get(0).getName());
		// An item with no matching method gives null, not an empty list.
		assertNull(FormUtil.parseDynamicCode(new Item("none")));
	}

	@Test
	public void classCodeTreesAndSearch() {
		Map<Object, Object> map = new HashMap<Object, Object>();
		// The request asks for the area tree below the top code 0000000000; its first child is 北京市
		// and its second has id 120000.
		Engine.begin(Codes.class, "codeType", "area", "code", "0000000000", "selType", "multi");
		FormUtil.loadClassCodeTree(map, new Item("area"));
		JSONArray top = JSONArray.fromObject(map.get("writeData"));
		assertEquals("北京市", top.getJSONObject(0).getString("text"));
		assertEquals("120000", top.getJSONObject(1).getString("id"));
		Engine.end();

		// A new request after end: details for 110101 give its name and the comma-joined codes
		// from the top down, and searching 城区 finds two nodes, each given by such a path.
		Engine.begin(Codes.class, "codeType", "area", "code", "110101", "searchText", "城区");
		FormUtil.getSClassNodeDetail(map, new Item("area"));
		assertEquals("东城区", map.get("valueText"));
		assertEquals("0000000000,110000,110100,110101", map.get("valuePath"));
		FormUtil.searchClassCode(map);
		assertEquals("[0000000000,110000,110100,110101, 0000000000,110000,110100,110102]", map.get("nodeList").toString());
	}

	@Test
	public void organizationTreesAndSearch() throws Exception {
		Item item = new Item("organ");
		item.set("organType", "all");
		Engine.begin(Codes.class);
		Map<Object, Object> map = new HashMap<Object, Object>();
		// With organType all, the written tree starts at the root node 总公司.
		FormUtil.parseOrgan(map, item);
		assertEquals("总公司", JSONObject.fromObject(map.get("writeData")).getString("text"));
		Engine.end();

		// Loading below department 11 with users gives its sub-department first and then its user,
		// and the user entry carries a checked key.
		Engine.begin(Codes.class, "type", "dept", "id", "11", "organType", "user");
		FormUtil.loadOrganTree(map, item);
		JSONArray children = JSONArray.fromObject(map.get("writeData"));
		assertEquals(2, children.size());
		assertEquals("秘书科", children.getJSONObject(0).getString("text"));
		assertEquals("张三", children.getJSONObject(1).getString("text"));
		assertTrue(children.getJSONObject(1).containsKey("checked"));
		Engine.end();

		// Searching 秘书 gives the id path 1, 11, 12 down to department 12, written as a
		// script-style object string.
		Engine.begin(Codes.class, "searchText", "秘书", "searchCount", "-1", "searchFlag", "1");
		FormUtil.searchOrganTree(map, item);
		assertEquals("{path:'1,11,12',searchCount:0}", map.get("writeData"));
	}
}
