package com.zennotec.summer.web.taglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import com.zennotec.summer.support.organ.OrganTestContext;
import com.zennotec.summer.web.taglib.ui.form.OrganizationCodeTag;

import org.junit.Test;

/**
 * The organization code picker over the example's organization tree (the example web app has no
 * organization data; the class and normal code pickers are fetched in TagPagesTest).
 */
public class CodeTagsTest {

	private TagPage page() {
		OrganTestContext.get();
		TagPage page = new TagPage();
		Map form = new HashMap();
		form.put("dept", "12");
		page.request.setAttribute("form", form);
		return page;
	}

	private static void assertContains(String html, String part) {
		assertTrue(part + " in " + html, html.contains(part));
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
