/*
 * Tests the tag library in two ways. Most tests fetch JSP pages and ajax answers from the example
 * web app through ExampleServer's Browser, whose URLs carry the /summer context. The others run
 * single tags through TagPage, whose context is /app. Several tests log in as admin to see the
 * logged-in variant of a page. The data dictionary test writes to the example's in-memory database
 * and triggers a cache reload, then undoes both in finally. Fragments are matched verbatim, so
 * whitespace, quoting and attribute order all count.
 */
package com.zennotec.summer.web.taglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.security.auth.Subject;

import org.apache.commons.io.FileUtils;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

import com.zennotec.summer.example.ExampleServer;
import com.zennotec.summer.example.ExampleServer.Browser;
import com.zennotec.summer.example.ExampleUser;
import com.zennotec.summer.sys.GlobalKey;
import com.zennotec.summer.web.taglib.html.LoginUserInfoTag;
import com.zennotec.summer.web.taglib.ui.PageTag;
import com.zennotec.summer.web.taglib.ui.form.FormTag;
import com.zennotec.summer.web.taglib.ui.form.TextTag;

import org.junit.Test;

/**
 * The tag pages of the example web app, fetched over HTTP.
 */
public class TagPagesTest {

	@Test
	public void securityTagsFollowLoginAndRights() throws Exception {
		Browser browser = new Browser();
		String page = browser.get("/tags/security.jsp");
		assertTrue(page, page.contains("<p id=\"b-login\">not logged in</p>"));
		// Before login, neither the a-login nor the a-right paragraph may appear at all, not even
		// with different text.
		assertTrue(page, !page.contains("a-login") && !page.contains("a-right"));
		browser.login("admin", "admin");
		page = browser.get("/tags/security.jsp");
		assertTrue(page, page.contains("<p id=\"b-login\">logged in</p>"));
		assertTrue(page, page.contains("<p id=\"a-login\">logged in</p>"));
		// After login as admin, the b-right paragraph shows the text for the missing case_admin
		// right, while the report right shows through a-right.
		assertTrue(page, page.contains("<p id=\"b-right\">no case_admin</p>"));
		assertTrue(page, page.contains("<p id=\"a-right\">may report</p>"));
	}

	@Test
	public void uiTagsRenderTheFormFromTheBean() throws Exception {
		Browser browser = new Browser();
		// With total=35 and page=2, the pager reports 4 pages (35 at ten per page, rounded up,
		// matching pageNum=10 in the link), and Next points to page 3.
		String page = browser.get("/tags/ui.jsp?total=35&page=2");
		// The title value must come out HTML-escaped, and the password must show only asterisks,
		// never the bean value.
		String[] expected = {
			"<form name=\"f\" method=\"post\" enctype=\"multipart/form-data\" action=\"/summer/case.do",
			"?action=save&_token=",
			"onSubmit=\"return validate_f();\"",
			"<input id=\"title\" name=\"form.title\" type=\"text\" value=\"Hello &lt;b&gt;\"/>",
			"<input id=\"kindHidden\" name=\"form.kind\" type=\"hidden\" value=\"b\"/>",
			"type=\"password\" value=\"******\"",
			"<input id=\"upload\" name=\"upload\" type=\"file\" value=\"\"/>",
			"type=\"checkbox\" value=\"yes\" checked=\"checked\"",
			"<input id=\"kindA\" name=\"form.kind\" type=\"radio\" value=\"a\"/>",
			"type=\"radio\" value=\"b\" checked=\"checked\"",
			"<textarea id=\"note\" name=\"form.note\" cols=\"20\" rows=\"3\">a note</textarea>",
			"<option value=\"b\" selected=\"selected\">Beta</option>",
			"<option value=\"2\" selected=\"selected\">Level 2</option>",
			"<input id=\"day\" name=\"form.day\" type=\"text\" value=\"2024-03-05\"",
			"OpenDate(\"day\")",
			"<input name=\"_token\" type=\"hidden\" value=\"",
			"<input name=\"Submit\" type=\"submit\" value=\"Submit\"/>",
			"<input name=\"reset\" type=\"reset\" value=\"Reset\"/>",
			"if( !require('title') )",
			"<b>35</b>records, <b>4</b>pages",
			"<a href=\"/summer/tags/ui.jsp?a=1&pageNum=10&page=3\">Next</a>"};
		for (int i = 0; i < expected.length; i++) {
			assertTrue(expected[i] + " in " + page, page.contains(expected[i]));
		}
		// Group 1 keeps the download path without the /summer prefix, so Browser.get can fetch the
		// file the link points to.
		Matcher link = Pattern.compile("href=\"/summer(/zennotec/download/[^\"]+/note.txt)\">the note</a>").matcher(page);
		assertTrue(page, link.find());
		assertEquals("file content", browser.get(link.group(1)));
		// Deletes the example webapp's download directory once the file has been fetched, so the
		// test leaves no files behind.
		FileUtils.deleteDirectory(new File("002_summer/example/src/main/webapp/zennotec"));
		// Captures the query string of the form action, including _token, so the post below
		// replays what the form would submit.
		Matcher action = Pattern.compile("action=\"/summer/case.do[^?\"]*(\\?[^\"]+)\"").matcher(page);
		assertTrue(page, action.find());
		browser.login("admin", "admin");
		// The post has an empty body, so no title is sent and the reply reads saved null by admin;
		// the token taken from the rendered page must still be accepted after login.
		page = browser.post("/case.do" + action.group(1), "");
		assertTrue(page, page.contains("saved null by admin"));
	}

