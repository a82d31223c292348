/*
 * Records the last status passed to setStatus so a caller can read it after the wrapped handler
 * finishes.
 */
package com.zennotec.summer.web.dwr;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

class StatusResponseWrapper extends HttpServletResponseWrapper
{
  public StatusResponseWrapper(HttpServletResponse response) {
    super(response);
  }

  /**
   * Stays SC_OK unless setStatus is called, because sendError is not tracked.
   */
  private int cachedStatus = HttpServletResponse.SC_OK;

  public int getCachedStatus() {
    return this.cachedStatus;
  }

  public void setStatus(int sc)
  {
    this.cachedStatus = sc;
    super.setStatus(sc);
  }

  public void setStatus(int sc, String sm)
  {
    this.cachedStatus = sc;
    super.setStatus(sc, sm);
  }
}
