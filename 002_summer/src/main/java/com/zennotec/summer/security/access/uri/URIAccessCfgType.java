/*
 * Matches a request path against a configured regex and, on a match, derives an access key from a
 * template of $n group references. The key is stored as a request attribute, so getAccessKey
 * returns it only after match succeeded on the same request, and null otherwise.
 */
package com.zennotec.summer.security.access.uri;

import com.zennotec.summer.security.access.AccessCfgType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class URIAccessCfgType extends AccessCfgType {

    private static final long serialVersionUID = -3583405521200956219L;

    /**
     * The class name prefix keeps this attribute name distinct from attributes named by other
     * code.
     */
    protected static final String REQUEST_ATTR_ACCESS_KEY = URIAccessCfgType.class
            .getName()
            + "_ACCESS_KEY";

    protected Pattern groupPat;
    protected boolean forwardable; // 是否是跳转目标
    protected Pattern uriPattern;
    protected String accessKeyPattern;

    public URIAccessCfgType() {
        super();

        // Finds group references such as $0 or $12 in the access key template.
        this.groupPat = Pattern.compile("\\$(\\d+)");
        this.forwardable = true;
        this.uriPattern = null;
        // The default $0 makes the whole matched path the access key.
        this.accessKeyPattern = "$0";
    }

    public boolean isForwardable() {
        return forwardable;
    }

    public void setForwardable(boolean forwardable) {
        this.forwardable = forwardable;
    }

    public String getUriPattern() {
        return uriPattern == null ? null : this.uriPattern.pattern();
    }

    public void setUriPattern(String regex) {
        this.uriPattern = Pattern.compile(regex);
    }

    public String getAccessKeyPattern() {
        return this.accessKeyPattern;
    }

    public void setAccessKeyPattern(String akPattern) {
        this.accessKeyPattern = akPattern;
        if (this.accessKeyPattern == null) {
            this.accessKeyPattern = "$0";
        }
    }

    public String getAccessKey(HttpServletRequest request,
            HttpServletResponse response) {
        return (String) request.getAttribute(REQUEST_ATTR_ACCESS_KEY);
    }

    /**
     * 检查请求的URI是否与配置中的URI模式匹配
     * 
     * @param request
     * @param response
     * @return
     */
    public boolean match(HttpServletRequest request, HttpServletResponse response) {
        // With no pattern configured, no request ever matches.
        if (this.uriPattern == null) {
            return false;
        }

        Matcher matcher = this.uriPattern.matcher(this.getRequestPath(request,
                response));
        // matches() requires the entire path to fit the regex, not just part of it.
        if (matcher.matches()) {
            request.setAttribute(REQUEST_ATTR_ACCESS_KEY,
                    this.generateAccessKey(matcher));
            return true;
        }
        return false;
    }

    /**
     * generate access key according to access key pattern
     * 
     * @param matcher
     * @return
     */
    protected String generateAccessKey(Matcher matcher) {
        // Example: regex /app/(\w+)/(\d+)\.do, path /app/user/12.do and template $1_$2; $1 becomes
        // user and pos moves to 4, then $2 becomes 12, giving user_12.
        StringBuffer sbuff = new StringBuffer(this.accessKeyPattern);

        Matcher m = this.groupPat.matcher(sbuff);
        String groupStr = null;
        int pos = 0;
        // find(pos) resets the matcher, so it rereads the buffer after each edit. Advancing pos
        // past the inserted text keeps group values that contain $n from being expanded again.
        while (m.find(pos)) {
            // A reference above the regex's group count throws IndexOutOfBoundsException.
            groupStr = matcher.group(Integer.parseInt(m.group(1)));
            if (groupStr == null) {
                // A group that took no part in the match is removed from the key.
                sbuff.delete(m.start(), m.end());
                pos = m.start();
            } else {
                sbuff.replace(m.start(), m.end(), groupStr);
                pos = m.start() + groupStr.length();
            }
        }

        return sbuff.toString();
    }
}
