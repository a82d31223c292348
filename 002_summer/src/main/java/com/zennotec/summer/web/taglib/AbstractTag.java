/*
 * Base class for custom JSP tags. doStartTag calls the beforeRender, render and afterRender hooks
 * in that order, writes any non-null HTML from render to the page, and returns afterRender's
 * value, which skips the body by default. Helper methods resolve attribute values through
 * EvalHelper against this tag's pageContext and map scope names to PageContext constants.
 */
package com.zennotec.summer.web.taglib;

import com.zennotec.summer.taglib.ui.ExpressionUtils;
import com.zennotec.summer.web.taglib.util.EvalHelper;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.taglib.TagUtils;

/**
 * 所有自定义标签的父类
 */
public class AbstractTag extends BodyTagSupport {
	
	private static final long serialVersionUID = -4164681972031674753L;
	public static final String SCOPE_PAGE = "page";
	public static final String SCOPE_REQUEST = "request";
	public static final String SCOPE_SESSION = "session";
	public static final String SCOPE_SERVLET = "servlet";
	/** Jakarta Commons Logging instance. */
	protected final Log logger = LogFactory.getLog(getClass()); //为所有子类提供Log;

	/**
     * 将scope名称转换为PageContext中的scope常量, 未知时为page.
     *
     * @return int PageContext的scope常量
     */
    public static int convertScope(String scope) {
    	// scope must not be null, because equals is called on it. Note that "servlet" maps to
    	// application scope, and any unmatched name such as "application" falls back to page
    	// scope.
    	if (scope.equals(SCOPE_PAGE)) {
            return PageContext.PAGE_SCOPE;
        } else if (scope.equals(SCOPE_REQUEST)) {
            return PageContext.REQUEST_SCOPE;
        } else if (scope.equals(SCOPE_SESSION)) {
            return PageContext.SESSION_SCOPE;
        } else if (scope.equals(SCOPE_SERVLET)) {
            return PageContext.APPLICATION_SCOPE;
        }
        return PageContext.PAGE_SCOPE;
    }
    
	public String parseExpress2String(String attrName,String attrValue) throws JspException{
		return EvalHelper.evalString(attrName, attrValue, this, pageContext);
	}

	public Object parseExpress(String attrName,String attrValue) throws JspException{
		Object result = EvalHelper.eval(attrName, attrValue, this, pageContext);
		if (logger.isTraceEnabled())
			logger.trace("Parse ["+attrValue+"] to ["+result+"].");
		return result;
	}

	/**
	 * 查找pageContext中的对象, 然后通过Expression-Language.
	 * 
	 * @param key
	 * @return the found object.
	 */
	public Object lookup(final String key) {
		// findAttribute searches page, request, session and application scope. Only when it finds
		// nothing is the key evaluated as ${key}, so a dotted key like user.name can still reach a
		// bean property.
		Object result = pageContext.findAttribute(key);
		if (result != null) {
			return result;
		} else {
			try {
				return EvalHelper.eval("A object in pageContext",
						"${" + key + "}", this, pageContext);
			} catch (JspException e) {
				// An evaluation failure is logged and returned as null, so callers cannot tell it
				// apart from a missing value.
				logger.error("", e);
				return null;
			}
		}
	}
	
	/**
	 * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
	 */
	public int doStartTag() throws JspException {
		try {
			beforeRender();
			String sHtml = render();
			if (sHtml != null) {
				TagUtils.getInstance().write(pageContext, sHtml);
			}
		} catch (JspException e) {
			logger.error(e);
			throw e;
		}
		return afterRender();
	}

	/**
	 * 子类实现
	 */
	protected String render() throws JspException  {
		return null;
	}

	/**
	 * 默认空, 子类可以覆盖;
	 */
	protected int afterRender() {
		return SKIP_BODY;
	}

	/**
	 * 默认空, 子类可以覆盖;
	 * @throws JspException
	 */
	protected void beforeRender() throws JspException {

	}
	
	/**
	 * 默认实现, 子类可以覆盖;
	 * @return
	 * @throws JspException
	 */
	public int doEndTag() throws JspException {
		// release clears the tag's state at the end of each use, because containers may reuse tag
		// instances. EVAL_PAGE then lets the rest of the page run.
		release();
		return EVAL_PAGE;
	}
	

	 public List parseAttr2List(String filter)
	    throws JspException {
	    List lstAttr = new ArrayList();
	    // Null or empty input, or an EL result of null, gives an empty list. A List result is
	    // returned as the same object, not a copy. A String[] is copied element by element, a
	    // String is split on semicolons, and any other value becomes one toString entry. Plain
	    // text is split too, so "a;b" gives [a, b].
	    if(null==filter||"".equals(filter))
	      return lstAttr;
	    if(ExpressionUtils.isElExpression(filter)) {
	      Object obj = parseExpress("filter",filter);
	      if(obj!=null) {
	      if(obj instanceof List) {
	        lstAttr = (List)obj;
	      }
	      else if(obj instanceof String[]) {
	        String[] sArrStr = (String[])obj;
	        for(int i=0;i<sArrStr.length;i++) {
	          lstAttr.add(sArrStr[i]);
	        }
	      }
	      else if(obj instanceof String) {
	        String[] sArrStr = ((String)obj).split(";");
	        for(int i=0;i<sArrStr.length;i++) {
	          lstAttr.add(sArrStr[i]);
	        }
	      }
	      else {
	        lstAttr.add(obj.toString());
	      }
	      }
	    }
	    else {
	      String[] sArrStr = filter.split(";");
	      for(int i=0;i<sArrStr.length;i++) {
	        lstAttr.add(sArrStr[i]);
	      }
	    }
	   	
	    return lstAttr;
	  }
	public PageContext getPageContext() {
		return pageContext;
	}
}
