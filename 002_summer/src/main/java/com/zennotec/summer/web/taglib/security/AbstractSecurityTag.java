package com.zennotec.summer.web.taglib.security;

import com.zennotec.summer.security.login.UserAuthentication;
import com.zennotec.summer.web.taglib.AbstractTag;

import java.io.IOException;
import java.util.Stack;

import javax.servlet.ServletException;
import javax.servlet.jsp.JspException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

abstract public class AbstractSecurityTag extends AbstractTag {

    private static final Log logger = LogFactory
            .getLog(AbstractSecurityTag.class);

    /**
     * 存储在session中的key，用以存储认证失败时的消息
     */
    public static final String MESSAGE_STORE_KEY = "summer.taglib.auth.message";

    /**
     * 认证失败时要转发的地址
     */
    protected String forward = null;

    /**
     * 认证失败时要显示的消息
     */
    protected String message = null;

    /*
     * (non-Javadoc)
     * 
     * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
     */
    @Override
    public int doStartTag() throws JspException {
        // The stack under this page attribute is optional. When it is present, each evaluation
        // pushes exactly one Boolean: TRUE when auth passes, FALSE when it fails.
        Stack stack = (Stack) pageContext
                .getAttribute("summer.taglib.choose.stack");
        // On success the body is included, and forward and message are ignored.
        if (auth()) {
            //认证通过
            if (null != stack)
                stack.push(Boolean.TRUE);
            return (EVAL_BODY_INCLUDE);
        }

        if (null != stack)
            stack.push(Boolean.FALSE);

        // With forward set, a failure ends the rest of the page (SKIP_PAGE). Without it only this
        // body is skipped and the page goes on. Forward errors are only logged, so SKIP_PAGE is
        // still returned.
        if (null != forward) {
            // The message is saved to the session only when forward is also set, and before the
            // forward so that the forwarded page can show it. Otherwise it is never stored.
            if (null != message) {
                pageContext.getSession().setAttribute(MESSAGE_STORE_KEY,
                        message);
            }
            // 如果forward属性不为空，将请求转发至forward所示页面
            try {
                pageContext.forward(forward);
            } catch (ServletException e) {
                logger.error(e);
            } catch (IOException e) {
                logger.error(e);
            }
            return (SKIP_PAGE);
        } else {
            return (SKIP_BODY);
        }
    }

    /**
     * 认证方法，不同的子类完成实现不同的认证策略
     * @return 认证通过返回true；否则false
     * @throws JspException
     */
    abstract public boolean auth() throws JspException;

    /**
     * 是否已登录
     * @return 已登录true；否则false
     */
    protected boolean isLogin() {
        return UserAuthentication.isLogin(pageContext.getSession());
    }

    /**
     * Pooled tag instances are reused, so forward and message must be cleared here or they carry
     * over to the next use.
     */
    @Override
    public void release() {
        forward = null;
        message = null;
        super.release();
    }

    /**
     * 获取forward属性
     * 
     * @return 认证失败时，转发的页面地址
     */
    public String getForward() {
        return forward;
    }

    /**
     * 设置forward属性
     * 
     * @param forward
     *            要转发的页面地址
     */
    public void setForward(String forward) {
        this.forward = forward;
    }

    /**
     * 获取message属性
     * @return 认证失败要显示的消息
     */
    public String getMessage() {
        return message;
    }

    /**
     * 设置message属性
     * @param message 要显示的内容
     */
    public void setMessage(String message) {
        this.message = message;
    }

}
