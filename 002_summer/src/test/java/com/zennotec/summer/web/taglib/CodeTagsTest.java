package com.zennotec.summer.web.taglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import com.zennotec.summer.support.CodesTestContext;
import com.zennotec.summer.support.organ.OrganTestContext;
import com.zennotec.summer.web.taglib.ui.form.ClassCodeTag;
import com.zennotec.summer.web.taglib.ui.form.NormalCodeTag;
import com.zennotec.summer.web.taglib.ui.form.OrganizationCodeTag;

import org.junit.Test;

/**
 * Code pickers over the example's code tables and organization tree, each with a selected value.
 */
public class CodeTagsTest {

	private TagPage page() {
		CodesTestContext.get();
		OrganTestContext.get();
		TagPage page = new TagPage();
		Map form = new HashMap();
		form.put("area", "110101");
		form.put("sex", "2");
		form.put("post", "0101;02");
		form.put("flags", Integer.valueOf(5));
		form.put("dept", "12");
		page.request.setAttribute("form", form);
		return page;
	}

	private static void assertContains(String html, String part) {
		assertTrue(part + " in " + html, html.contains(part));
	}

	private String classCode(String isStatic) throws Exception {
		ClassCodeTag tag = new ClassCodeTag();
		tag.setName("form.area");
		tag.setCodeType("area");
		tag.setIsStatic(isStatic);
		return page().run(tag);
	}

	@Test
	public void classCodeTreeAndStaticName() throws Exception {
		String html = classCode(null);
		assertContains(html, "<input type='hidden' id='form.areaSend' name='form.area'>");
		assertContains(html, "node110000 = node.appendChild(\"北京市\", \"110000\");");
		assertContains(html, "document.getElementById(\"form.areaShow\").value = \"东城区\";");
		assertContains(html, "document.getElementById(\"form.areaSend\").value = \"110101\";");
		assertEquals("东城区", classCode("true"));
	}

	private String normalCode(String name, String showType, String multi, String bitCode) throws Exception {
		NormalCodeTag tag = new NormalCodeTag();
		tag.setName("form." + name);
		tag.setCodeType("flags".equals(name) ? "2" : name);
		tag.setShowType(showType);
		tag.setIsMulti(multi);
		tag.setIsBitCode(bitCode);
		return page().run(tag);
	}

	@Test
	public void normalCodeSelectRadiosCheckboxesAndBitCode() throws Exception {
		assertContains(normalCode("sex", "select", null, null), "<option value='2' selected>女</option>");
		assertContains(normalCode("sex", "box", null, null), "value='2'  checked >女");
		String boxes = normalCode("post", "box", "true", null);
		assertContains(boxes, "value='0101' onclick=\"composeCheckBox('form.post', 'form.post1', null);\" checked>局长");
		assertContains(boxes, "value='0102' onclick=\"composeCheckBox('form.post', 'form.post2', null);\">副局长");
		assertContains(normalCode("post", "tree", "true", null), "node.appendChild(\"局长\", \"0101\", null, XTree.MODE_CHECKED);");
		// 5 = bits of the codes 1 and 3
		String bits = normalCode("flags", "box", "true", "true");
		assertContains(bits, "value='1' onclick=\"composeCheckBox('form.flags', 'form.flags0', 'bitCode');\" checked>");
		assertContains(bits, "value='2' onclick=\"composeCheckBox('form.flags', 'form.flags1', 'bitCode');\">");
		assertContains(bits, "value='3' onclick=\"composeCheckBox('form.flags', 'form.flags2', 'bitCode');\" checked>");
	}

	@Test
	public void organizationCodeDropTreeAndStaticNames() throws Exception {
		OrganizationCodeTag tag = new OrganizationCodeTag();
		tag.setName("form.dept");
		tag.setOrganType("DeptCode");
		tag.setSelected("${form.dept}");
		String html = page().run(tag);
		assertContains(html, "value='秘书科' readonly");
		assertContains(html, "<input type='hidden' name='form.dept' value='12'>");
		assertContains(html, "var node12= node11.appendChild('秘书科', '12');");
		assertContains(html, "tree.setRadioCheck(node12,true);");
		tag = new OrganizationCodeTag();
		tag.setName("form.dept");
		tag.setOrganType("DeptCode");
		tag.setIsStatic("true");
		tag.setSelected("12;15");
		assertEquals("秘书科;财务部", page().run(tag));
	}
}
