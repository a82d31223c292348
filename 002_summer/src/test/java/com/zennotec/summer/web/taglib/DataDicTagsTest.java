package com.zennotec.summer.web.taglib;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.support.ClassPathXmlApplicationContext;

import com.zennotec.summer.support.CodesTestContext;
import com.zennotec.summer.support.normalcode.strcode.NormalSubCode;
import com.zennotec.summer.sys.AppContext;
import com.zennotec.summer.web.taglib.html.InputTableTag;
import com.zennotec.summer.web.taglib.html.ListTableTag;

import org.junit.Test;

/**
 * Data-dictionary tags over the example's dictionary table normalSubCode.
 */
public class DataDicTagsTest {

	private static ClassPathXmlApplicationContext taglib;

	private TagPage page() {
		if (taglib == null) {
			taglib = new ClassPathXmlApplicationContext(new String[] {"applicationContext-taglib.xml"},
					CodesTestContext.get());
		}
		CodesTestContext.get();
		new SpringHolder();
		TagPage page = new TagPage();
		List codes = new ArrayList();
		codes.add(code("sex", "1", "男"));
		codes.add(code("sex", "2", "女"));
		page.request.setAttribute("codes", codes);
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
		assertTrue(html, !html.contains("listInfo"));
	}

	@Test
	public void unknownTableWritesNoCells() throws Exception {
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

	private static class SpringHolder extends AppContext {
		SpringHolder() {
			springContext = taglib;
			setInstance(this);
		}
	}
}
