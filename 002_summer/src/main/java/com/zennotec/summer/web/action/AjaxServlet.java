/*
 * Serves Ajax requests by checking access, finding the configured logic object and method, calling
 * it and writing the outcome as a UTF-8 XML document. After the access check it reads an
 * AjaxAccess from the request attribute CacheAccessHandler.REQUEST_ATTR_ACCESS, which names the
 * logic and its method. The logic is taken from the Spring context when a bean of that name
 * exists, and otherwise created by ReflectUtils from the same name. Output is a result/detail
 * envelope shaped by the logic's result type, and any failure becomes an exception element in the
 * response instead of an HTTP error.
 */
package com.zennotec.summer.web.action;

import com.zennotec.summer.exception.AppException;
import com.zennotec.summer.exception.BaseException;
import com.zennotec.summer.exception.SystemException;
import com.zennotec.summer.logic.AjaxLogic;
import com.zennotec.summer.security.access.AccessControlService;
import com.zennotec.summer.security.access.ajax.AjaxAccess;
import com.zennotec.summer.security.access.hanlder.CacheAccessHandler;
import com.zennotec.summer.sys.AppContext;
import com.zennotec.summer.sys.PropertyResourceHelper;
import com.zennotec.summer.util.ReflectUtils;
import com.zennotec.summer.util.cache.CacheManager;

import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.MessageResources;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.context.ApplicationContext;

public class AjaxServlet extends HttpServlet {

    private static final long serialVersionUID = 3231638346116857168L;

    private static Log log = LogFactory.getLog(AjaxServlet.class);

    public static final String RESULT_TYPE_OK = "ok";

    public static final String RESULT_TYPE_EXCEPTION = "exception";

    /**
     * Struts message resources read once in init and handed to each exception's getAjaxString when
     * error XML is built; the field is null if the servlet context holds no such attribute.
     */
    protected MessageResources message;

    public void init() throws ServletException {
        super.init();
        // 获得Struts的MessageResources
        message = (MessageResources) this.getServletContext().getAttribute(
                "org.apache.struts.action.MESSAGE");
    }

    /**
     * GET请求交由doPost处理.
     *
     * @param req
     * @param res
     * @throws ServletException
     */
    public void doGet(HttpServletRequest req, HttpServletResponse res)
            throws ServletException {
        doPost(req, res);
    }

