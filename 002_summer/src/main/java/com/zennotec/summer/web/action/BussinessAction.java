/*
 * Struts action that maps a request to a public no-argument method on its BussinessActionForm and
 * runs it through the form's interceptor, using the returned string as the forward name. The
 * method name comes from the mapping parameter, or, when that is null, from the last segment of
 * the mapping path. Before any call it checks access, runs the optional validator and sends users
 * who are not logged in away from protected methods to the "nologin" forward. Failures inside the
 * try pass through handleExcption.
 */
package com.zennotec.summer.web.action;

import com.zennotec.summer.exception.AppException;
import com.zennotec.summer.exception.SystemException;
import com.zennotec.summer.security.login.UserAuthentication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 
 * Title: BussinessAction
 * 
 * Description: 支持2种映射方案，mapping的parameter优先。 1：parameter指定method。
 * 2：URL路径最后一段作为method。
 * 
 */
public class BussinessAction extends BaseAction {

    /** SUCCESS_FORWARD. */
    private static final String SUCCESS_FORWARD = "success";

    /** ERR_NOLOGIN. */
    private static final String ERR_NOLOGIN = "nologin";

    /** 不调用任何方法的标记 */
    private static final String NO_METHOD_CALL = "*";

    /**
     *
     * 一定要final，因映射处理和权限检查都放在这里
     *
     */
    public final ActionForward execute(ActionMapping mapping, ActionForm aForm,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        // Runs before the try block, so an access denial is thrown directly instead of going
        // through handleExcption.
        handleAccessControl(request, mapping.getPath(), request
                .getParameter("action"));
        String forward = SUCCESS_FORWARD;
        try {
            // 此类结构必须跟BusinessActionForm配合运行
            if (aForm instanceof BussinessActionForm) {
                BussinessActionForm bean = (BussinessActionForm) aForm;
                if (null != validator) {
                    Method methodValidate = validator.getClass().getMethod(
                            "validate", ActionMapping.class,
                            HttpServletRequest.class);
                    // Reflection makes any exception from validate arrive as an
                    // InvocationTargetException; handleExcption unwraps it, so a BaseException
                    // from the validator aborts the request unchanged.
                    methodValidate.invoke(validator, mapping, request);
                }
                if (bean != null) {

                    Method method = null;
                    String methodName = mapping.getParameter();
                    //如果是需要登录的资源，则判断是否已经登陆了。
                    if (null != protectedResource
                            && protectedResource.indexOf(methodName) != -1
                            && !UserAuthentication.isLogin(request
                                    .getSession())) {
                        // No method is called and the nologin forward is used, which also stops
                        // the path-based fallback below.
                        forward = ERR_NOLOGIN;
                    } else {
                        // 支持URL请求 method 映射
                        if (methodName != null
                                && !NO_METHOD_CALL.equals(methodName)) {
                            try {
                                // getMethod finds public methods only, inherited ones included. An
                                // unknown name throws NoSuchMethodException, which is reported as
                                // error.action.invoke instead of falling back to the path.
                                method = bean.getClass().getMethod(
                                        methodName, null);
                                // Locks on the form so that two requests holding the same form
                                // instance never run its action methods at the same time.
                                synchronized (bean) {
                                    forward = bean.getInterceptor()
                                            .intercept(
                                                    new ActionInvoker(bean,
                                                            method));
                                }
                            } catch (Exception e) {
                                // An AppException found inside the wrapping is rethrown as it is.
                                // Any other failure becomes a SystemException carrying the method
                                // name and the exception class.
                                rethrowAppException(e);
                                throw new SystemException(
                                        "error.action.invoke",
                                        new Object[] { methodName,
                                                e.getClass() }, e);
                            }
                        }
                    }
                    // Reached without a method only when the parameter was null, since a non-null
                    // name either ran or threw. It is skipped for nologin and "*".
                    if (method == null && !ERR_NOLOGIN.equals(forward)
                            && !NO_METHOD_CALL.equals(methodName)) {

                        methodName = mapping.getPath();
                        if (methodName.length() > 1) {
                            // For the path "/user/save", lastIndexOf gives 5, so the name is
                            // "save". A path ending in "/" yields an empty name and no call, which
                            // leaves the forward at success; the length check skips a bare "/".
                            int slash = methodName.lastIndexOf("/") + 1;
                            methodName = methodName
                                    .substring(slash);
                            //如果是需要登录的资源，则判断是否已经登陆了。
                            if (null != protectedResource 
                                    && protectedResource.indexOf(methodName) != -1
                                    && !UserAuthentication.isLogin(request
                                            .getSession())) {
                                forward = ERR_NOLOGIN;
                            } else {
                                // 自动对应映射（URL == method）
                                if (methodName.length() > 0) {
                                    try {
                                        method = bean.getClass()
                                                .getMethod(methodName,
                                                        null);
                                        synchronized (bean) {
                                            forward = bean
                                                    .getInterceptor()
                                                    .intercept(
                                                            new ActionInvoker(
                                                                    bean,
                                                                    method));
                                        }
                                    } catch (Exception e) {
                                        rethrowAppException(e);
                                        throw new SystemException(
                                                "error.action.invoke2",
                                                new Object[] { methodName,
                                                        e.getClass() },
                                                e);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // A form of another type, or no form at all, is reported as an AppException
                // carrying the mapping name and path.
                if (aForm != null) {
                    throw new AppException("error.busaction.form.type",
                            new Object[] { mapping.getName(),
                                    mapping.getPath() });
                } else {
                    throw new AppException("error.busaction.form.null",
                            new Object[] { mapping.getPath(),
                                    mapping.getName() });
                }
            }
        } catch (Exception e) {
            // handleExcption always throws, so findForward is reached only when no exception
            // occurred.
            handleExcption(e);
        }
        return mapping.findForward(forward);
    }

    /**
     * Peels off RuntimeException and InvocationTargetException layers until the first cause of
     * another type, or null. For example, RuntimeException, then InvocationTargetException, then
     * AppException ends by rethrowing the AppException. When that final cause is not an
     * AppException, the method returns normally and the caller wraps the original exception.
     */
    private static void rethrowAppException(Exception e) throws AppException {
        // ActionInvoker wraps the method's InvocationTargetException in a RuntimeException
        Throwable cause = e;
        while (cause instanceof RuntimeException
                || cause instanceof InvocationTargetException) {
            cause = cause.getCause();
        }
        if (cause instanceof AppException) {
            throw (AppException) cause;
        }
    }
}