	@Test
	public void pageTagTakesATextPageAsTheFirstAndEncodesOnlyTheQuery() throws Exception {
		// A page value that is not a number is treated as page 1, so Next points to page 2.
		String page = new Browser().get("/tags/ui.jsp?total=35&page=x");
		assertTrue(page, page.contains("<a href=\"/summer/tags/ui.jsp?a=1&pageNum=10&page=2\">Next</a>"));
		PageTag tag = new PageTag();
		tag.setTotal("35");
		tag.setUrl("/list.do");
		// Only the query part is URL-encoded: the space in a=b c becomes +, while /app and
		// /list.do stay as they are.
		tag.setParam("a=b c");
		tag.setUrlEncoding("UTF-8");
		String html = new TagPage().run(tag);
		assertTrue(html, html.contains("<a href=\"/app/list.do?a=b+c&page=2\">"));
	}

	@Test
	public void aQuoteInHtmlAttrStaysInTheAttribute() throws Exception {
		TextTag text = new TextTag();
		text.setName("title");
		text.setValue("v");
		// The attribute is single-quoted and contains double quotes; the tag must write it
		// double-quoted, with each inner quote escaped as &quot;.
		text.setHtmlAttr("title='say \"hi\"'");
		String html = new TagPage().run(text);
		assertTrue(html, html.contains(" title=\"say &quot;hi&quot;\""));
	}

	@Test
	public void anApostropheInAFailMessageStaysInTheScriptString() throws Exception {
		TagPage page = new TagPage();
		FormTag form = new FormTag();
		form.setName("g");
		form.setAction("/case.do");
		form.setValidatable(true);
		// The form is started by hand rather than through run, so it stays open while the text
		// tag, given the form as its parent, adds its validation; doEndTag then writes the
		// collected script.
		form.setPageContext(page.pageContext);
		form.doStartTag();
		TextTag text = new TextTag();
		text.setName("title");
		// The validation string is a rule followed by a quoted fail message that contains an
		// apostrophe.
		text.setValidation("require()'Title can't be empty'");
		page.run(text, form, "");
		form.doEndTag();
		String html = page.output();
		// The apostrophe is escaped with a backslash so the single-quoted script string is not
		// ended early.
		assertTrue(html, html.contains("t_errmess +='<li>Title can\\'t be empty</li>';"));
	}

	@Test
	public void anOnSubmitScriptWithoutASemicolonIsEndedBeforeTheValidation() throws Exception {
		FormTag form = new FormTag();
		form.setName("g");
		form.setAction("/case.do");
		form.setValidatable(true);
		// prep() has no semicolon, so the tag must insert one before return validate_g(), or the
		// two statements would run together.
		form.setOnSubmit("prep()");
		String html = new TagPage().run(form);
		assertTrue(html, html.contains("onSubmit=\"prep();return validate_g();\""));
	}

