/*
 * Renders data-dictionary tags and HtmlGenerator fields, for the normalSubCode table and for
 * hand-made FieldInfo objects, and checks the HTML they write. page lazily creates a shared
 * tag-library Spring context on top of the codes context from CodesTestContext, and installs it as
 * the AppContext instance through SpringHolder. It returns a TagPage whose request holds two
 * codes, one single code and an empty list. The HtmlGenerator tests read their values from Case.
 */
package com.zennotec.summer.web.taglib;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.springframework.context.support.ClassPathXmlApplicationContext;

import com.zennotec.summer.support.CodesTestContext;
import com.zennotec.summer.support.datadic.DataConstants;
import com.zennotec.summer.support.datadic.memory.FieldInfo;
import com.zennotec.summer.support.datadic.printer.HtmlGenerator;
import com.zennotec.summer.support.normalcode.strcode.NormalSubCode;
import com.zennotec.summer.sys.AppContext;
import com.zennotec.summer.web.taglib.html.InputTableTag;
import com.zennotec.summer.web.taglib.html.ListTableTag;

import org.junit.Test;

/**
 * Data-dictionary tags over the example's dictionary table normalSubCode.
 */
public class DataDicTagsTest {

	/**
	 * Created on the first call to page and kept for the rest of the class; SpringHolder reads it,
	 * so it is set before a SpringHolder is built.
	 */
	private static ClassPathXmlApplicationContext taglib;

	private TagPage page() {
		if (taglib == null) {
			taglib = new ClassPathXmlApplicationContext(new String[] {"applicationContext-taglib.xml"},
					CodesTestContext.get());
		}
		CodesTestContext.get();
		// Building a SpringHolder is enough, because its constructor installs the taglib context
		// as the AppContext instance.
		new SpringHolder();
		TagPage page = new TagPage();
		List codes = new ArrayList();
		codes.add(code("sex", "1", "男"));
		codes.add(code("sex", "2", "女"));
		page.request.setAttribute("codes", codes);
		// codes is the list used by list tables, code (its second entry) is the single bean used
		// by input tables, and none is an empty list.
		page.request.setAttribute("code", codes.get(1));
		page.request.setAttribute("none", new ArrayList());
		return page;
	}

	private static NormalSubCode code(String main, String sub, String name) {
		NormalSubCode code = new NormalSubCode();
		code.setMainCode(main);
		code.setSubCode(sub);
		code.setName(name);
		return code;
	}

	/**
	 * Runs a ListTableTag over the named table and request attribute with an empty body and
	 * returns what it wrote.
	 */
	private String listTable(String tbName, String propName) throws Exception {
		TagPage page = page();
		ListTableTag list = new ListTableTag();
		list.setTbName(tbName);
		list.setPropName(propName);
		page.run(list, null, "");
		return page.output();
	}

	@Test
	public void listTableOfAnEmptyListHasOnlyTheHead() throws Exception {
		String html = listTable("normalSubCode", "none");
		assertTrue(html, html.contains("<td class=\"listHead\">主编号</td>"));
		// An empty list writes the head row with its column titles but no listInfo rows.
		assertTrue(html, !html.contains("listInfo"));
	}

	@Test
	public void unknownTableWritesNoCells() throws Exception {
		// A table name not in the dictionary gives no table cells from either the list tag or the
		// input tag.
		String html = listTable("noSuchTable", "codes");
		assertTrue(html, !html.contains("<td"));
		TagPage page = page();
		InputTableTag input = new InputTableTag();
		input.setTbName("noSuchTable");
		input.setPropName("code");
		input.setKeyHidden(false);
		html = page.run(input);
		assertTrue(html, !html.contains("<td"));
	}

	/**
	 * Supplies 110101 for area, 0102;02 for subject and 3 February 2001 04:05:06 for opened,
	 * because GregorianCalendar months count from 0.
	 */
	public static class Case {
		public String getArea() {
			return "110101";
		}

		public String getSubject() {
			return "0102;02";
		}

		public Date getOpened() {
			return new GregorianCalendar(2001, 1, 3, 4, 5, 6).getTime();
		}
	}

	@Test
	public void editableClassCodeFieldDropsTheFilteredCodes() throws Exception {
		CodesTestContext.get();
		FieldInfo field = new FieldInfo();
		field.setName("area");
		field.setMainCode("area");
		// filter=120000; drops that code, so the script has the 110000 node and no 120000
		// anywhere; with the last argument false the field shows a readonly text box and sends
		// 110101 to the hidden field.
		field.setExtAttributes("filter=120000;");
		StringBuffer html = new StringBuffer();
		new HtmlGenerator().printClassCodeField(html, field, new Case(), "case.area", false);
		assertTrue(html.toString(), html.indexOf("<input id='case.areaShow' name='case.areaShow' type='text'  readonly") > 0);
		assertTrue(html.toString(), html.indexOf("node110000 = node.appendChild(\"北京市\", \"110000\");") > 0);
		assertTrue(html.toString(), html.indexOf("120000") < 0);
		assertTrue(html.toString(), html.indexOf("document.getElementById(\"case.areaSend\").value = \"110101\";") > 0);
	}

	@Test
	public void listTableHeadLinksEscapeTheRequestParameters() throws Exception {
		TagPage page = page();
		// The action parameter holds a quote and a tag; the ordering links in the head write it
		// HTML-escaped, and its raw form must not appear.
		page.request.setParameter("action", "list\"<b>");
		ListTableTag list = new ListTableTag();
		list.setTbName("normalSubCode");
		list.setPropName("codes");
		list.setOrderBy(true);
		page.run(list, null, "");
		String html = page.output();
		assertTrue(html, html.contains("action=list&quot;&lt;b&gt;"));
		assertTrue(html, !html.contains("list\"<b>"));
	}

	@Test
	public void multiClassCodeFieldKeepsACodeFoundInsideAnEarlierOne() throws Exception {
		CodesTestContext.get();
		FieldInfo field = new FieldInfo();
		field.setName("subject");
		field.setMainCode("subject");
		// With ismulti=true the value 0102;02 is kept whole even though 02 also occurs inside
		// 0102, and the hidden field gets it with a trailing semicolon.
		field.setExtAttributes("ismulti=true;");
		StringBuffer html = new StringBuffer();
		new HtmlGenerator().printClassCodeField(html, field, new Case(), "case.subject", false);
		assertTrue(html.toString(), html.indexOf("document.getElementById(\"case.subjectSend\").value = \"0102;02;\";") > 0);
	}

	@Test
	public void readonlyDateTimeFieldShowsTheTime() throws Exception {
		FieldInfo field = new FieldInfo();
		field.setName("opened");
		field.setType(DataConstants.FIELD_TYPE_DateTime);
		StringBuffer html = new StringBuffer();
		// With the last argument true the field is readonly and prints date and time separated by
		// a non-breaking space.
		new HtmlGenerator().printDateTimeField(html, field, new Case(), "case.opened", true);
		assertTrue(html.toString(), html.indexOf("2001-02-03&nbsp;04:05:06") >= 0);
	}

	/**
	 * Sets AppContext's springContext to the shared taglib context and registers itself as the
	 * instance.
	 */
	private static class SpringHolder extends AppContext {
		SpringHolder() {
			springContext = taglib;
			setInstance(this);
		}
	}
}
