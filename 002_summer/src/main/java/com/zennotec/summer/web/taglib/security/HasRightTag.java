/*
 * Restricts its body to users who hold a named right. The inherited start tag calls auth, which
 * checks in order: no right attribute set, then login, then two reserved right names, and only
 * then the full right check against the current request. A failed check skips the body or
 * forwards, as the base class decides.
 */
package com.zennotec.summer.web.taglib.security;

import com.zennotec.summer.security.auth.UserAuthorization;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

/**
 * 是否拥有指定权限的taglib
 * 
 */
public class HasRightTag extends AbstractSecurityTag {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 6816339148654974238L;

    /**
     * 权限
     */
    private String right = null;

    /**
     * 认证要求：
     * <ul>
     * <li>屏蔽未登录的用户</li>
     * <li>对于拥有<code>noright</code>的用户也屏蔽</li>
     * <li>对于拥有<code>own_right</code>的用户开放</li>
     * <li>检验结果</li>
     * </ul>
     * 
     * @return <ul>
     *         <li>如果right属性为空,返回true</li>
     *         <li>如果right属性为noright返回false</li>
     *         <li>如果right属性为own_right返回true</li>
     *         <li>以上都不是返回是否通过权限检测的值</li>
     *         </ul>
     * @throws JspException
     * @see com.zennotec.summer.web.taglib.security.AbstractSecurityTag#auth()
     */
    public boolean auth() throws JspException {
        // A tag with no right attribute always passes, even for a user who is not logged in,
        // because this test comes before the login check.
        if (null == right)
            return true;

        if (!isLogin()) // 屏蔽没性登录的
            return false;

        // Both reserved names are matched exactly. For a logged-in user, "summer_noright" always
        // fails and "summer_own_right" always passes.
        if ("summer_noright".equals(right)) // 如果指定了分配“无任何权限”对应的权限名称
            return false;
        if ("summer_own_right".equals(right)) // 如果指定了分配“拥有全部权限”对应的权限名称
            return true;

        return checkRight();
    }

    /**
     * 校验是否有权限
     * 
     * @return 当前用户拥有right属性指定的权限则返回true，否则返回false
     */
    protected boolean checkRight() {
        // The right expression is handed unchanged to UserAuthorization together with the current
        // HTTP request.
        final HttpServletRequest request = (HttpServletRequest) pageContext
                .getRequest();
        return UserAuthorization.checkRightByRightExpress(request, right);
    }

    @Override
    public void release() {
        this.right = null;
        super.release();
    }

    /**
     * 获取right属性
     * @return 权限
     */
    public String getRight() {
        return right;
    }

    /**
     * 设置right属性
     * @param right 权限
     */
    public void setRight(String right) {
        this.right = right;
    }

}
