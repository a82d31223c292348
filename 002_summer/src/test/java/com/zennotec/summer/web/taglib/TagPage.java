package com.zennotec.summer.web.taglib;

import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

/**
 * A page for tag tests: runs tags through the JSP tag life cycle on mock servlet objects and
 * collects what they write.
 */
public class TagPage {

	public final MockServletContext servletContext = new MockServletContext();
	public final MockHttpServletRequest request = new MockHttpServletRequest(servletContext);
	public final MockHttpServletResponse response = new MockHttpServletResponse();
	public final MockPageContext pageContext;

	public TagPage() {
		request.setContextPath("/app");
		response.setCharacterEncoding("UTF-8");
		pageContext = new MockPageContext(servletContext, request, response);
	}

	/** Runs the tag with the given body; returns what doStartTag decided. */
	public int run(Tag tag, Tag parent, String body) throws Exception {
		tag.setPageContext(pageContext);
		tag.setParent(parent);
		int start = tag.doStartTag();
		if (start == Tag.EVAL_BODY_INCLUDE || start == BodyTag.EVAL_BODY_BUFFERED) {
			pageContext.getOut().print(body);
		}
		tag.doEndTag();
		return start;
	}

	public String run(Tag tag) throws Exception {
		run(tag, null, "");
		return output();
	}

	public String output() throws Exception {
		pageContext.getOut().flush();
		return response.getContentAsString();
	}
}
