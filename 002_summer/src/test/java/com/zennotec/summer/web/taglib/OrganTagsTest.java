package com.zennotec.summer.web.taglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zennotec.summer.support.dynamiccode.CodeDynamicLogic;
import com.zennotec.summer.support.organ.OrganTestContext;
import com.zennotec.summer.support.organtree.OrganProvider;
import com.zennotec.summer.sys.SysConfiguration;
import com.zennotec.summer.taglib.ui.organ.OrganCodeTag;
import com.zennotec.summer.web.action.ParameterWrapper;
import com.zennotec.summer.web.taglib.html.OrganizationTreeTag;

import org.junit.Test;

/**
 * The organization printer tag (summer-printer organCode) over the example's CacheOrganProvider,
 * with the printer and loader named in props/config.properties.
 */
public class OrganTagsTest {

	private String organCode(String showType, String value) throws Exception {
		SysConfiguration.getInstance().init();
		TagPage page = new TagPage();
		page.servletContext.setAttribute(OrganProvider.ROOT_ORGAN_PROVIDER_CONTEXT_ATTRIBUTE,
				OrganTestContext.get().getBean("organProvider"));
		OrganCodeTag tag = new OrganCodeTag();
		tag.setId("dept");
		tag.setName("dept");
		tag.setOrganType("Dept");
		tag.setShowType(showType);
		tag.setValue(value);
		return page.run(tag);
	}

	@Test
	public void dropTreeOpensDownToTheSelectedDepartment() throws Exception {
		String html = organCode(null, "12");
		assertTrue(html, html.contains("<input name='deptShow' type='text'  value='秘书科' readonly"));
		assertTrue(html, html.contains("<input type='hidden' name='dept' value='12'>"));
		assertTrue(html, html.contains("tree.u_treeType = \"newOrganCode\";"));
		assertTrue(html, html.contains("var nodeDept12= nodeDept11.appendChild('秘书科', '12',null);"));
		assertTrue(html, html.contains("tree.setRadioCheck(nodeDept12,true);"));
	}

	@Test
	public void readonlyShowsTheNamesOfKnownCodes() throws Exception {
		assertEquals("秘书科;财务部", organCode("readonly", "12;99;15"));
	}

	private String loadCode(String params) throws Exception {
		SysConfiguration.getInstance().init();
		TagPage page = new TagPage();
		page.servletContext.setAttribute(OrganProvider.ROOT_ORGAN_PROVIDER_CONTEXT_ATTRIBUTE,
				OrganTestContext.get().getBean("organProvider"));
		String[] pairs = params.split("&");
		for (int i = 0; i < pairs.length; i++) {
			String[] pair = pairs[i].split("=", 2);
			page.request.addParameter(pair[0], pair[1]);
		}
		ParameterWrapper.bind(page.request, page.response);
		try {
			return new CodeDynamicLogic().loadCode();
		} finally {
			ParameterWrapper.unbind();
		}
	}

	@Test
	public void codeDynamicLogicAnswersOrganizationChildren() throws Exception {
		String xml = loadCode("treeType=newOrganCode&code=Corp1&provider=&loader=&organType=Dept&selected=12&filter=");
		assertTrue(xml, xml.contains("<node id=\"2\" entryId=\"Corp2\">"));
		assertTrue(xml, xml.contains("<node id=\"11\" entryId=\"Dept11\"><mainUrl/><target/><content>办公室</content><showlink/>"
				+ "<parentId>1</parentId><canselect>true</canselect><haschild>true</haschild></node>"));
		xml = loadCode("treeType=organCode&code=11&organType=DeptCode&organScope=1&filterClass=&filter=&selected=12"
				+ "&isStrict=false&showInvalid=false&mainUrl=&target=&empExpression=&deptExpression=&corpExpression=");
		assertTrue(xml, xml.contains("<node id=\"12\"><mainUrl></mainUrl><target></target><content>秘书科</content><showlink>=12</showlink>"
				+ "<parentId>11</parentId><canselect>true</canselect><haschild>false</haschild><selected>true</selected></node>"));
	}

	@Test
	public void organizationTreeTagLinksTheNodes() throws Exception {
		TagPage page = new TagPage();
		OrganTestContext.get();
		OrganizationTreeTag tag = new OrganizationTreeTag();
		tag.setOrganType("DeptCode");
		tag.setOrganScope("1");
		tag.setMainUrl("/dept.jsp?");
		tag.setDeptExpression("dept");
		String html = page.run(tag);
		assertTrue(html, html.contains("var node1= node.appendChild('总公司', '1');"));
		assertTrue(html, html.contains("var node12= node11.appendChild('秘书科', '12',null,null,'/dept.jsp?dept=12','_blank');"));
	}
}
