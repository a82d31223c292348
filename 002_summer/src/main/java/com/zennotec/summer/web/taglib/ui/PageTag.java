/*
 * Writes a pagination bar, followed by the tag body. doStartTag evaluates the total and per-page
 * counts and works out the page count and the current page from the "page" request parameter. It
 * then builds one link prefix ending in "page=", optionally URL-encoding it. render appends each
 * page number to that shared prefix. It lays out a summary, previous/next links, a window of page
 * links and, above ten pages, a jump box. Its labels come from the PropertyResource.MESSAGE
 * bundle.
 */
package com.zennotec.summer.web.taglib.ui;

import com.zennotec.summer.sys.PropertyResource;
import com.zennotec.summer.web.taglib.util.EvalHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.taglib.TagUtils;
import org.apache.struts.util.MessageResources;
import org.apache.struts.util.ResponseUtils;

/**
 * 分页标签
 */
public class PageTag extends AbstractUITag {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    private static final Log log = LogFactory.getLog(PageTag.class);

    /**
     * 默认每页记录数
     */
    private static final int DEFAULT_PAGENUM = 10;

    /**
     * 分页风格
     */
    private String style = "default";

    /**
     * 总记录数
     */
    private String total;

    /**
     * Url的编码
     */
    private String urlEncoding = null;

    /**
     * 每页的记录数
     */
    private String pageNum;

    /**
     * 分页后跳转的url
     */
    private String url;

    /**
     * 其它需要传递的参数
     */
    private String param;

    public int doStartTag() throws JspException {

        try {
            Long total = (Long) EvalHelper.evalObject("total", getTotal(),
                    this, Long.class, pageContext);
            Integer perPage = (Integer) EvalHelper.evalObject("pageNum",
                    getPageNum(), this, Integer.class, pageContext);
            // A missing total counts as zero records. A missing per-page value uses
            // DEFAULT_PAGENUM, which is 10.
            long iTotal = (null == total) ? 0 : total.longValue();
            int iPerPage = (null == perPage) ? DEFAULT_PAGENUM : perPage
                    .intValue();

            // A per-page value of zero is replaced before the division below, which would
            // otherwise divide by zero.
            if (0 == iPerPage) {
                iPerPage = 20;
                if (log.isDebugEnabled()) {
                    log.debug("PageNum is zero ,using default pageNum instead.");
                }
            }

            // Ceiling division: 25 records at 10 per page give 3 pages, and 30 records give
            // exactly 3.
            long totalPage = (iTotal % iPerPage == 0) ? iTotal / iPerPage
                    : (iTotal / iPerPage + 1);
            String strCurrPage = pageContext.getRequest().getParameter("page");
            // A missing, empty or non-numeric "page" parameter means page 1.
            long currPage;
            try {
                currPage = (null == strCurrPage || strCurrPage.length() == 0) ? 1
                        : Long.parseLong(strCurrPage.trim());
            } catch (NumberFormatException e) {
                currPage = 1;
            }

            // The current page is capped at the page count. With no records, totalPage is 0, so
            // currPage becomes 0 and no page links, previous link or next link are rendered.
            if (currPage > totalPage)
                currPage = totalPage;

            HttpServletRequest request = (HttpServletRequest) pageContext
                    .getRequest();

            String URL = parseExpress2String("url", url);

            // Without a url attribute, the current servlet path is used. The context path is
            // prepended below in both cases, so a supplied url must be relative to the context.
            if (null == URL) {
                URL = request.getServletPath();
                if (log.isDebugEnabled()) {
                    log.debug(new StringBuffer().append(
                            "Hasn't set url. Set it with current URI:").append(
                            URL).toString());
                }

            }

            String otherParams = parseExpress2String("param", getParam());

            StringBuffer realUrl = new StringBuffer().append(request
                    .getContextPath()).append(URL).append("?");
            if (otherParams != null) {
                realUrl.append(otherParams);
            }

            // pageNum is carried in the links only when the attribute was given, and it holds the
            // effective per-page value, after any zero has been replaced.
            if (getPageNum() != null) {
                realUrl.append("&").append("pageNum").append("=").append(
                        iPerPage);
            }
            // The prefix deliberately ends with "page=", so each link is completed by appending a
            // page number. With no other parameters it reads like "/ctx/list.do?&page=".
            realUrl.append("&").append("page").append("=");

            // Encoding is applied to the query names and values of the prefix before any page
            // number is appended.
            if (urlEncoding != null) {
                realUrl = new StringBuffer(encodeQuery(realUrl
                        .toString(), urlEncoding));
            }
            if (log.isTraceEnabled()) {
                log.trace(new StringBuffer().append("Use urlEncoding ").append(
                        urlEncoding).append(" to encode url").toString());
                log.trace(new StringBuffer().append("encoded url:").append(
                        (Object) realUrl).toString());
            }

            // The bar is written to the output before the body, and the body is then included.
            TagUtils.getInstance().write(pageContext,
                    render(totalPage, currPage, realUrl, iTotal).toString());

            return EVAL_BODY_INCLUDE;
        }

        catch (JspException e) {
            log.error(e);
            throw e;
        }

    }