	@Test
	public void dataDictionaryTags() throws Exception {
		Browser browser = new Browser();
		String page = browser.get("/tags/datadic.jsp");
		String[] expected = {
			"<p id=\"user\">未登录用户</p>",
			"<td class=\"listHead\">主编号</td><td class=\"listHead\">子编号</td><td class=\"listHead\">名称</td>",
			"<td class=\"listInfo\">女</td>\n<td class=\"listInfo\">2</td>",
			"<a href=\"/summer/main.jsp?normalSubCode.mainCode=sex&normalSubCode.subCode=2&orderby=&page=\">Edit</a>",
			"Total <span class=\"pageinfo_number\">1</span>pages",
			"<input style=\"width:98%;\" type=\"text\" name=\"normalSubCode.name\" value=\"女\" maxlength=\"64\">",
			"function checkCode(codeForm)",
			"if( !validateFormFieldWithName(codeForm,'normalSubCode.order',41,",
			"\tif (codeForm.elements.length == 0) return false;\n\n\treturn true;\n}"};
		for (int i = 0; i < expected.length; i++) {
			assertTrue(expected[i] + " in " + page, page.contains(expected[i]));
		}
		// Once logged in, the user paragraph switches from the anonymous label to the admin's
		// display name.
		browser.login("admin", "admin");
		assertTrue(browser.get("/tags/datadic.jsp").contains("<p id=\"user\">Administrator</p>"));
		// a change to the example's code data shows once the code cache is reloaded
		JdbcTemplate db = new JdbcTemplate(new DriverManagerDataSource("jdbc:hsqldb:mem:summer", "sa", ""));
		// Writes straight to the in-memory database named summer, bypassing the service layer, so
		// only the reload request below makes the row visible.
		db.update("INSERT INTO NORMAL_SUBCODE (MAIN_CODE, SUB_CODE, NAME, MAINTAIN, SORT_ORDER, IS_VALID) VALUES (?, ?, ?, 0, 3, TRUE)",
				new Object[] {"sex", "9", "未说明"});
		try {
			browser.get("/sync?proxyName=normalCodeService&reloadMethod=reload");
			page = browser.get("/tags/datadic.jsp");
			assertTrue(page, page.contains("<td class=\"listInfo\">未说明</td>\n<td class=\"listInfo\">3</td>"));
		} finally {
			db.update("DELETE FROM NORMAL_SUBCODE WHERE MAIN_CODE = ? AND SUB_CODE = ?", new Object[] {"sex", "9"});
			browser.get("/sync?proxyName=normalCodeService&reloadMethod=reload");
		}
	}

	@Test
	public void loginUserInfoShowsTheDepartmentAndCorporationOfTheUser() throws Exception {
		Thread thread = Thread.currentThread();
		ClassLoader own = thread.getContextClassLoader();
		// The context class loader is switched to ExampleServer's loader only for the tag runs,
		// and finally restores the old one so the change never leaks into later tests on this
		// thread.
		thread.setContextClassLoader(ExampleServer.loader());
		try {
			String[] types = {"UserDept", "UserCorp"};
			String[] expected = {"秘书科", "总公司"};
			// types and expected pair up by index: UserDept must give the department name and
			// UserCorp the corporation name of the same user.
			for (int i = 0; i < types.length; i++) {
				TagPage page = new TagPage();
				// Builds a read-only Subject (first argument true) whose only principal is the
				// ExampleUser with id 102, and stores it under GlobalKey.KEY_USER.
				page.request.getSession().setAttribute(GlobalKey.KEY_USER, new Subject(true,
						Collections.singleton(new ExampleUser("102", "wang", "王五", null)), Collections.emptySet(), Collections.emptySet()));
				LoginUserInfoTag tag = new LoginUserInfoTag();
				tag.setType(types[i]);
				assertEquals(expected[i], page.run(tag));
			}
		} finally {
			thread.setContextClassLoader(own);
		}
	}

	@Test
	public void codeDynamicLogicAnswersTheChildrenOfAClassCode() throws Exception {
		// Asks for the children of class code 110000 with 110100 selected; the answer must mark
		// that child as selected and as having children.
		String xml = new Browser().get("/ajax?key=loadCode&treeType=classCode&codeType=area&code=110000"
				+ "&filterClass=&filter=&showLevel=&currentLevel=1&selected=110100&selectAllState=&onlyselleaf=false&showInvalid=false");
		assertTrue(xml, xml.contains("<result type=\"ok\"><detail type=\"xmlnode\"><nodes><node id=\"110100\"><content>市辖区</content>"
				+ "<parentId>110000</parentId><canselect>true</canselect><selected>true</selected><haschild>true</haschild></node></nodes>"));
		// an unknown code answers the top-level codes
		xml = new Browser().get("/ajax?key=loadCode&treeType=classCode&codeType=area&code=999999"
				+ "&filterClass=&filter=&showLevel=&currentLevel=1&selected=&selectAllState=&onlyselleaf=false&showInvalid=false");
		// Top-level nodes carry an empty parentId element.
		assertTrue(xml, xml.contains("<nodes><node id=\"110000\"><content>北京市</content><parentId></parentId>"));
		assertTrue(xml, xml.contains("<node id=\"120000\"><content>天津市</content>"));
	}

