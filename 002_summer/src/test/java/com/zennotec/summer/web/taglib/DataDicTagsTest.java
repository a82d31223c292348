package com.zennotec.summer.web.taglib;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.support.ClassPathXmlApplicationContext;

import com.zennotec.summer.support.CodesTestContext;
import com.zennotec.summer.support.datadic.printer.PageInfo;
import com.zennotec.summer.support.normalcode.strcode.NormalSubCode;
import com.zennotec.summer.sys.AppContext;
import com.zennotec.summer.web.taglib.html.InputTableTag;
import com.zennotec.summer.web.taglib.html.LinkParTag;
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
		page.request.setAttribute("pageInfo", new PageInfo(25, 10));
		return page;
	}

	private static NormalSubCode code(String main, String sub, String name) {
		NormalSubCode code = new NormalSubCode();
		code.setMainCode(main);
		code.setSubCode(sub);
		code.setName(name);
		return code;
	}

	@Test
	public void explore() throws Exception {
		TagPage page = page();
		ListTableTag list = new ListTableTag();
		list.setTbName("normalSubCode");
		list.setPropName("codes");
		list.setPropPageName("pageInfo");
		list.setPageContext(page.pageContext);
		list.doStartTag();
		LinkParTag link = new LinkParTag();
		link.setParent(list);
		link.setKey("edit");
		link.setKeyShowName("button.submit");
		link.setMainUrl("main");
		page.run(link, list, "");
		list.doEndTag();
		System.out.println("LIST\n" + page.output());
		page = page();
		InputTableTag input = new InputTableTag();
		input.setTbName("normalSubCode");
		input.setPropName("code");
		input.setKeyHidden(false);
		System.out.println("INPUT\n" + page.run(input));
	}

	private static class SpringHolder extends AppContext {
		SpringHolder() {
			springContext = taglib;
			setInstance(this);
		}
	}
}