    /**
     * 渲染页面
     * 
     * @param totalPage
     * @param currPage
     * @param realUrl
     * @param total
     * @return
     * @throws JspException
     */
    protected StringBuffer render(long totalPage, long currPage,
            StringBuffer realUrl, long total) throws JspException {

        // All visible text comes from message keys, so the labels depend on the configured
        // resource bundle.
        MessageResources messages = PropertyResource.MESSAGE;
        String label_all = messages.getMessage("pageinfo.label.all");
        String label_page = messages
                .getMessage("pageinfo.label.page");

        StringBuffer results = new StringBuffer();

        results.append(label_all);
        results.append("<b>").append(total).append("</b>").append(
                messages.getMessage("pageinfo.label.tiao"));
        results.append("<b>").append(totalPage).append("</b>")
                .append(label_page).append(",");
        results.append("&nbsp;&nbsp;&nbsp;");
        // The previous link appears only from page 2 onward, and the next link only before the
        // last page.
        if (currPage > 1) {
            renderAPageHref(results, realUrl, currPage - 1,
                    messages.getMessage("pageinfo.link.prevpage"),
                    false);
        }

        // With fewer than 10 pages, every page is listed. For example, 7 pages show 1 through 7.
        if (totalPage < DEFAULT_PAGENUM) {
            long start = 1;
            long end = totalPage;
            renderPageRange(results, realUrl, start, end, currPage);
        } else {
            // Near the end, the bar shows page 1, an ellipsis, and the last nine pages. For
            // example, with 20 pages and current page 18, start is 11 and the range is 12 to 20.
            if (totalPage - currPage < 5) {
                long start = totalPage - DEFAULT_PAGENUM + 1;
                long end = totalPage;
                renderAPageHref(results, realUrl, 1, String.valueOf(1), false);
                results.append("...&nbsp;&nbsp;");
                renderPageRange(results, realUrl, start + 1, end, currPage);
            } else {
                // Near the start, pages 1 to 9 are listed, then an ellipsis, then the last page.
                // With exactly 10 pages and current page 3, this gives 1 to 9, "...", 10.
                if (currPage < 6) {
                    long start = 1;
                    long end = DEFAULT_PAGENUM;
                    renderPageRange(results, realUrl, start, end - 1, currPage);
                    results.append("...&nbsp;&nbsp;");
                    renderAPageHref(results, realUrl, totalPage, String
                            .valueOf(totalPage), false);
                } else {
                    // In the middle, the window is the current page plus or minus four, framed by
                    // the first and last pages. For example, current page 10 of 20 shows 1, "...",
                    // 6 to 14, "...", 20.
                    long start = currPage - 5;
                    long end = currPage + 5;
                    renderAPageHref(results, realUrl, 1, String.valueOf(1),
                            false);
                    results.append("...&nbsp;&nbsp;");
                    renderPageRange(results, realUrl, start + 1, end - 1,
                            currPage);
                    results.append("...&nbsp;&nbsp;");
                    renderAPageHref(results, realUrl, totalPage, String
                            .valueOf(totalPage), false);

                }
            }
        }

        if (currPage < totalPage) {
            renderAPageHref(results, realUrl, currPage + 1,
                    messages.getMessage("pageinfo.link.nextpage"),
                    false);
        }
        // The jump box appears only with more than 10 pages, so a bar of exactly 10 pages has
        // none.
        if (totalPage > 10) {
            renderJumpBox(results, realUrl);
        }

        return results;
    }