	@Test
	public void codeTagsShowTheSelectedCodes() throws Exception {
		String page = new Browser().get("/tags/codes.jsp");
		// Each fragment is the output of one code tag with a preset value: the tree script checks
		// 110101, the select and radio mark sub code 2, and among the checkboxes 0101 is checked
		// while 0102 is not.
		String[] expected = {
			"node110101 = node110100.appendChild(\"东城区\", \"110101\", null, XTree.MODE_CHECKED);",
			"document.getElementById(\"form.areaSend\").value = \"110101\";",
			"<div id=\"areaName\">东城区</div>",
			"<option value='2' selected>女</option>",
			"<input type='radio' id='form.sex2' name='form.sex' value='2'  checked >女</td>",
			"value='0101' onclick=\"composeCheckBox('form.post', 'form.post1', null);\" checked>局长",
			"value='0102' onclick=\"composeCheckBox('form.post', 'form.post2', null);\">副局长",
			"value='3' onclick=\"composeCheckBox('form.flags', 'form.flags2', 'bitCode');\" checked>邮寄办理"};
		for (int i = 0; i < expected.length; i++) {
			assertTrue(expected[i] + " in " + page, page.contains(expected[i]));
		}
	}

	@Test
	public void organizationTagsShowTheSelectedDepartment() throws Exception {
		String page = new Browser().get("/tags/organ.jsp");
		// The page holds several variants of the organization tag, each with department 12
		// preselected; it shows up as a readonly name field with a hidden id field, as tree script
		// lines, and as a name list joined by semicolons.
		String[] expected = {
			"value='秘书科' readonly",
			"<input type='hidden' name='form.dept' value='12'>",
			"var node12= node11.appendChild('秘书科', '12');",
			"tree.setRadioCheck(node12,true);",
			"<div id=\"deptNames\">秘书科;财务部</div>",
			"var node1= node.appendChild('总公司', '1');",
			"var node12= node11.appendChild('秘书科', '12',null,null,'/dept.jsp?dept=12','_blank');",
			"<input name='deptShow' type='text'  value='秘书科' readonly",
			"<input type='hidden' name='dept' value='12'>",
			"tree.u_treeType = \"newOrganCode\";",
			"var nodeDept12= nodeDept11.appendChild('秘书科', '12',null);",
			"tree.setRadioCheck(nodeDept12,true);",
			"<div id=\"deptPrinterNames\">秘书科;财务部</div>"};
		for (int i = 0; i < expected.length; i++) {
			assertTrue(expected[i] + " in " + page, page.contains(expected[i]));
		}
	}

	@Test
	public void codeDynamicLogicAnswersOrganizationNodes() throws Exception {
		// In the newOrganCode tree, each node carries a numeric id and an entryId that puts the
		// organ type in front of it, such as Corp2 for 2 and Dept11 for 11.
		String xml = new Browser().get("/ajax?key=loadCode&treeType=newOrganCode&code=Corp1&provider=&loader=&organType=Dept&selected=12&filter=");
		assertTrue(xml, xml.contains("<node id=\"2\" entryId=\"Corp2\">"));
		assertTrue(xml, xml.contains("<node id=\"11\" entryId=\"Dept11\"><mainUrl/><target/><content>办公室</content><showlink/>"
				+ "<parentId>1</parentId><canselect>true</canselect><haschild>true</haschild></node>"));
		// The organCode tree answers the children of department 11 with 12 selected; showlink is
		// =12, and haschild false marks 12 as a leaf.
		xml = new Browser().get("/ajax?key=loadCode&treeType=organCode&code=11&organType=DeptCode&organScope=1&filterClass=&filter=&selected=12"
				+ "&isStrict=false&showInvalid=false&mainUrl=&target=&empExpression=&deptExpression=&corpExpression=");
		assertTrue(xml, xml.contains("<node id=\"12\"><mainUrl></mainUrl><target></target><content>秘书科</content><showlink>=12</showlink>"
				+ "<parentId>11</parentId><canselect>true</canselect><haschild>false</haschild><selected>true</selected></node>"));
	}
}
