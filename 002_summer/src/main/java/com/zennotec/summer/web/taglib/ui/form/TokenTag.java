/*
 * Writes the request's token from SynchroToken.getToken, either as a hidden input named _token or,
 * for any other showtype, as the plain text _token=value. Before use, a showtype that
 * isEmptyAfterTrim reports empty is replaced with "input", both in the renderer and in the getter.
 */
package com.zennotec.summer.web.taglib.ui.form;

import com.zennotec.summer.util.StringUtils;
import com.zennotec.summer.util.SynchroToken;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

/**
 * Renders the synchronizer token, as a hidden input or as a name=value pair.
 */
public class TokenTag extends InputTag {
    
	private static final long serialVersionUID = 1L;
    
    /**
     *   input代表使用input显示，其他值代表使用文本显示，显示传递参数的名值对信息
     */
    private String showtype = "input";
    
    public String renderInputElement() throws JspException{
        if (StringUtils.isEmptyAfterTrim(showtype)) {
            showtype = "input";
        }

        // The comparison is case-sensitive, so "Input" produces the text form.
        if (showtype.equals("input")) {
            StringBuffer results = new StringBuffer("<input");
            
            //名称和类型都是固定的，不用自己配置
            renderAttribute(results, "name", "_token",true);
            renderAttribute(results, "type", "hidden");
            
            // 设置值
            renderAttribute(results, "value", SynchroToken
                    .getToken((HttpServletRequest) pageContext.getRequest()));
            
            results.append("/>");
            return results.toString();
        } else {
            StringBuffer results = new StringBuffer();
            // Only the name=value text is returned, with no markup around it.
            results.append("_token=").append(
                    SynchroToken.getToken((HttpServletRequest) pageContext
                            .getRequest()));
            return results.toString();
        }
    }
    
    public String getShowtype() {
        if (StringUtils.isEmptyAfterTrim(showtype)) {
            showtype = "input";
        }
        return showtype;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }
    
	/**
	 * Releases all properties.
	 */
    public void release() {
        // Leaves showtype null after the inherited release; the renderer and getter re-check it
        // before use.
        super.release();
        setShowtype(null);
    }
}
