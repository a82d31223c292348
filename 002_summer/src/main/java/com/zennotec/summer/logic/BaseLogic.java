/*
 * Gives logic classes the current request's servlet objects, parameters, uploaded files and login
 * user, all reached through ParameterWrapper.getWrapper(). Parameters can also be written back, or
 * bound into beans, through the same wrapper. On top of these it works out paging values and typed
 * numeric parameters, throwing NumberConvertException when a required number is absent. It also
 * detects Ajax calls from a request header.
 */
package com.zennotec.summer.logic;

import com.zennotec.summer.security.login.IUserInfo;
import com.zennotec.summer.security.login.UserAuthentication;
import com.zennotec.summer.support.datadic.printer.PageInfo;
import com.zennotec.summer.web.action.ForwardInterceptor;
import com.zennotec.summer.web.action.ParameterWrapper;

import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BaseLogic implements ILogic {

    protected final Log logger = LogFactory.getLog(getClass());

    // 获取HttpServletRequest请求对象
    protected HttpServletRequest getHttpRequest() {
        return ParameterWrapper.getWrapper().getRequest();
    }

    // 获取HttpServletResponse回复对象
    protected HttpServletResponse getHttpResponse() {
        return ParameterWrapper.getWrapper().getResponse();
    }

    // 获取ServletContext上下文对象
    protected ServletContext getServletContext() {
        // Passing true makes the servlet API create a session when the request has none, so this
        // call can start a new session.
        return getHttpRequest().getSession(true).getServletContext();
    }

    public Object getParameter(String key) {
        return ParameterWrapper.getWrapper().get(key);
    }

    protected Object getParameter(String key, Class clazz) {
        return ParameterWrapper.getWrapper().get(key, clazz);
    }

    // 获取multivalue数值参数
    protected String[] getParaments(String key) {

        // A multi-valued parameter comes back as the String[] itself. A single value must be a
        // String and is wrapped in a one-element array. A missing key gives null.
        Object value = getParameter(key);

        if (value == null)
            return null;

        if (value instanceof String[]) {

            return (String[]) getParameter(key);

        } else {

            return new String[] { (String) value };
        }
    }

    // 获取参数列表
    protected Map getAllParaments() {

        return ParameterWrapper.getWrapper().getDynProperties();
    }

    // 获取上传文件缓存对象
    protected Object getUploadFiles(String key) {

        // Uploaded files sit in one Map stored under ParameterWrapper.UPLOAD_FILES; null is
        // returned when that map is absent or has no entry for the key.
        Map files = (Map) getParameter(ParameterWrapper.UPLOAD_FILES);

        if (files != null)
            return files.get(key);

        return null;
    }

    /**
     * 功能；注册配置在paraments.xml中的property参数项配置节点
     * 
     * @param name
     *            参数名
     * @param clazz
     *            目标Bean的克隆模板Class
     * @return 返回目标Bean对象
     */
    public Object registerProperty(String name, Class clazz) {

        return ParameterWrapper.getWrapper().registerProperty(name, clazz);
    }

    /**
     * 功能；注册配置在paraments.xml中的property参数项配置节点
     * 
     * @param name
     *            参数名
     * @param destBean
     *            目标Bean
     * @return 返回目标Bean对象
     */
    public Object registerProperty(String name, Object destBean) {

        return ParameterWrapper.getWrapper().registerProperty(name, destBean);
    }

    /**
     * 功能；注册参数对象
     * 
     * @param key 参数名
     * @param value 参数对象
     */
    public void setParameter(String key, Object value) {

        ParameterWrapper.getWrapper().set(key, value);
    }

    /**
     * 功能；注册参数对象
     * 
     * @param key 参数名
     * @param value 参数对象
     * @param forwardInterceptor 拦截器
     */
    public void setParameter(String key, Object value,
            ForwardInterceptor forwardInterceptor) {

        ParameterWrapper.getWrapper().set(key, value, forwardInterceptor);
    }

    /**
     * 功能；设置附加到URL后面的参数
     * 
     * @param urlParameters 附加参数
     */
    public void setUrlParameters(String urlParameters) {

        ParameterWrapper.getWrapper().setAdditionalUrlParameters(urlParameters);
    }

    /**
     * 功能：获取用户信息
     * 
     * @return IUserInfo
     */
    public IUserInfo getUserInfo() {

        return UserAuthentication.getLoginUserInfo(getHttpRequest());

    }

    /**
     * 功能 ： 获取是第几页
     * 
     * @return int(param page的值)
     */
    public int getPageNo() {

        // A missing page value, zero or a negative number all fall back to page 1; for example,
        // page=-2 yields 1.
        Integer intPageNo = (Integer) getParameter("page",
                Integer.class);

        if (intPageNo != null && intPageNo.intValue() > 0)
            return intPageNo.intValue();

        return 1; // 如果没有分页，默认从1开始
    }

    public int getStartRecord(int pageNo, int countPerPage) {
        // Zero-based offset of the first row on a page: page 3 with 20 rows per page gives 20 * (3
        // - 1) = 40.
        return countPerPage * (pageNo - 1);
    }

    // 获取列表分页对象
    public PageInfo createPageInfo() {
        return null;
    }

    /**
     * 功能 ： 获取paraments的值，整型，如果为null，抛异常
     * 
     * @param key 参数名
     * @return 整型参数
     */

    public int getParameterInt(String key) throws NumberConvertException {

        // A null result from the typed lookup becomes a NumberConvertException naming the key, so
        // callers never receive a default value.
        Integer retInteger = (Integer) getParameter(key,
                Integer.class);

        if (null != retInteger) {
            return retInteger.intValue();
        }

        throw new NumberConvertException("param->" + key);

    }

    /**
     * 功能 ： 获取paraments的值，长整型，如果为null，抛异常
     * 
     * @param key 参数名
     * @return 长整型参数
     */
    public long getParameterLong(String key) throws NumberConvertException {

        // Same rule as getParameterInt, applied to long values.
        Long retLong = (Long) getParameter(key,
                Long.class);

        if (null != retLong) {
            return retLong.longValue();
        }

        throw new NumberConvertException("param->" + key);
    }

    public float getParameterFloat(String key) throws NumberConvertException {
        // Float variant; a null lookup result throws with the same "param->" message followed by
        // the key.
        Float retFloat = (Float) this.getParameter(key, Float.class);
        if (null != retFloat) {
            return retFloat.floatValue();
        }
        throw new NumberConvertException("param->" + key);
    }

    /**
     * 判断当前请求是否是ajax方式访问
     * 
     * @return boolean
     */
    public boolean isAjaxRequest() {
        // Only the exact value XMLHttpRequest counts, and the comparison is case-sensitive; a
        // missing header gives null and therefore false.
        String ajaxid = getHttpRequest().getHeader("X-Requested-With");
        return "XMLHttpRequest".equals(ajaxid);
    }
}
