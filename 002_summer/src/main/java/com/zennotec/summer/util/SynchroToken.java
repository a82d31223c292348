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
    String formToken = request.getParameter("_token");
    String sessionToken = (String)session.getAttribute("_token");
    if (formToken != null) {
      if (sessionToken == null)
      {
        session.setAttribute("_curaction", request.getParameter("action"));
        session.setAttribute("_token", formToken);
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
      session.removeAttribute("_token");
      session.removeAttribute("_curaction");
    }
    return token;
  }

  static final String getTOKEN_NAME() {
    return "_token";
  }
}
