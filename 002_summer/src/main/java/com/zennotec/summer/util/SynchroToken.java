/*
 * Session token check against repeated form submission: getToken returns a time-based token and
 * clears the stored token and action from the session. checkToken accepts a request with no _token
 * parameter, or the first request carrying one since that clear, which it records in the session
 * together with the action parameter. Any later request with a token is refused until getToken
 * runs again.
 */
package com.zennotec.summer.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class SynchroToken
{
  public static final String TOKEN_NAME = "_token";
  public static final String TOKEN_CURR_ACTION = "_curaction";

  public static boolean checkToken(HttpServletRequest request)
  {
    boolean isEqual = false;
    HttpSession session = request.getSession();
    String formToken = request.getParameter(TOKEN_NAME);
    String sessionToken = (String)session.getAttribute(TOKEN_NAME);
    if (formToken != null) {
      if (sessionToken == null)
      {
        session.setAttribute(TOKEN_CURR_ACTION, request.getParameter("action"));
        session.setAttribute(TOKEN_NAME, formToken);
        isEqual = true;
      }
    }
    else isEqual = true;

    return isEqual;
  }

  public static String getToken(HttpServletRequest request)
  {
    String token = "" + System.currentTimeMillis();
    HttpSession session = request.getSession();
    if (session != null) {
      session.removeAttribute(TOKEN_NAME);
      session.removeAttribute(TOKEN_CURR_ACTION);
    }
    return token;
  }

  static final String getTOKEN_NAME() {
    return TOKEN_NAME;
  }
}
