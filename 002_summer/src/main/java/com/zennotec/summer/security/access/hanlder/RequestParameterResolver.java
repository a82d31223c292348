/*
 * Resolves each EL variable name to the request parameter of that name, returning null when the
 * parameter is absent.
 */
package com.zennotec.summer.security.access.hanlder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.el.ELException;
import javax.servlet.jsp.el.VariableResolver;

public class RequestParameterResolver implements VariableResolver {
   
   private HttpServletRequest mCtx;
   public RequestParameterResolver(
         HttpServletRequest pCtx) {
      mCtx=pCtx;
   }       
   public Object resolveVariable(String pName) throws ELException {
      return mCtx.getParameter(pName);
   }
}