    /**
     * 处理POST请求.
     *
     * @param req
     * @param res
     * @throws ServletException
     */
    public void doPost(HttpServletRequest req, HttpServletResponse res)
            throws ServletException {
        res.setContentType("text/xml; charset=UTF-8");
        PrintWriter writer = null;
        // Starts as "str" so that, if anything fails before the logic reports its type, the
        // finally block still closes the result element.
        String resultType = "str";
        StringBuffer sbResult = new StringBuffer();
        sbResult.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        try {
            writer = res.getWriter();

            // 权限检查
            handleAccessControl(req);

            AjaxAccess ajaxAcs = (AjaxAccess) req
                    .getAttribute(CacheAccessHandler.REQUEST_ATTR_ACCESS);
            // A missing attribute is raised here explicitly; the catch below reports it as a
            // SystemException with key error.unknown.
            if (ajaxAcs == null) {
                throw new NullPointerException("no ajax access-control config!");
            }

            // 是否在spring中配置，若有则取出，否则用ReflectUtils反射出一个实例
            AjaxLogic logic = null;
            try {
                ApplicationContext ctx = AppContext.getInstance()
                        .getSpringContext();
                // A missing bean is not an error: the exception is swallowed and logic stays null,
                // so the reflective fallback runs.
                logic = (AjaxLogic) ctx.getBean(ajaxAcs.getLogic());
            } catch (NoSuchBeanDefinitionException e) {

            }
            if (null == logic) {
                //取得实际执行logic逻辑类
                logic = (AjaxLogic) ReflectUtils.newInstance(ajaxAcs.getLogic());
            }
            // The type is reset before the call and read only after it, so whatever the called
            // method leaves in place decides how detail is wrapped.
            logic.initAjaxResultType();
            // MethodUtils wraps anything the logic method throws in an InvocationTargetException,
            // which the catch block unwraps to find a BaseException.
            String detail = (String) MethodUtils.invokeMethod(logic, ajaxAcs
                    .getMethod(), null);
            resultType = logic.getAjaxResultType();

            //ajax返回结果,格式如下:
            //<?xml version="1.0" encoding="UTF-8"?>
            //<result type="ok">
            //	<detail type=“xmlnode或str”>
            //		xmlnode格式时：
            //			<employe>
            //				<user>aaaaa</user>
            //				<role></role>
            //			</employe>
            //			<employe>
            //				<user>bbbbbb</user>
            //				<role></role>
            //			</employe>
            //		str格式时：
            //			<![CDATA[XXxXXXXXXXXXXXXX]]>
            //	</detail>	
            //</result>	
            //注意xmlnode格式时返回的xmlnode必须为合法的xml片断,不需要xml版本头.
            //若ajax需要返回xml,则detail type必须为xml，整个Response数据即为返回的xml字符串
            sbResult.append("<result type=\"").append(RESULT_TYPE_OK).append(
                    "\">").append("<detail type=\"").append(resultType).append(
                    "\">");
            // An "xmlnode" detail is inserted unescaped and must be a well-formed fragment, a
            // "str" detail goes into a CDATA section, and any other type leaves the detail element
            // empty.
            if ("xmlnode".equals(resultType)) {
                sbResult.append(detail);
            } else if ("str".equals(resultType)) {
                sbResult.append("<![CDATA[").append(detail).append("]]>");
            }
            sbResult.append("</detail>");
            // For "xml", the whole envelope, declaration included, is discarded and the raw detail
            // becomes the entire response. The finally block then adds no closing tag.
            if ("xml".equals(resultType)) {
                sbResult.delete(0, sbResult.length());
                sbResult.append(detail);
            }

        } catch (Exception e) {
            // No append after the envelope header can throw, so on failure the buffer holds only
            // the declaration and the exception XML follows it directly. A BaseException target
            // keeps its type and key, while any other target becomes a SystemException with key
            // error.unknown.
            if (e instanceof InvocationTargetException) {
                InvocationTargetException ite = (InvocationTargetException) e;
                if (ite.getTargetException() instanceof BaseException) {
                    BaseException be = (BaseException) ite.getTargetException();
                    String message = PropertyResourceHelper.getMessage(be
                            .getMessageKey(), be.getMessageArgs());
                    // With no message text for the key, the key is switched to error.unknown
                    // before the exception XML is built from it.
                    if (null == message) {
                        log.error("error on getMessage:"
                                + be.getMessageKey(), e);
                        be.setMessageKey("error.unknown");
                    }
                    // Only system exceptions get a stack trace in the log; other business
                    // exceptions log just the message.
                    if (be instanceof SystemException) {
                        log.error(message, ite.getTargetException());
                    } else {
                        log.error(message);
                    }
                    sbResult.append(this.getExceptionXML(be));
                } else {
                    log.error("error:", ite.getTargetException());
                    BaseException be = new SystemException("error.unknown", ite
                            .getTargetException());
                    sbResult.append(this.getExceptionXML(be));
                }
            } else {
                log.error("error:", e);
                BaseException be = new SystemException("error.unknown", e);
                sbResult.append(getExceptionXML(be));
            }

        } finally {
            // Runs on success and failure alike, so the result element is closed whether the
            // envelope or getExceptionXML opened it. If getWriter failed, nothing is written at
            // all.
            if (!"xml".equals(resultType)) {
                sbResult.append("</result>");
            }
            if (null != writer) {
                writer.write(sbResult.toString());
            }
        }
    }

    /**
     * 根据异常对象产生xml格式的异常详细信息.
     *
     * @param be
     * @return xml格式的异常信息
     */
    protected String getExceptionXML(BaseException be) {
        StringBuffer sbuff = new StringBuffer();
        // The result element is left open here; doPost's finally block appends the closing tag.
        sbuff.append("<result type=\"").append(RESULT_TYPE_EXCEPTION).append(
                "\">").append("<exception type=\"").append(
                be.getType()).append("\">").append(
                be.getAjaxString(message)).append(
                be.getAjaxErrorStack()).append("</exception>");
        return sbuff.toString();
    }

    /**
     * Check user authority.
     *
     * @param request
     *            HttpServletRequest
     * @throws BaseException
     *             when no authority.
     */
    protected final void handleAccessControl(HttpServletRequest request)
            throws BaseException {
        AccessControlService accessService = (AccessControlService) CacheManager
                .getCache("accessControlService");
        String key = request.getParameter("key");
        // Access is granted when no accessControlService is cached, or when that service approves
        // the request's "key" parameter. Otherwise an AppException is thrown, which doPost reports
        // as exception XML.
        if (!(accessService == null || accessService.accessAjax(request, key))) {
            throw new AppException("error.access.noright");
        }
    }
}
