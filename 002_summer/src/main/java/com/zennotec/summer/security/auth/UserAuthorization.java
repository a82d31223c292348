/*
 * Stores the provider's UserRight in the session under UserRight, and offers static checks that
 * read it back. Rights expressions are turned into strings of 1, 0 and operators, which Expression
 * then evaluates. Every check returns false until loadUserRight has run for the session.
 */
package com.zennotec.summer.security.auth;

import com.zennotec.summer.util.Expression;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class UserAuthorization {
    protected IAuthProvider provider;

    public IAuthProvider getProvider() {
        return provider;
    }

    public void setProvider(IAuthProvider provider) {
        this.provider = provider;
    }

    /**
     * Replaces any rights already held in the session.
     */
    public void loadUserRight(HttpServletRequest request) {
        UserRight userRight = provider.loadUserRight(request);
        request.getSession().setAttribute("UserRight", userRight);
    }

    /**
     * 将权限表达式转换为计算表达式.
     * 
     * @param right
     * @return
     */
    private static String parseRights2Exp(HttpServletRequest request,
            String right) {
        // A null expression becomes 1, which grants access.
        if (null == right) {
            return "1";
        }
        StringBuffer exp = new StringBuffer();

        int head = 0;
        boolean isLetter = false;
        for (int i = 0; i < right.length(); i++) {
            char ch = right.charAt(i);
            // Words are split only on parentheses and spaces, and each of those delimiters is
            // copied through unchanged. So a|b without spaces is read as a single right name.
            if (ch != '(' && ch != ')' && ch != ' ') {
                if (!isLetter) {
                    head = i;
                    isLetter = true;
                }
            } else {
                // 如果isLetter为true, 则表示刚结束一个词, 该词为关键字或权限名
                if (isLetter) {
                    String token = right.substring(head, i);
                    if ("or".equalsIgnoreCase(token) || "|".equals(token)) {
                        exp.append("|");
                    } else if ("and".equalsIgnoreCase(token)
                            || "&".equals(token)) {
                        exp.append("&");
                    } else {
                        // Example: for (admin or edit) and view, where the user holds admin and
                        // view, the result is (1 | 0) & 1.
                        boolean isTrue = checkRight(request, token);
                        exp.append(isTrue ? 1 : 0);
                    }

                    isLetter = false;
                }

                exp.append(ch);
            }
        }
        // Adds the last word when the expression ends without a delimiter.
        if (isLetter) {
            String token = right.substring(head, right.length());
            boolean isTrue = checkRight(request, token);
            exp.append(isTrue ? 1 : 0);
        }

        return exp.toString();
    }

    /**
     * 根据权限表达式, 判断是否满足.
     * 
     * @param request
     * @param rightExpress
     * @return true 满足权限
     */
    public static boolean checkRightByRightExpress(HttpServletRequest request,
            String rightExpress) {
        String expRight = parseRights2Exp(request, rightExpress);
        return Expression.evaluateExpression(expRight);
    }

    /**
     * 根据权限列表, 判断是否满足.
     * 
     * @param request
     * @param rid
     * @return true 满足权限
     */
    public static boolean checkRight(HttpServletRequest request, List rid) {
        // A null list grants access, and so does an empty list, since the loop never fails.
        if (null == rid) {
            return true;
        }
        // getSession() creates a session if there is none; a new session has no rights, so the
        // check fails.
        HttpSession session = request.getSession();
        UserRight right = (UserRight) session
                .getAttribute("UserRight");
        if (right == null) {
            return false;
        }
        Map mp = right.getRight();
        int size = rid.size();
        for (int i = 0; i < size; i++) {
            // Every id in the list must be present; the ids are combined with AND.
            if (mp.get(rid.get(i)) == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * 根据权限标识判断是否满足权限.
     * 
     * @param request
     * @param rid
     * @return
     */
    public static boolean checkRight(HttpServletRequest request, String rid) {
        if (rid == null) {
            return true;
        }
        HttpSession session = request.getSession();
        UserRight right = (UserRight) session
                .getAttribute("UserRight");
        if (right == null) {
            return false;
        }

        Map mp = right.getRight();

        return mp.get(rid) != null;
    }

    /**
     * Returns null if loadUserRight has not run for this session.
     */
    public static UserRight getUserRight(HttpServletRequest request) {
        HttpSession session = request.getSession();
        UserRight right = (UserRight) session
                .getAttribute("UserRight");
        return right;
    }
}