    /**
     * Only the part after the first '?' is encoded. Each name and each value is URL-encoded with
     * enc on its own, while the separators '&', '=' and '?' are kept as they are. If there is no
     * '?', q is -1 and the whole string is treated as the query.
     */
    private static String encodeQuery(String url, String enc) {
        int q = url.indexOf('?');
        StringBuffer sb = new StringBuffer(url.substring(0, q + 1));
        // The -1 limit keeps empty pieces. The empty pair left by a leading "&" and the empty
        // value after the trailing "page=" both survive, so the prefix still ends in "page=".
        String[] pairs = url.substring(q + 1).split("&", -1);
        for (int i = 0; i < pairs.length; i++) {
            if (i > 0) {
                sb.append('&');
            }
            int eq = pairs[i].indexOf('=');
            // A pair with no '=' is encoded as a single token.
            if (eq < 0) {
                sb.append(ResponseUtils.encodeURL(pairs[i], enc));
            } else {
                sb.append(ResponseUtils.encodeURL(pairs[i].substring(0, eq), enc))
                        .append('=')
                        .append(ResponseUtils.encodeURL(pairs[i].substring(eq + 1), enc));
            }
        }
        return sb.toString();
    }

    private void renderPageRange(StringBuffer results, StringBuffer realUrl,
            long start, long end, long currPage) throws JspException {
        // Both bounds are inclusive, and when start is greater than end nothing is rendered.
        for (long i = start; i <= end; i++) {
            renderAPageHref(results, realUrl, i, String.valueOf(i), i == currPage);
        }
    }

    /**
     * 渲染链接
     * 
     * @param results
     * @param realUrl
     * @param page
     * @param label
     * @param isCurrPage
     * @throws JspException
     */
    private void renderAPageHref(StringBuffer results, StringBuffer realUrl,
            long page, String label, boolean isCurrPage) throws JspException {
        // The current page is shown bold and without a link. Every other entry links to the prefix
        // plus its page number, carrying the inherited HTML attributes and event handlers.
        if (!isCurrPage) {
            results.append("<a href=\"").append(realUrl).append(page).append(
                    "\"");
            renderHtmlAttr(results);
            results.append(prepareEventHandlers()).append(">");
        } else {
            results.append("<b>");
        }
        results.append(label);
        if (!isCurrPage) {
            results.append("</a>");
        } else {
            results.append("</b>");
        }
        results.append("&nbsp;&nbsp;");
    }

    /**
     * 渲染跳转文本框
     * 
     * @param results
     * @param realUrl
     */
    private void renderJumpBox(StringBuffer results, StringBuffer realUrl) {
        // Pressing Enter in the box navigates to the prefix with the typed text appended as the
        // page value.
        results
                .append(
                        "<input type=\"text\" name=\"goto\" size=\"3\" title=\"")
                .append(
                        PropertyResource.MESSAGE
                                .getMessage("pageinfo.label.jump"))
                .append(
                        "\" onkeydown=\"if(event.keyCode==13) {window.location='")
                .append(realUrl).append("'+this.value; return false;}\" />");
    }

    @Override
    public void release() {
        // Every attribute field is cleared here, including style, which ends up null rather than
        // back at "default".
        pageNum = null;
        param = null;
        style = null;
        total = null;
        url = null;
        urlEncoding = null;

        super.release();
    }

    /**
     * @return the pageNum
     */
    public String getPageNum() {
        return pageNum;
    }

    /**
     * @param pageNum
     *            the pageNum to set
     */
    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * @return the style
     */
    public String getStyle() {
        return style;
    }

    /**
     * @param style
     *            the style to set
     */
    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * @return the total
     */
    public String getTotal() {
        return total;
    }

    /**
     * @param total
     *            the total to set
     */
    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @param url
     *            the url to set
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * @return the param
     */
    public String getParam() {
        return param;
    }

    /**
     * @param param
     *            the param to set
     */
    public void setParam(String param) {
        this.param = param;
    }

    public void setUrlEncoding(String encoding) {
        urlEncoding = encoding;

    }

}
