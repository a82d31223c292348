/*
 * Base Struts action whose subclasses pass every caught exception through handleExcption, which
 * ends by throwing a BaseException or by rethrowing an AppException. Subclasses call
 * handleAccessControl before doing work. Two injected settings are also held for subclasses: the
 * login-protected method names and an optional validator.
 */
package com.zennotec.summer.web.action;

import com.zennotec.summer.exception.AppException;
import com.zennotec.summer.exception.BaseException;
import com.zennotec.summer.exception.SystemException;
import com.zennotec.summer.security.access.AccessControlService;
import com.zennotec.summer.sys.PropertyResourceHelper;
import com.zennotec.summer.util.cache.CacheManager;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;

/**
 * struts 的Action基础类，提供异常处理、权限检查以及受保护资源和验证器的设置。
 */
public class BaseAction extends Action {
    Logger log = Logger.getLogger(BaseAction.class);

    /**
     * Method names that need a logged-in session. BussinessAction looks names up in it with
     * indexOf, and null means nothing is protected.
     */
    protected List protectedResource;

    /**
     * BussinessAction calls this reflectively through a public validate(ActionMapping,
     * HttpServletRequest) method; when it is null, validation is skipped.
     */
    protected IValidator validator;

    /**
     * 该方法处理业务中所有异常，处理后总是抛出BaseException。
     * SystemException及非BaseException用log.error，AppException用log.debug。
     *
     * @param e
     *            Exception
     * @throws BaseException
     *             BaseException
     */
    protected void handleExcption(Exception e) throws BaseException {
        // Reflective calls hide the real exception, so the target is unwrapped first. A
        // BaseException target is rethrown unchanged, and any other target is wrapped with key
        // error.unknown.
        if (e instanceof InvocationTargetException) {
            InvocationTargetException ite = (InvocationTargetException) e;
            if (ite.getTargetException() instanceof BaseException) {
                BaseException be = (BaseException) ite.getTargetException();
                // The message text is resolved only for logging; the exception that is rethrown
                // keeps its own key and arguments.
                String message = PropertyResourceHelper.getMessage(be
                        .getMessageKey(), be.getMessageArgs());
                if (be instanceof SystemException) {
                    log.error(message, ite.getTargetException());
                } else {
                    log.debug(message);
                }
                throw (BaseException) ite.getTargetException();
            } else {
                log.error("runtime exception", ite.getTargetException());
                throw new SystemException("error.unknown", ite
                        .getTargetException());
            }
        } else {
            if (e instanceof AppException) {
                if (log.isDebugEnabled()) {
                    log.debug("runtime exception:" + e.getMessage());
                }
            } else {
                log.error("runtime exception", e);
            }
            // A BaseException, such as a SystemException, leaves unchanged; anything else is
            // wrapped in a SystemException with key error.unknown.
            if (e instanceof BaseException) {
                throw (BaseException) e;
            } else {
                throw new SystemException("error.unknown", e);
            }
        }
    }

    /**
     * Check user authority.
     *
     * @param request
     *            HttpServletRequest
     * @param path
     *            page path
     * @param action
     *            action
     * @throws BaseException
     *             when no authority.
     */
    protected final void handleAccessControl(HttpServletRequest request,
            String path, String action) throws BaseException {
        AccessControlService accessService = (AccessControlService) CacheManager
                .getCache("accessControlService");
        // A missing accessControlService grants access. Otherwise the service decides from the
        // mapping path and the "action" request parameter.
        if (!(accessService == null || accessService.accessAction(request,
                path, action))) {
            throw new AppException("error.access.noright");
        }
    }

    /**
     * @param protectedResource
     *            The protectedResource to set.
     */
    public void setProtectedResource(List protectedResource) {
        this.protectedResource = protectedResource;
    }

    /**
     * @return Returns the protectedResource.
     */
    public List getProtectedResource() {
        return protectedResource;
    }

    /**
     * set the validator.
     *
     * @param validator
     *            the validator to set
     */
    public void setValidator(IValidator validator) {
        this.validator = validator;
    }
}
