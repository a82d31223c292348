/*
 * Renders data-dictionary-described beans as HTML into a StringBuffer supplied by JSP tags. It
 * produces input tables, list tables with sortable headers, row links and paging controls, and
 * client-side validation script. printInputTable, printListTable and printJavascriptTag read table
 * metadata through getTableInfo, walk its shown fields and pass each field to printField, which
 * either reflects into a configured print method or dispatches on the field's type code to a
 * type-specific printer. Each printer chooses between an editable input and read-only text from
 * both the readonly flag passed down and the field's own readonly setting. Link and paging URLs
 * join a shared "common" map of page, action and orderby parameters and hidden-parameter maps with
 * "?" and "&".
 */
package com.zennotec.summer.support.datadic.printer;

import com.zennotec.summer.support.classcode.ClassCodeService;
import com.zennotec.summer.support.classcode.CodeHelper;
import com.zennotec.summer.support.datadic.DataDicUtil;
import com.zennotec.summer.support.datadic.memory.IExShownState;
import com.zennotec.summer.support.datadic.memory.IFieldInfo;
import com.zennotec.summer.support.datadic.memory.ITableInfo;
import com.zennotec.summer.support.normalcode.NormalCodeService;
import com.zennotec.summer.support.organ.OrganizationFactory;
import com.zennotec.summer.sys.AppContext;
import com.zennotec.summer.sys.PropertyResourceHelper;
import com.zennotec.summer.util.DateUtils;
import com.zennotec.summer.util.FormatUtils;
import com.zennotec.summer.util.HtmlUtils;
import com.zennotec.summer.util.StringUtils;
import com.zennotec.summer.util.TypeConvertUtils;
import com.zennotec.summer.util.cache.CacheManager;
import com.zennotec.summer.util.tree.ITree;
import com.zennotec.summer.web.taglib.html.InputTableTag;
import com.zennotec.summer.web.taglib.html.JavascriptTag;
import com.zennotec.summer.web.taglib.html.ListTableTag;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.servlet.jsp.JspException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Declares no instance fields, and every method writes into the StringBuffer it receives. When a
 * field has a printmethod but no printclass attribute, printField creates instances of this class
 * by name through the no-argument constructor.
 */
public class HtmlGenerator extends BaseHtmlGenerator {
    private static final Log logger = LogFactory.getLog(HtmlGenerator.class);
    static final int LINK_NAME_LEN = 3;

    /**
     * Builds the label cell content: the shown name, then a star for required fields, then an
     * optional length hint. The hint depends on readonly, so the same field shows a bare label in
     * read-only tables.
     */
    public void printShownName(StringBuffer sbOutHtml, IFieldInfo field, boolean readonly) {
        sbOutHtml.append(field.getShownName());
        printWildStar(sbOutHtml, field);
        printLength(sbOutHtml, field, readonly);
    }

    public void printWildStar(StringBuffer sbOutHtml, IFieldInfo field) {
        // A field that cannot be null gets a star wrapped in span class "wildstar" after its
        // label; nullable fields add nothing.
        if (!field.isCanNull())
            sbOutHtml.append("<span class=\"wildstar\">").append("*").append("</span>");
    }

    /**
     * Only read-only rendering, set by the caller or by the field, adds a row height, computed as
     * format × 20; format 3 gives height="60". printInputTable calls this once per row with the
     * row's first field, so that field alone decides the row height.
     */
    public void printHeight(StringBuffer sbOutHtml, IFieldInfo field, boolean readonly) {
        if ((readonly) || (field.isReadonly())) {
            sbOutHtml.append(" height=\"");
            sbOutHtml.append(field.getFormat() * 20);
            sbOutHtml.append("\"");
        }
    }

    /**
     * The hint appears only for editable fields with type 0, format above 1 and a positive length,
     * and it shows half the length: length 400 prints "<br>(200)". Integer division drops an odd
     * remainder, so length 5 shows "(2)".
     */
    public void printLength(StringBuffer sbOutHtml, IFieldInfo field, boolean readonly) {
        if ((!readonly) && (!field.isReadonly()) && (field.getType() == 0) && (field.getFormat() > 1) && (field.getLength() > 0))
            sbOutHtml.append(new StringBuffer().append("<br>(").append(field.getLength() / 2).append(")").toString());
    }

    public void printLinkSpace(StringBuffer sbOutHtml) {
        sbOutHtml.append("&nbsp;|&nbsp;");
    }

    /**
     * Convenience form that also puts the link's hidden map into the URL.
     */
    public void printLink(StringBuffer sbOutHtml, ILink linkShown, Map common) {
        printLink(sbOutHtml, linkShown, common, true);
    }

    public void printLink(StringBuffer sbOutHtml, ILink linkShown, Map common, boolean bHidden) {
        // The "link.back" key skips URL building and produces a history.back() anchor with the
        // localized label, ignoring css, target, image and onclick.
        if ((linkShown.getKey() != null) && (linkShown.getKey().equals("link.back"))) {
            sbOutHtml.append("<a href=\"javascript:history.back();\">").append(getMessage("link.back")).append("</a>");
            return;
        }

        sbOutHtml.append("<a");
        if (linkShown.getCss() != null) {
            sbOutHtml.append(" class=\"")
                .append(linkShown.getCss())
                .append("\"");
        }
        // An explicit target wins over isBlank; isBlank applies target _blank only when no target
        // is set.
        if (linkShown.getTarget() != null) {
            sbOutHtml.append(" target=\"")
                .append(linkShown.getTarget())
                .append("\"");
        } else if (linkShown.isBlank()) {
            sbOutHtml.append(" target=\"_blank\"");
        }

        sbOutHtml.append(" href=\"")
            .append(genLinkURL(linkShown, common, bHidden))
            .append("\"");

        if (linkShown.getOnClick() != null) {
            sbOutHtml.append(" onclick=\"")
                .append(linkShown.getOnClick())
                .append("\"");
        }

        sbOutHtml.append(">");

        // With an image key, the anchor content is the image resolved through getFileURL, with the
        // shown name passed as printImage's last argument. Otherwise the shown name is written
        // unescaped, which is why printListTable and printURLField escape it with HtmlUtils.toHtml
        // before setting it.
        if (linkShown.getImgKey() != null) {
            String imgURL = getFileURL(linkShown.getImgKey());
            printImage(sbOutHtml, imgURL, null, null, linkShown.getShownName());
        } else {
            sbOutHtml.append(linkShown.getShownName());
        }

        sbOutHtml.append("</a>");
    }

    /**
     * Builds the href. A common link uses its main URL verbatim with nothing appended; any other
     * link resolves the main URL through getMainURL and adds the parameter string, the common map
     * and, optionally, the hidden map. The first appended part gets "?" and later parts get "&":
     * parURL "id=5", common {page=2} and hidden {t=a} give main?id=5&page=2&t=a, while only a
     * hidden map gives main?t=a.
     */
    public String genLinkURL(ILink linkShown, Map common, boolean bHidden) {
        // Same link.back shortcut as printLink, for callers that need only the href.
        if ((linkShown.getKey() != null) && (linkShown.getKey().equals("link.back"))) {
            return "javascript:history.back();";
        }
        StringBuffer sbOutHtml = new StringBuffer();

        if (linkShown.isCommon()) {
            sbOutHtml.append(linkShown.getMainURL());
        } else {
            sbOutHtml.append(getMainURL(linkShown.getMainURL()));
            if (linkShown.getParURL() != null) {
                sbOutHtml.append("?")
                    .append(linkShown.getParURL());
            }

            boolean hasCommon = false;
            // genHiddenURL returns null for an empty map, so an empty common map adds no separator
            // and leaves hasCommon false.
            if (null != common) {
                String sCommonURL = genHiddenURL(common, null);
                if (sCommonURL != null) {
                    hasCommon = true;
                    if (linkShown.getParURL() == null)
                        sbOutHtml.append("?");
                    else
                        sbOutHtml.append("&");
                    sbOutHtml.append(sCommonURL);
                }
            }

            // Callers pass bHidden false for file and URL fields, which keeps the hidden map out
            // of the URL.
            if (bHidden) {
                String sHiddenURL = genHiddenURL(linkShown.getHiddenMap(), null);
                if (sHiddenURL != null) {
                    // The "?" depends on both earlier parts: when only the common map was
                    // appended, the hidden part follows with "&".
                    if ((linkShown.getParURL() == null) && (!hasCommon))
                        sbOutHtml.append("?");
                    else
                        sbOutHtml.append("&");
                    sbOutHtml.append(sHiddenURL);
                }
            }
        }

        return sbOutHtml.toString();
    }

    /**
     * Entry point for the input-table tag. A List bean renders one table per element with type
     * code 1 and its index, an Object[] does the same with type code 2, and any other bean renders
     * a single table with type -1 and index 0. The type and index reach getExpress, so each
     * element's inputs get distinct names. A null bean is logged at debug level and nothing is
     * written.
     */
    public void printInputTable(StringBuffer sbOutHtml, InputTableTag tag) {
        Object bean = tag.getBean();
        if (null == bean) {
            logger.debug("The bean is null!");
            return;
        }
        if ((bean instanceof List)) {
            printInputTableList(sbOutHtml, tag, (List) bean, tag.isReadonly());
        } else if ((bean instanceof Object[])) {
            printInputTableArray(sbOutHtml, tag, (Object[]) bean, tag.isReadonly());
        } else {
            printInputTable(sbOutHtml, tag, bean, tag.isReadonly(), -1, 0);
        }
    }

    public void printInputTableList(StringBuffer sbOutHtml, InputTableTag tag, List beans, boolean readonly) {
        for (int i = 0; i < beans.size(); i++)
        {
            printInputTable(sbOutHtml, tag, beans.get(i), readonly, 1, i);
        }
    }

    public void printInputTableArray(StringBuffer sbOutHtml, InputTableTag tag, Object[] beans, boolean readonly) {
        for (int i = 0; i < beans.length; i++)
        {
            printInputTable(sbOutHtml, tag, beans[i], readonly, 2, i);
        }
    }

    /**
     * Writes one complete table for one bean. Any exception is caught and logged, so a failure
     * leaves a partly written table in the buffer instead of reaching the tag.
     */
    public void printInputTable(StringBuffer sbOutHtml, InputTableTag tag, Object bean, boolean readonly, int iType, int iIdx) {
        IExShownState exShownState = tag.getExShowState();

        // The table metadata drives the title, the hidden keys and the list of shown fields.
        ITableInfo tbCur = getTableInfo(tag.getTbName());
        if (null == bean) {
            logger.debug("The bean is null!");
            return;
        }
        try
        {
            printInputTableHeadTag(sbOutHtml);
            printTbTitle(sbOutHtml, tbCur.getShownName(), tag.getCol());
            // Key values go out as hidden inputs, so the submitted form carries the record
            // identity even when key fields are not shown.
            if (tag.isKeyHidden())
                printKeyHidden(sbOutHtml, tbCur, bean, iType, iIdx);
            if (tag.getPropHiddenMap() != null) {
                printHiddenInputs(sbOutHtml, tag.getHiddenMap(), null);
            }
            // The extra shown state filters the fields, so one table can show different field sets
            // in different places.
            List listShownFields = tbCur.getShownFields(exShownState);

            // getCol() fields per row; long fields span the rest of the row
            int nCol = tag.getCol(); int iCol = 0; int iLine = 0;
            // Trace with nCol 2 and fields A and B (format 0), C (format 2) and D (format 0). A
            // opens row 1 and gets a normal cell because B is also format 0. B sits in the last
            // column and gets a normal cell. C opens row 2 and spans 3 cells. D opens row 3 and,
            // when getNextField returns null, is widened to span 3 cells. iCol counts the field
            // slots used in the current row.
            for (int iField = 0; iField < listShownFields.size(); iField++)
            {
                IFieldInfo fieldInfo = (IFieldInfo) listShownFields.get(iField);

                // A row opens when iCol is a multiple of nCol, so at the start and after a row
                // fills up; the previous row is closed first, except before the first row. iLine
                // is incremented before the test, so row 1 gets class inputEvenLine and row 2 gets
                // inputOddLine.
                if (iCol % nCol == 0) {
                    if (iCol != 0) {
                        sbOutHtml.append("</tr>");
                    }
                    iLine++;
                    if (iLine % 2 == 0)
                        sbOutHtml.append("<tr class=\"inputOddLine\"");
                    else
                        sbOutHtml.append("<tr class=\"inputEvenLine\"");
                    // The row height comes from the first field placed in the row.
                    printHeight(sbOutHtml, fieldInfo, readonly);
                    sbOutHtml.append(">\n");
                    iCol = 0;
                }

                sbOutHtml.append("<td class=\"inputMainName\"");
                sbOutHtml.append(">");
                printShownName(sbOutHtml, fieldInfo, readonly);
                sbOutHtml.append("</td>\n");

                // A value gets a single normal cell only when its format is 0 and _canNormalShown
                // agrees. Otherwise it stretches to the end of the row, so no empty cells remain;
                // for example, a normal field followed by a long field takes the rest of its row.
                if ((fieldInfo.getFormat() == 0) && (_canNormalShown(fieldInfo.getNextField(listShownFields), iField, listShownFields.size(), iCol, nCol)))
                {
                    sbOutHtml.append("<td class=\"inputMainValue\">");
                    iCol++;
                } else {
                    sbOutHtml.append("<td class=\"inputLongValue\"");
                    // Each field uses two cells, a name cell and a value cell, so a full row has
                    // nCol*2 cells and a value after its name cell can span nCol*2-1 of them; with
                    // nCol 2 that is 3. A widened format-0 field spans only the remaining
                    // (nCol-iCol)*2-1 cells; with nCol 3 and iCol 1 that is 3.
                    if (fieldInfo.getFormat() > 1)
                        sbOutHtml.append(" colspan=\"")
                            .append(nCol * 2 - 1)
                            .append("\"");
                    else
                        sbOutHtml.append(" colspan=\"")
                            .append((nCol - iCol) * 2 - 1)
                            .append("\"");
                    // Moves iCol up to the next multiple of nCol, which starts a new row for the
                    // next field: iCol 1 with nCol 3 becomes 3.
                    iCol += nCol - iCol % nCol;
                    sbOutHtml.append(">");
                }

                // The type code and index chosen by the caller reach the field printer, so input
                // names match the bean's position.
                printField(sbOutHtml, fieldInfo, bean, exShownState, readonly, iType, iIdx);
                sbOutHtml.append("</td>");
            }

            sbOutHtml.append("</tr>\n");

            sbOutHtml.append("</table>\n");
        }
        catch (Exception e)
        {
            logger.error("error ocured.", e);
        }
    }

    /**
     * Renders a List bean as a table. It writes a header row (with sort links when isOrderBy is
     * set), one row per bean with field cells and action-link cells, then paging controls when the
     * tag supplies a PageInfo. The common map carries page, action and orderby into the links and
     * changes as the method runs, so header links, row links and paging controls see different
     * contents. Any exception is logged and leaves partial output.
     */
    public void printListTable(StringBuffer sbOutHtml, ListTableTag tag) {
        try {
            Object bean = tag.getBean();
            // A bean that is not a List, including null, logs an error and nothing is written.
            if (!(bean instanceof List)) {
                logger.error("The list bean must be a List of pojos!");
                return;
            }
            IExShownState stateExShown = tag.getExShowState();
            ITableInfo tbInfo = getTableInfo(tag.getTbName());

            List beans = (List) bean;
            List showLink = tag.getShowLink();

            String sPage = tag.getString("page");
            String sOrderBy = tag.getString("orderby");
            String sAction = tag.getString("action");
            // Missing request values become empty strings, so the parameters still appear in URLs
            // as, for example, page=.
            Map common = new HashMap();
            common.put("page", sPage == null ? "" : sPage);
            common.put("action", sAction == null ? "" : sAction);

            printListTableHeadTag(sbOutHtml);

            sbOutHtml.append("<tr class=\"listHead\">\n");
            List arrayInfoField = tbInfo.getShownFields(stateExShown);
            for (int i = 0; i < arrayInfoField.size(); i++) {
                IFieldInfo infoField = (IFieldInfo) arrayInfoField.get(i);
                sbOutHtml.append("<td class=\"listHead\">");
                // For sort headers, orderby is overwritten with the column's field name before
                // each link. Each header link therefore requests ordering by its own column while
                // keeping the current page and action.
                if (tag.isOrderBy()) {
                    ILink link = new Link();
                    link.setShownName(infoField.getShownName());
                    link.setMainURL(tag.getMainUrl());
                    link.setHiddenMap(tag.getHiddenMap());
                    common.put("orderby", infoField.getName());
                    printLink(sbOutHtml, link, common, true);
                } else {
                    sbOutHtml.append(infoField.getShownName());
                }
                sbOutHtml.append("</td>");
            }

            // the first link is used on the link field itself when one is set
            int iShownLinkBeginIdx = 0;
            // When a link field is set, showLink entry 0 is reserved for that column and the link
            // columns start at index 1. With two links and a link field, one separate link column
            // follows.
            if (tag.getLinkField() == null)
                iShownLinkBeginIdx = 0;
            else {
                iShownLinkBeginIdx = 1;
            }
            // After the header loop, orderby is set back to the request's own value, so row links
            // and paging keep the current sort.
            common.put("orderby", sOrderBy == null ? "" : sOrderBy);
            // With linkTogether, all remaining links share one column under a localized label;
            // otherwise each link gets its own column titled with its shown name. If linkTogether
            // is on but no links remain after the link-field entry, the else branch runs and its
            // loop writes nothing.
            if (showLink != null)
                if ((tag.isLinkTogether()) && (iShownLinkBeginIdx < showLink.size())) {
                    sbOutHtml.append("<td class=\"listhead\">")
                        .append(getMessage("listtable.label.linkfield"))
                        .append("</td>");
                } else {
                    for (int iLink = iShownLinkBeginIdx; iLink < showLink.size(); iLink++) {
                        ILink link = (ILink) showLink.get(iLink);
                        sbOutHtml.append("<td class=\"listhead\">")
                            .append(link.getShownName())
                            .append("</td>");
                    }
                }
            sbOutHtml.append("</tr>\n");

            // getArrayLink lists link keys allowed on every row. getArrayLinkByRec gives one key
            // list per row, indexed by row number, so it needs at least as many entries as there
            // are beans.
            List[] asShownListLinkByRec = tag.getArrayLinkByRec();
            List asShownListLink = tag.getArrayLink();

            List arrayCol = tbInfo.getShownFields(stateExShown);
            // action is dropped so that field and row links carry only page and orderby; it is put
            // back before paging.
            common.remove("action");
            for (int iRow = 0; iRow < beans.size(); iRow++)
            {
                Object obj = beans.get(iRow);

                // A key string such as "id=5" from genKeyURL is appended to each row link's
                // parameters so the target can locate the record.
                String sKeyURL = genKeyURL(tbInfo, obj);

                if (iRow % 2 == 0)
                    sbOutHtml.append("<tr class=\"listOddLine\">\n");
                else
                    sbOutHtml.append("<tr class=\"listEvenLine\">\n");
                for (int iCol = 0; iCol < arrayCol.size(); iCol++) {
                    sbOutHtml.append("<td class=\"listInfo\">");

                    IFieldInfo colCur = (IFieldInfo) arrayCol.get(iCol);
                    // The link-field column shows the record's value as the text of a link built
                    // from showLink entry 0. The value is HTML-escaped because printLink writes
                    // the shown name unescaped.
                    if ((showLink != null) && (tag.getLinkField() != null) && (tag.getLinkField().equals(colCur.getName()))) {
                        // Changes are made on the object returned by instance(), not on the
                        // showLink entry itself. The key string goes after any preset parameters,
                        // so "op=edit" becomes "op=edit&id=5".
                        ILink link = ((ILink) showLink.get(0)).instance();
                        link.setShownName(HtmlUtils.toHtml(DataDicUtil.getStringValue(colCur, obj)));
                        if (link.getParURL() == null)
                            link.setParURL(sKeyURL);
                        else {
                            link.setParURL(new StringBuffer().append(link.getParURL()).append("&").append(sKeyURL).toString());
                        }

                        printLink(sbOutHtml, link, common);
                    } else {
                        // Other columns are printed read-only with type 0 and index 0.
                        printField(sbOutHtml, colCur, obj, stateExShown, true, 0, 0);
                    }
                    sbOutHtml.append("</td>\n");
                }
                String sParURL;
                if (showLink != null) {
                    if ((tag.isLinkTogether()) && (iShownLinkBeginIdx < showLink.size())) {
                        sbOutHtml.append("<td class=\"listInfo\">");
                    }
                    boolean bHaveShownLink = false;
                    for (int iLink = iShownLinkBeginIdx; iLink < showLink.size(); iLink++) {
                        if (!tag.isLinkTogether()) {
                            sbOutHtml.append("<td class=\"listInfo\">");
                        }
                        ILink link = ((ILink) showLink.get(iLink)).instance();

                        // A link is shown when no filter is given, when the global key list
                        // contains its key, or when this row's key list contains it. When both
                        // lists exist, either one alone is enough.
                        if (((asShownListLink == null) && (asShownListLinkByRec == null)) || ((asShownListLink != null) && (asShownListLink.indexOf(link.getKey()) != -1)) || ((asShownListLinkByRec != null) && (asShownListLinkByRec[iRow].indexOf(link.getKey()) != -1))) {
                            // In merged mode the " | " separator goes only between links actually
                            // shown, tracked by bHaveShownLink.
                            if ((tag.isLinkTogether()) && (bHaveShownLink)) {
                                printLinkSpace(sbOutHtml);
                            }
                            bHaveShownLink = true;

                            sParURL = link.getParURL();
                            if (sParURL != null)
                                sParURL = new StringBuffer().append(sParURL).append("&").append(sKeyURL).toString();
                            else {
                                sParURL = sKeyURL;
                            }
                            link.setParURL(sParURL);

                            printLink(sbOutHtml, link, common);
                        }
                        if (!tag.isLinkTogether()) {
                            // printSpace fills a separate-mode cell only while bHaveShownLink is
                            // still false, which holds until the first link of the row is shown.
                            if (!bHaveShownLink) {
                                printSpace(sbOutHtml);
                            }
                            sbOutHtml.append("</td>\n");
                        }
                    }
                    // The merged cell is closed here, with a space when no link passed the
                    // filters.
                    if ((tag.isLinkTogether()) && (iShownLinkBeginIdx < showLink.size())) {
                        if (!bHaveShownLink) {
                            printSpace(sbOutHtml);
                        }
                        sbOutHtml.append("</td>\n");
                    }
                }

                sbOutHtml.append("</tr>\n");
            }

            printTableTailTag(sbOutHtml);

            // The page number comes from the page parameter when it is all digits, and is 1
            // otherwise, so "abc" or "-1" gives 1. A digit string beyond int range makes parseInt
            // throw; the catch below logs it, and the paging block is skipped after the table has
            // been closed.
            PageInfo pageInfo = tag.getPageInfo();
            if (pageInfo != null) {
                if ((sPage != null) && (sPage.matches("\\d+")))
                    pageInfo.setPage(Integer.parseInt(sPage));
                else {
                    pageInfo.setPage(1);
                }

                if (pageInfo != null) {
                    // action is restored so that paging links and the paging form return to the
                    // same action.
                    common.put("action", sAction == null ? "" : sAction);
                    printPageSetting(sbOutHtml, tag.getMainUrl(), pageInfo, tag.getHiddenMap(), common);
                }
            }
        }
        catch (Exception e) {
            logger.error("", e);
        }
    }

    /**
     * Picks how to render one field. Without a "printmethod" attribute it uses the built-in type
     * dispatch and, when editable, appends the field comment. With one, it loads the class named
     * by "printclass" (by default this object's runtime class), creates an instance through its
     * public no-argument constructor and invokes the named public method. That method's parameters
     * must be exactly (StringBuffer, IFieldInfo, Object, String, Boolean), and the String receives
     * the input name from getExpress. Reflection failures are logged, not thrown.
     */
    public void printField(StringBuffer sbOutHtml, IFieldInfo fieldInfo, Object bean, IExShownState exShownState, boolean readonly, int type, int idx) {
        String printMethod = fieldInfo.findExtAttribute("printmethod");
        if (printMethod == null) {
            _printField(sbOutHtml, fieldInfo, bean, exShownState, readonly, type, idx);
            if (!readonly)
                printFieldComment(sbOutHtml, fieldInfo, readonly);
        }
        else
        {
            // custom print method looked up by name on the configured class
            Object[] aobjParam = {sbOutHtml, fieldInfo, bean, fieldInfo.getExpress(type, idx), Boolean.valueOf(readonly)};

            Class[] aobjClass = {StringBuffer.class, IFieldInfo.class, Object.class, String.class, Boolean.class};

            try
            {
                String className = fieldInfo.findExtAttribute("printclass");
                if (null == className)
                    className = getClass().getName();
                Object obj = Class.forName(className).newInstance();

                Class.forName(className).getMethod(printMethod, aobjClass).invoke(obj, aobjParam);
            }
            catch (Exception e) {
                logger.error("", e);
            }
        }
    }

    /**
     * Dispatches on the field type code. Codes 3, 4 and 5 share printCorpField, 32 and 33 share
     * printMailField, and any code without a case, 0 included, falls to printStringField. The
     * input name comes from getExpress with the element type and index. The composite printer gets
     * the type and index instead, so it can compute names for its member fields.
     */
    protected void _printField(StringBuffer sbOutHtml, IFieldInfo fieldInfo, Object bean, IExShownState exShownState, boolean readonly, int iType, int iIdx)
    {
        String sExpress = fieldInfo.getExpress(iType, iIdx);
        switch (fieldInfo.getType()) {
            case 1:
                printNormalCodeField(sbOutHtml, fieldInfo, bean, sExpress, readonly);
                break;
            case 2:
                printCombinedCodeField(sbOutHtml, fieldInfo, bean, sExpress, readonly);
                break;
            case 3:
            case 4:
            case 5:
                printCorpField(sbOutHtml, fieldInfo, bean, sExpress, readonly);
                break;
            case 7:
                printRelatedField(sbOutHtml, fieldInfo, bean, sExpress, readonly);
                break;
            case 8:
                printImageField(sbOutHtml, fieldInfo, exShownState, bean, sExpress, readonly);
                break;
            case 9:
                printDateField(sbOutHtml, fieldInfo, bean, sExpress, readonly);
                break;
            case 10:
                printTimeField(sbOutHtml, fieldInfo, bean, sExpress, readonly);
                break;
            case 11:
                printFileField(sbOutHtml, fieldInfo, exShownState, bean, sExpress, readonly);
                break;
            case 12:
                printDateTimeField(sbOutHtml, fieldInfo, bean, sExpress, readonly);
                break;
            case 13:
                printClassCodeField(sbOutHtml, fieldInfo, bean, sExpress, readonly);
                break;
            case 14:
                printYearField(sbOutHtml, fieldInfo, bean, sExpress, readonly);
                break;
            case 15:
                printPasswordField(sbOutHtml, fieldInfo, bean, sExpress, readonly);
                break;
            case 16:
                printDateHourMinuteField(sbOutHtml, fieldInfo, bean, sExpress, readonly);
                break;
            case 32:
            case 33:
                printMailField(sbOutHtml, fieldInfo, bean, sExpress, readonly);
                break;
            case 40:
                printFloatField(sbOutHtml, fieldInfo, bean, sExpress, readonly);
                break;
            case 41:
                printIntField(sbOutHtml, fieldInfo, bean, sExpress, readonly);
                break;
            case 43:
                printURLField(sbOutHtml, fieldInfo, bean, sExpress, readonly);
                break;
            case 46:
                printCompositeField(sbOutHtml, fieldInfo, bean, exShownState, readonly, iType, iIdx);
                break;
            case 100:
                printUserDefinedField(sbOutHtml, fieldInfo, bean, exShownState, readonly, iType, iIdx);
                break;
            default:
                printStringField(sbOutHtml, fieldInfo, bean, sExpress, readonly);
        }
    }

    /**
     * Shown only for editable output where a comment exists, as "<br>(comment)" under the input.
     * printField calls this only when readonly is false, and the field's own readonly flag is
     * checked here as well.
     */
    protected static void printFieldComment(StringBuffer sbOutHtml, IFieldInfo fieldInfo, boolean readonly) {
        if ((!readonly) && (!fieldInfo.isReadonly()) && (fieldInfo.getComment() != null))
            sbOutHtml.append("<br>(").append(fieldInfo.getComment()).append(")");
    }

    /**
     * Organization picker; the stored value is a ";"-separated list of selected codes. Type 3
     * selects "CorpNo", type 4 selects "DeptCode", and type 5 keeps "EmpNo". Editable output goes
     * through OrganizationCodePrinter with radio buttons, or checkboxes when ismulti is "true".
     * Read-only output resolves the selected codes against the organization tree and writes their
     * names.
     */
    public void printCorpField(StringBuffer sbOutHtml, IFieldInfo fieldInfo, Object bean, String sExpress, boolean readonly) {
        String sValue = DataDicUtil.getStringValue(fieldInfo, bean);

        List selected = StringUtils.split(sValue, ";");
        String sStrict = fieldInfo.findExtAttribute("strict");
        boolean wholename = "wholename".equals(fieldInfo.findExtAttribute("showtype"));

        String organType = "EmpNo";
        switch (fieldInfo.getType()) {
            case 3:
                organType = "CorpNo";
                break;
            case 4:
                organType = "DeptCode";
                break;
        }

        // The field's main code becomes the organization scope. The isdynamic and strict
        // attributes become booleans only when they are exactly "true".
        if ((!readonly) && (!fieldInfo.isReadonly())) {
            String organScope = fieldInfo.getMainCode();

            String sMulti = fieldInfo.findExtAttribute("ismulti");

            String sShowType = "radio";
            if ("true".equals(sMulti)) {
                sShowType = "checkbox";
            }

            String sDynamic = fieldInfo.findExtAttribute("isdynamic");

            String sFilter = fieldInfo.findExtAttribute("filter");

            String sFilterClass = fieldInfo.findExtAttribute("filterclass");

            String sLevel = fieldInfo.findExtAttribute("level");

            String sWidth = fieldInfo.getWidth();

            OrganizationCodeTagParam param = new OrganizationCodeTagParam();
            OrganizationCodePrinter printer = new OrganizationCodePrinter();
            param.setOrganScope(organScope);
            param.setOrganType(organType);
            param.setShowType(sShowType);
            param.setDynamic("true".equals(sDynamic));
            param.setStrict("true".equals(sStrict));
            param.setFilter(sFilter);
            param.setFilterClass(sFilterClass);
            param.setOpenLevel(sLevel);
            param.setLstSelected(selected);
            param.setName(sExpress);
            param.setWidth(sWidth);
            param.setWholename(wholename);
            try {
                printer.print(sbOutHtml, param);
            } catch (Exception e) {
                logger.error("", e);
            }
        } else {
            StringBuffer sbName = new StringBuffer();
            StringBuffer sbValue = new StringBuffer();

            ITree organTree = OrganizationFactory.getOrganizationTree();
            // getSelected fills sbName with the display names of the selected codes, using full
            // names when showtype is "wholename".
            OrganizationCodePrinter.getSelected(organTree, selected, wholename, sbName, sbValue, organType, "true".equals(sStrict), null, false);

            sbOutHtml.append(HtmlUtils.emptyToSpace(sbName.toString()));
        }
    }

    public void printRelatedField(StringBuffer sbOutHtml, IFieldInfo fieldInfo, Object bean, String sExpress, boolean readonly) {
        return;
    }

    public void printNormalCodeField(StringBuffer sbOutHtml, IFieldInfo fieldInfo, Object bean, String sExpress, boolean readonly) {
        printNormalCode(sbOutHtml, fieldInfo, bean, sExpress, readonly, false);
    }

    public void printCombinedCodeField(StringBuffer sbOutHtml, IFieldInfo fieldInfo, Object bean, String sExpress, boolean readonly) {
        printNormalCode(sbOutHtml, fieldInfo, bean, sExpress, readonly, true);
    }

    /**
     * Shared by plain and combined code fields; isCombine forces multi-select whatever ismulti
     * says. The stored value is split on ";". Editable output builds a NormalCodeTagParam from the
     * extended attributes, comparing ismulti, isclass and isvalid case-insensitively to "true",
     * and hands it to NormalCodePrinter. Read-only output translates each code through the cached
     * normalCodeService and joins the names with ";", so "01;03" becomes "name1;name3".
     */
    public void printNormalCode(StringBuffer sbOutHtml, IFieldInfo fieldInfo, Object bean, String sExpress, boolean readonly, boolean isCombine) {
        String objValue = DataDicUtil.getStringValue(fieldInfo, bean);
        List selected = StringUtils.split(objValue, ";");

        if ((!readonly) && (!fieldInfo.isReadonly())) {
            String showType = fieldInfo.findExtAttribute("showtype");
            String sMulti;
            if (isCombine)
                sMulti = "true";
            else {
                sMulti = fieldInfo.findExtAttribute("ismulti");
            }
            String sClass = fieldInfo.findExtAttribute("isclass");

            String sValid = fieldInfo.findExtAttribute("isvalid");

            String sFilter = fieldInfo.findExtAttribute("filter");

            NormalCodeTagParam tagParam = new NormalCodeTagParam();
            tagParam.setName(sExpress);
            tagParam.setCodeType(fieldInfo.getMainCode());
            tagParam.setShowType(showType);
            tagParam.setMulti("true".equalsIgnoreCase(sMulti));
            tagParam.setClass("true".equalsIgnoreCase(sClass));
            tagParam.setValid("true".equalsIgnoreCase(sValid));
            tagParam.setFilter(sFilter);
            tagParam.setFilterClass(null);
            tagParam.setStatic(false);
            // The filter string is passed both raw and split on ";" as a list.
            tagParam.setTransName(CodeHelper.getTransName(sExpress));
            tagParam.setLstFilter(StringUtils.split(sFilter, ";"));
            tagParam.setLstSelected(selected);

            INormalCodePrinter printer = null;
            try {
                printer = new NormalCodePrinter();
                printer.print(sbOutHtml, tagParam);
            }
            catch (Exception e) {
                // Print errors are logged, and whatever the printer had already written stays in
                // the buffer.
                logger.error("Output normal code failed!", e);
            }
        }
        else
        {
            // When split returns null, a non-breaking space is written instead of names.
            if (null == selected) {
                sbOutHtml.append("&nbsp;");
                return;
            }

            NormalCodeService normalCodeService = (NormalCodeService) CacheManager.getCache("normalCodeService");

            for (int i = 0; i < selected.size(); i++) {
                String element = (String) selected.get(i);
                // Each translated name is HTML-escaped and passed through emptyToSpace before the
                // ";" separator is added.
                sbOutHtml.append(HtmlUtils.emptyToSpace(HtmlUtils.toHtml(normalCodeService.transCode(fieldInfo.getMainCode(), element))));

                if (i + 1 != selected.size())
                    sbOutHtml.append(";");
            }
        }
    }

    /**
     * Code field backed by a ClassCodeService cached under the field's main code. Without a main
     * code, a warning naming table.field is logged and nothing is written. Read-only output writes
     * each selected code's name joined by ";", with an empty string for codes that have no name.
     * Editable output hands a ClassCodeTagParam to ClassCodePrinter, passing the value both raw
     * and split.
     */
    public void printClassCodeField(StringBuffer sbOutHtml, IFieldInfo fieldInfo, Object bean, String sExpress, boolean readonly) {
        String objValue = DataDicUtil.getStringValue(fieldInfo, bean);

        String codeType = fieldInfo.getMainCode();

        if (codeType == null) {
            logger.warn(new StringBuffer().append("The field ").append(fieldInfo.getTableInfo().getName()).append(".").append(fieldInfo.getName()).append("'s codeType property must be not null!").toString());

            return;
        }

        List selected = StringUtils.split(objValue, ";");

        if ((readonly) || (fieldInfo.isReadonly())) {
            // The cache key is the code type itself.
            ClassCodeService ccService = (ClassCodeService) CacheManager.getCache(codeType);
            for (int i = 0; i < selected.size(); i++) {
                String sName = ccService.getCodeName((String) selected.get(i));
                sbOutHtml.append(sName == null ? "" : sName);
                if (i + 1 != selected.size())
                    sbOutHtml.append(";");
            }
        } else {
            String sMulti = fieldInfo.findExtAttribute("ismulti");

            String sDynamic = fieldInfo.findExtAttribute("isdynamic");

            String sValid = fieldInfo.findExtAttribute("isvalid");

            String sFilter = fieldInfo.findExtAttribute("filter");

            String sLevel = fieldInfo.findExtAttribute("level");

            String sWidth = fieldInfo.getWidth();

            ClassCodeTagParam tagParam = new ClassCodeTagParam();
            tagParam.setName(sExpress);
            tagParam.setCodeType(codeType);
            tagParam.setValid("true".equalsIgnoreCase(sValid));
            tagParam.setMulti("true".equalsIgnoreCase(sMulti));
            tagParam.setOpenLevel(sLevel);
            tagParam.setFilter(sFilter);
            tagParam.setDynamic("true".equalsIgnoreCase(sDynamic));
            tagParam.setStatic(false);
            tagParam.setWidth(sWidth);
            tagParam.setSelected(objValue);
            tagParam.setLstSelected(selected);
            tagParam.setLstFilter(StringUtils.split(sFilter, ";"));
            tagParam.setTransName(CodeHelper.getTransName(sExpress));

            IClassCodePrinter printer = null;
            try {
                printer = new ClassCodePrinter();
                printer.print(sbOutHtml, tagParam);
            }
            catch (JspException e) {
                logger.error("Output class code failed!", e);
            }
        }
    }

    /**
     * Editable year fields are text inputs with length argument 4, filled with the unconverted
     * value from DataDicUtil.getValue.
     */
    public void printYearField(StringBuffer sbOutHtml, IFieldInfo fieldInfo, Object bean, String sExpress, boolean readonly) {
        if ((!readonly) && (!fieldInfo.isReadonly()))
            printField2Text(sbOutHtml, sExpress, DataDicUtil.getValue(fieldInfo, bean), 4, fieldInfo.getWidth(), null);
        else
            sbOutHtml.append(HtmlUtils.emptyToSpace(DataDicUtil.getValue(fieldInfo, bean)));
    }

    /**
     * Shared by date, time and date-hour-minute fields. The stored string is cut to its first 10
     * characters, so a 19-character value keeps 10, and an empty value becomes null. Editable
     * output ignores that string: it reads the value as a Date and formats it, or uses
     * DateUtils.getCurDate() when there is none, so an empty field is pre-filled with the current
     * date. The input itself is readonly and is set through the picker image, whose click calls
     * OpenDate with the input name.
     */
    public void printDateField(StringBuffer sbOutHtml, IFieldInfo fieldInfo, Object bean, String sExpress, boolean readonly) {
        String sValue = DataDicUtil.getStringValue(fieldInfo, bean);
        if (!StringUtils.isEmpty(sValue)) {
            if (sValue.length() > 10)
                sValue = sValue.substring(0, 10);
        }
        else {
            sValue = null;
        }

        if ((!readonly) && (!fieldInfo.isReadonly())) {
            Date dValue = DataDicUtil.getDateTimeValue(fieldInfo, bean);
            sValue = dValue == null ? DateUtils.getCurDate() : TypeConvertUtils.convertDate2String(dValue);

            sbOutHtml.append("\n<table cellpadding='0' cellspacing='0' border='0'><tr><td>").append("<input type='text' class='inputdate' readonly='true' size='10'\tname='").append(sExpress).append("' value='").append(sValue).append("' style='margin:0; padding:0;'></td>").append("<td style='padding-top:1px;'>").append("<img src='").append(getFileURL("img.datepicker")).append("' onClick='OpenDate(\"").append(sExpress).append("\")'></td></tr></table>");
        }
        else
        {
            printReadonlyDateTime(sbOutHtml, sValue, fieldInfo.getExtAttributes());
        }
    }

    public void printDateHourMinuteField(StringBuffer sbOutHtml, IFieldInfo fieldInfo, Object bean, String sExpress, boolean readonly)
    {
        printDateField(sbOutHtml, fieldInfo, bean, sExpress, readonly);
    }

    /**
     * Works like printDateField apart from the picker image size and padding. The read-only branch
     * reads the untrimmed string again, so showtype formats such as datehourminute see the full
     * value.
     */
    public void printDateTimeField(StringBuffer sbOutHtml, IFieldInfo fieldInfo, Object bean, String sExpress, boolean readonly) {
        String sValue = DataDicUtil.getStringValue(fieldInfo, bean);
        if (!StringUtils.isEmpty(sValue)) {
            if (sValue.length() > 10)
                sValue = sValue.substring(0, 10);
        }
        else {
            sValue = null;
        }

        if ((!readonly) && (!fieldInfo.isReadonly())) {
            Date dValue = DataDicUtil.getDateTimeValue(fieldInfo, bean);
            sValue = dValue == null ? DateUtils.getCurDate() : TypeConvertUtils.convertDate2String(dValue);

            sbOutHtml.append("\n<table cellpadding='0' cellspacing='0' border='0'><tr><td>").append("<input type='text' class='inputdate' readonly='true' size='10'\tname='").append(sExpress).append("' value='").append(sValue).append("' style='margin:0; padding:0;'></td>").append("<td style='padding-top:2px;'>").append("<img height='19px' width='12px'").append(" src='").append(getFileURL("img.datepicker")).append("' onClick='OpenDate(\"").append(sExpress).append("\")'></td></tr></table>");
        }
        else
        {
            printReadonlyDateTime(sbOutHtml, DataDicUtil.getStringValue(fieldInfo, bean), fieldInfo.getExtAttributes());
        }
    }

    /**
     * Read-only date rendering. A showtype in the extended attributes, parsed with ";" as
     * separator, selects a DateUtils transformation: week name in the current locale, date only,
     * date-hour-minute, month-day, day, month or year. Any other showtype leaves the value
     * unchanged. For monthday, month 3 and day 7 give "3-7". The result is HTML-escaped, and null
     * or empty input writes printSpace.
     */
    protected static void printReadonlyDateTime(StringBuffer sbOutHtml, String sValue, String sExtAtt) {
        if ((sValue != null) && (sValue.length() > 0)) {
            if ((sExtAtt != null) && (StringUtils.parseParValue(sExtAtt, "showtype", ";") != null))
            {
                String sShowType = StringUtils.parseParValue(sExtAtt, "showtype", ";");
                if (sShowType.equals("week"))
                    sValue = DateUtils.getWeekName(sValue, getLocale());
                else if (sShowType.equals("date"))
                    sValue = DateUtils.getDate(sValue);
                else if (sShowType.equals("datehourminute"))
                    sValue = DateUtils.getDateTimeWithoutSecond(sValue);
                else if (sShowType.equals("monthday"))
                    sValue = new StringBuffer().append(DateUtils.getMonth(sValue)).append("-").append(DateUtils.getDay(sValue)).toString();
                else if (sShowType.equals("day"))
                    sValue = String.valueOf(DateUtils.getDay(sValue));
                else if (sShowType.equals("month"))
                    sValue = String.valueOf(DateUtils.getMonth(sValue));
                else if (sShowType.equals("year")) {
                    sValue = String.valueOf(DateUtils.getYear(sValue));
                }
            }
            sbOutHtml.append(HtmlUtils.toHtml(sValue));
        } else { printSpace(sbOutHtml);
        }
    }

    public void printTimeField(StringBuffer sbOutHtml, IFieldInfo fieldInfo, Object bean, String sExpress, boolean readonly) {
        printDateField(sbOutHtml, fieldInfo, bean, sExpress, readonly);
    }

    /**
     * Integer fields pass the field length to the text input unchanged, while string fields halve
     * it.
     */
    public void printIntField(StringBuffer sbOutHtml, IFieldInfo fieldInfo, Object bean, String sExpress, boolean readonly) {
        int iLen = fieldInfo.getLength();

        String sValue = DataDicUtil.getStringValue(fieldInfo, bean);

        if ((!readonly) && (!fieldInfo.isReadonly()))
            printField2Text(sbOutHtml, sExpress, sValue, iLen, fieldInfo.getWidth(), null);
        else
            sbOutHtml.append(HtmlUtils.emptyToSpace(sValue));
    }

    /**
     * Main code "1" enables decimal formatting through FormatUtils.formatDecimal, with integer
     * width equal to length minus precision; length 10 and precision 2 pass 8 and 2. Any other
     * main code shows the stored string as it is.
     */
    public void printFloatField(StringBuffer sbOutHtml, IFieldInfo fieldInfo, Object bean, String sExpress, boolean readonly) {
        int iPrecision = fieldInfo.getPrecision();
        int iLen = fieldInfo.getLength();
        int iIntLen = iLen - iPrecision;

        String sValue = "";
        if ("1".equals(fieldInfo.getMainCode()))
            sValue = FormatUtils.formatDecimal(DataDicUtil.getStringValue(fieldInfo, bean), iIntLen, iPrecision, fieldInfo.isReadonly());
        else {
            sValue = DataDicUtil.getStringValue(fieldInfo, bean);
        }

        if ((!readonly) && (!fieldInfo.isReadonly()))
            printField2Text(sbOutHtml, sExpress, sValue, iLen, fieldInfo.getWidth(), null);
        else
            sbOutHtml.append(HtmlUtils.emptyToSpace(sValue));
    }

    /**
     * Read-only output writes six asterisks whatever the stored value is, so its length does not
     * show. Editable output renders a password input with half the field length and the current
     * value escaped for an attribute.
     */
    public void printPasswordField(StringBuffer sbOutHtml, IFieldInfo fieldInfo, Object bean, String sExpress, boolean readonly)
    {
        int iLen = fieldInfo.getLength();

        if ((!readonly) && (!fieldInfo.isReadonly())) {
            String sValue = HtmlUtils.toInputHtml(DataDicUtil.getStringValue(fieldInfo, bean));

            iLen /= 2;

            printField2Text(sbOutHtml, sExpress, sValue, "password", iLen, fieldInfo.getWidth(), null);
        }
        else
        {
            String sValue = "******";
            sbOutHtml.append(sValue);
        }
    }

    /**
     * Format 0 or 1 gives a text input with a length argument of half the field length, so 100
     * becomes 50. Larger formats give a textarea with the format passed as its size argument. In
     * read-only output, a plaintext attribute set to anything but true writes the value without
     * HTML escaping, optionally after UBB conversion. When plaintext is absent or true, the value
     * is escaped and convertUBB is passed on to toHtml.
     */
    public void printStringField(StringBuffer sbOutHtml, IFieldInfo fieldInfo, Object bean, String sExpress, boolean readonly) {
        int iLen = fieldInfo.getLength();

        if ((!readonly) && (!fieldInfo.isReadonly())) {
            String sValue = HtmlUtils.toInputHtml(DataDicUtil.getStringValue(fieldInfo, bean));

            if (fieldInfo.getFormat() <= 1) {
                iLen /= 2;

                printField2Text(sbOutHtml, sExpress, sValue, iLen, fieldInfo.getWidth(), null);
            }
            else {
                printField2Textarea(sbOutHtml, sExpress, sValue, fieldInfo.getWidth(), fieldInfo.getFormat());
            }
        }
        else
        {
            String sPlainText = fieldInfo.findExtAttribute("plaintext");
            boolean bConvertUBB = StringUtils.equalsTrue(fieldInfo.findExtAttribute("convertUBB"));

            String sValue;
            if ((sPlainText != null) && (!StringUtils.equalsTrue(sPlainText)))
            {
                if (!bConvertUBB)
                    sValue = HtmlUtils.emptyToSpace(DataDicUtil.getStringValue(fieldInfo, bean));
                else
                    sValue = HtmlUtils.emptyToSpace(HtmlUtils.convertUBBToHtml(DataDicUtil.getStringValue(fieldInfo, bean)));
            }
            else {
                sValue = HtmlUtils.emptyToSpace(HtmlUtils.toHtml(DataDicUtil.getStringValue(fieldInfo, bean), bConvertUBB));
            }

            sbOutHtml.append(sValue);
        }
    }

    /**
     * Read-only mail values become a mailto link whose href uses attribute escaping and whose text
     * uses HTML escaping, both passed through emptyToSpace.
     */
    public void printMailField(StringBuffer sbOutHtml, IFieldInfo fieldInfo, Object bean, String sExpress, boolean readonly) {
        int iLen = fieldInfo.getLength();

        if ((!readonly) && (!fieldInfo.isReadonly())) {
            String sValue = HtmlUtils.toInputHtml(DataDicUtil.getStringValue(fieldInfo, bean));
            printField2Text(sbOutHtml, sExpress, sValue, iLen, fieldInfo.getWidth(), null);
        }
        else
        {
            String sRawValue = DataDicUtil.getStringValue(fieldInfo, bean);
            String sHref = HtmlUtils.emptyToSpace(HtmlUtils.toInputHtml(sRawValue));
            String sValue = HtmlUtils.emptyToSpace(HtmlUtils.toHtml(sRawValue));
            sbOutHtml.append(new StringBuffer().append("<a href=\"mailto:").append(sHref).append("\">").append(sValue).append("</a>").toString());
        }
    }

    /**
     * The image is shown in both modes, with its URL taken from the field named by linkfield.
     * Editable mode adds a file input after it.
     */
    public void printImageField(StringBuffer sbOutHtml, IFieldInfo fieldInfo, IExShownState exShownState, Object bean, String sExpress, boolean readonly)
    {
        ILink linkImage = genFileFieldLink(fieldInfo, bean, exShownState);
        printImage(sbOutHtml, linkImage.getMainURL(), fieldInfo.getWidth(), fieldInfo.getHeight(), null);

        if ((!readonly) && (!fieldInfo.isReadonly()))
            printField2File(sbOutHtml, sExpress, null);
    }

    /**
     * Editable mode shows only a file input. Read-only mode shows a link that opens in a new
     * window, with its URL from the linkfield field and its text from linkname.
     */
    public void printFileField(StringBuffer sbOutHtml, IFieldInfo fieldInfo, IExShownState exShownState, Object bean, String sExpress, boolean readonly) {
        if ((!readonly) && (!fieldInfo.isReadonly())) {
            printField2File(sbOutHtml, sExpress, null);
        }
        else
        {
            ILink linkFile = genFileFieldLink(fieldInfo, bean, exShownState);
            printLink(sbOutHtml, linkFile, null, false);
        }
    }

    /**
     * Read-only URL values that start with javascript:, vbscript: or data: are written as escaped
     * text instead of a link; the check is made after removing spaces and control characters and
     * lowercasing. Other non-empty values become a new-window link, and empty values write
     * printSpace.
     */
    public void printURLField(StringBuffer sbOutHtml, IFieldInfo fieldInfo, Object bean, String sExpress, boolean readonly) {
        int iLen = fieldInfo.getLength();

        if ((!readonly) && (!fieldInfo.isReadonly())) {
            String sValue = HtmlUtils.toInputHtml(DataDicUtil.getStringValue(fieldInfo, bean));
            printField2Text(sbOutHtml, sExpress, sValue, iLen, fieldInfo.getWidth(), null);
        }
        else
        {
            String sValue = DataDicUtil.getStringValue(fieldInfo, bean);

            if ((!StringUtils.isEmpty(sValue)) && (_isScriptURL(sValue))) {
                sbOutHtml.append(HtmlUtils.toHtml(sValue));
            } else if (!StringUtils.isEmpty(sValue)) {
                ILink linkURL = new Link();
                linkURL.setBlank(true);
                // A common link skips getMainURL and parameter appending, so the stored URL is
                // used as entered.
                linkURL.setCommon(true);
                linkURL.setMainURL(HtmlUtils.toInputHtml(sValue));
                linkURL.setShownName(HtmlUtils.toHtml(sValue));

                printLink(sbOutHtml, linkURL, null, false);
            }
            else {
                printSpace(sbOutHtml);
            }
        }
    }

    /**
     * Prints several member fields in one cell. Member names come from the fieldMember extended
     * attributes and are looked up on the same table under the current shown state. Members go
     * through _printField, so custom print methods and field comments do not apply to them. Each
     * label follows its value unless namefirst is true, which puts the label first.
     */
    public void printCompositeField(StringBuffer sbOutHtml, IFieldInfo fieldInfo, Object bean, IExShownState exShownState, boolean readonly, int iType, int iIdx)
    {
        List listFieldMember = fieldInfo.findExtAttributes("fieldMember");
        String sNameFirst = fieldInfo.findExtAttribute("namefirst");

        String sField = null;
        IFieldInfo colMember = null;
        for (int i = 0; i < listFieldMember.size(); i++) {
            sField = (String) listFieldMember.get(i);
            colMember = fieldInfo.getTableInfo().getField(sField, exShownState);

            if ((sNameFirst == null) || (!StringUtils.equalsTrue(sNameFirst))) {
                _printField(sbOutHtml, colMember, bean, exShownState, readonly, iType, iIdx);

                sbOutHtml.append(colMember.getShownName());
            } else {
                sbOutHtml.append(colMember.getShownName());

                _printField(sbOutHtml, colMember, bean, exShownState, readonly, iType, iIdx);
            }
        }
    }

    /**
     * Fetches an IUserDefineFieldPrinter from the Spring context under the bean name given by
     * printclass, or "userDefinedFieldPrinter" when that is empty. Unlike in printField,
     * printclass here holds a bean name, not a class name.
     */
    public void printUserDefinedField(StringBuffer sbOutHtml, IFieldInfo fieldInfo, Object bean, IExShownState exShownState, boolean readonly, int iType, int iIdx)
    {
        String beankey = fieldInfo.findExtAttribute("printclass");
        if (StringUtils.isEmpty(beankey))
            beankey = "userDefinedFieldPrinter";
        IUserDefineFieldPrinter printer = (IUserDefineFieldPrinter) AppContext.getInstance().getSpringContext()
            .getBean(beankey);
        printer.print(sbOutHtml, fieldInfo, bean, readonly);
    }

    /**
     * Builds the link for image and file fields. The URL comes from another field named by
     * linkfield, is prefixed through PropertyResourceHelper.addMainAppName and is
     * attribute-escaped. The link is common, so genLinkURL uses it unchanged, and it opens in a
     * new window.
     */
    protected static ILink genFileFieldLink(IFieldInfo fieldInfo, Object bean, IExShownState exShowState)
    {
        String linkName = fieldInfo.findExtAttribute("linkname");
        String sLinkField = fieldInfo.findExtAttribute("linkfield");
        IFieldInfo linkField = fieldInfo.getTableInfo().getField(sLinkField, exShowState);
        String linkUrl = DataDicUtil.getStringValue(linkField, bean);

        ILink linkFile = new Link();
        linkFile.setCommon(true);
        linkFile.setMainURL(HtmlUtils.toInputHtml(PropertyResourceHelper.addMainAppName(linkUrl)));
        linkFile.setShownName(linkName);
        linkFile.setBlank(true);

        return linkFile;
    }

    protected static ILink genDiskFileFieldLink(IFieldInfo fieldInfo, Object bean)
    {
        String linkName = fieldInfo.findExtAttribute("linkname");
        String linkUrl = DataDicUtil.getStringValue(fieldInfo, bean);

        ILink linkFile = new Link();
        linkFile.setMainURL(linkUrl);
        linkFile.setShownName(linkName);
        linkFile.setBlank(true);

        return linkFile;
    }

    /**
     * Writes an opening table tag from TableHeadInfo. The border colour attributes are added only
     * when set, and word-break:break-all is applied to every table opened here.
     */
    public void printTableHeadTag(StringBuffer sbOutHtml, TableHeadInfo stateThis) {
        sbOutHtml.append("<table class=\"")
            .append(stateThis.getCss())
            .append("\"")
            .append(" border=\"")
            .append(stateThis.getBorder())
            .append("\"")
            .append(" cellpadding=\"")
            .append(stateThis.getCellPadding())
            .append("\"")
            .append(" cellspacing=\"")
            .append(stateThis.getCellSpacing())
            .append("\"");

        if (stateThis.getBorderColorLight() != null)
            sbOutHtml.append(" bordercolorlight=\"")
                .append(stateThis.getBorderColorLight())
                .append("\"");
        if (stateThis.getBorderColorDark() != null) {
            sbOutHtml.append(" bordercolordark=\"")
                .append(stateThis.getBorderColorDark())
                .append("\"");
        }

        sbOutHtml.append(" style=\"word-break:break-all\">\n");
    }

    /**
     * Input tables use css "input", padding 3 and border 1; cell spacing keeps TableHeadInfo's
     * default.
     */
    public void printInputTableHeadTag(StringBuffer sbOutHtml) {
        TableHeadInfo stateTableHeadTag = new TableHeadInfo();
        stateTableHeadTag.setCss("input");
        stateTableHeadTag.setCellPadding(3);
        stateTableHeadTag.setBorder(1);
        printTableHeadTag(sbOutHtml, stateTableHeadTag);
    }

    public void printListTableHeadTag(StringBuffer sbOutHtml) {
        TableHeadInfo stateTableHeadTag = new TableHeadInfo();
        stateTableHeadTag.setCss("list");
        stateTableHeadTag.setCellPadding(3);
        stateTableHeadTag.setBorder(1);
        printTableHeadTag(sbOutHtml, stateTableHeadTag);
    }

    public void printTableTailTag(StringBuffer sbOutHtml) {
        sbOutHtml.append("</table>");
    }

    /**
     * The title cell spans nField*2 cells because each field takes a name cell and a value cell,
     * so nField 3 gives colspan 6.
     */
    public void printTbTitle(StringBuffer sbOutHtml, String sTitle, int nField) {
        sbOutHtml.append("<tr class=\"inputTitle\"><td class=\"inputTitle\" colspan=\"")
            .append(nField * 2)
            .append("\"><strong>");

        sbOutHtml.append(sTitle);
        sbOutHtml.append("</strong></td></tr>\n");
    }

    /**
     * Writes the paging bar. For page 3 of 5 it writes a previous link to page=2, a next link to
     * page=4, first (page=1) and last (page=5) links, the current page, a jump box and the totals.
     * Previous is plain text on page 1, and next is plain text on the last page. With one page or
     * fewer, no form or jump box is written. With 0 pages the current page shows 0 and the last
     * link targets page 1. Every link appends the hidden and common parameters.
     */
    public void printPageSetting(StringBuffer sbOutHtml, String mainUrl, PageInfo pageInfo, Map hiddenMap, Map commonMap)
    {
        int iPage = pageInfo.getPage();
        int iPrevPage = iPage - 1;
        int iNextPage = iPage + 1;
        String sMainURL = getMainURL(mainUrl);

        String sHiddenURL = genHiddenURL(hiddenMap, null);
        // page is removed from the caller's common map so that links do not carry the old page
        // number next to the new one. The change is visible to the caller as well.
        commonMap.remove("page");
        String sCommonURL = genHiddenURL(commonMap, null);
        if (sHiddenURL != null)
            sHiddenURL = new StringBuffer().append(sHiddenURL).append("&").append(sCommonURL).toString();
        else {
            sHiddenURL = sCommonURL;
        }

        sbOutHtml.append("<table class=\"").append("pageinfo").append("\">");

        sbOutHtml.append("<tr class=\"").append("pageinfo").append("\">");

        sbOutHtml.append("<td class=\"").append("pageinfo").append("\">");

        if (pageInfo.getTotalPage() > 1) {
            // The form posts to the main URL and is checked by validatePageNo against the total
            // page count. Its hidden inputs carry the same hidden and common parameters as the
            // links.
            sbOutHtml.append("<form name=\"")
                .append(pageInfo.getFormName())
                .append("\"")
                .append(" method=\"post\" action=\"")
                .append(sMainURL).append("\"");
            sbOutHtml.append(" onsubmit=\"return ")
                .append("validatePageNo(page,")
                .append(pageInfo.getTotalPage())
                .append(")\"");

            sbOutHtml.append(">");

            printHiddenInputs(sbOutHtml, hiddenMap, commonMap);
        }

        if (iPrevPage >= 1) {
            sbOutHtml.append("<a href=\"").append(sMainURL).append("?").append("page").append("=").append(iPrevPage);

            if (sHiddenURL != null)
                sbOutHtml.append("&").append(sHiddenURL);
            sbOutHtml.append("\">")
                .append(getMessage("pageinfo.link.prevpage"))
                .append("</a>");
        } else {
            sbOutHtml.append(getMessage("pageinfo.link.prevpage"));
        }

        printLinkSpace(sbOutHtml);

        if (iPage < pageInfo.getTotalPage()) {
            sbOutHtml.append("<a href=\"").append(sMainURL).append("?").append("page").append("=").append(iNextPage);

            if (sHiddenURL != null)
                sbOutHtml.append("&").append(sHiddenURL);
            sbOutHtml.append("\">")
                .append(getMessage("pageinfo.link.nextpage"))
                .append("</a>");
        } else {
            sbOutHtml.append(getMessage("pageinfo.link.nextpage"));
        }

        printLinkSpace(sbOutHtml);

        sbOutHtml.append("<a href=\"").append(sMainURL).append("?").append("page").append("=1");

        if (sHiddenURL != null)
            sbOutHtml.append("&").append(sHiddenURL);
        sbOutHtml.append("\">")
            .append(getMessage("pageinfo.link.firstpage"))
            .append("</a>");

        printLinkSpace(sbOutHtml);

        sbOutHtml.append("<a href=\"").append(sMainURL).append("?").append("page").append("=");

        if (pageInfo.getTotalPage() <= 0)
            sbOutHtml.append("1");
        else {
            sbOutHtml.append(pageInfo.getTotalPage());
        }

        if (sHiddenURL != null)
            sbOutHtml.append("&").append(sHiddenURL);
        sbOutHtml.append("\">")
            .append(getMessage("pageinfo.link.lastpage"))
            .append("</a>");

        sbOutHtml.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;")
            .append(getMessage("pageinfo.label.no"))
            .append("<span class=\"")
            .append("pageinfo_number").append("\">")
            .append(pageInfo.getTotalPage() > 0 ? iPage : 0)
            .append("</span>")
            .append(getMessage("pageinfo.label.page"));

        if (pageInfo.getTotalPage() > 1) {
            sbOutHtml.append("&nbsp;&nbsp;").append(getMessage("pageinfo.label.go"));

            sbOutHtml.append("&nbsp;<input type=\"text\" name=\"")
                .append("page")
                .append("\" size=\"4\">");

            // The jump image submits the form only when validatePageNo accepts the number typed
            // into the page box.
            sbOutHtml.append("&nbsp;<img src=\"")
                .append(getFileURL("img.page.go"))
                .append("\" alt=\"")
                .append(getMessage("pageinfo.label.jump"))
                .append("\"")
                .append(" style=\"cursor:hand\" onclick=\"")
                .append("if(")
                .append("validatePageNo(page,")
                .append(pageInfo.getTotalPage())
                .append(")) ")
                .append(pageInfo.getFormName())
                .append(".submit(); else return false;\">")
                .append("&nbsp;")
                .append(getMessage("pageinfo.label.page"));
        }

        sbOutHtml.append("&nbsp;&nbsp;")
            .append(getMessage("pageinfo.label.all"))
            .append("<span class=\"")
            .append("pageinfo_number")
            .append("\">")
            .append(pageInfo.getTotalPage())
            .append("</span>")
            .append(getMessage("pageinfo.label.page"));

        sbOutHtml.append("[")
            .append(getMessage("pageinfo.label.all"))
            .append("<span class=\"")
            .append("pageinfo_number")
            .append("\">")
            .append(pageInfo.getTotalCount())
            .append("</span>")
            .append(getMessage("pageinfo.label.tiao"))
            .append("]");

        if (pageInfo.getTotalPage() > 1)
            sbOutHtml.append("</form>");
        sbOutHtml.append("\n</td></tr>\n");
        printTableTailTag(sbOutHtml);
    }

    public String getLabParValue()
    {
        return null;
    }

    public String getLabParName()
    {
        return null;
    }

    /**
     * Joins map entries into "k=v&k=v", skipping keys listed in vecExcludeHidden and passing keys
     * and values through HtmlUtils.toInputHtml. It returns null, not "", when the map is null or
     * empty or every key is excluded, and callers use that to decide whether to add a separator.
     * Order follows the key set iteration, so a HashMap gives no fixed order. Values go through
     * String.valueOf, so a null value becomes "null".
     */
    public String genHiddenURL(Map mapHidden, Vector vecExcludeHidden) {
        String sHiddenURL = null;

        if ((mapHidden != null) && (mapHidden.size() > 0)) {
            Set setHidden = mapHidden.keySet();
            Object[] aobjHidden = setHidden.toArray();

            for (int i = 0; i < aobjHidden.length; i++) {
                if ((vecExcludeHidden == null) || (vecExcludeHidden.indexOf(aobjHidden[i]) == -1))
                {
                    if (sHiddenURL != null)
                        sHiddenURL = new StringBuffer().append(sHiddenURL).append("&").toString();
                    else {
                        sHiddenURL = "";
                    }

                    sHiddenURL = new StringBuffer().append(sHiddenURL).append(HtmlUtils.toInputHtml(String.valueOf(aobjHidden[i]))).append("=").append(HtmlUtils.toInputHtml(String.valueOf(mapHidden.get(aobjHidden[i])))).toString();
                }
            }
        }

        return sHiddenURL;
    }

    /**
     * Emits one hidden input per entry of both maps, hidden map first. Values must be non-null
     * because they are converted with toString.
     */
    public void printHiddenInputs(StringBuffer sbOutHtml, Map mapHidden, Map mapCommon) {
        if ((mapHidden != null) && (mapHidden.size() > 0)) {
            Set setHidden = mapHidden.keySet();
            Object[] aobjHidden = setHidden.toArray();
            for (int i = 0; i < aobjHidden.length; i++) {
                String sValue = mapHidden.get(aobjHidden[i]).toString();
                printField2Hidden(sbOutHtml, aobjHidden[i].toString(), sValue);
            }
        }
        if ((mapCommon != null) && (mapCommon.size() > 0)) {
            Set setHidden = mapCommon.keySet();
            Object[] aobjHidden = setHidden.toArray();
            for (int i = 0; i < aobjHidden.length; i++) {
                String sValue = mapCommon.get(aobjHidden[i]).toString();
                printField2Hidden(sbOutHtml, aobjHidden[i].toString(), sValue);
            }
        }
    }

    /**
     * Writes key values as hidden inputs. A table with a single key property uses that field's
     * normal expression. Otherwise each key field is named through getKeyExpress with the key
     * class name.
     */
    public void printKeyHidden(StringBuffer sbOutHtml, ITableInfo tbInfo, Object bean, int iType, int iIdx)
    {
        String keyPropName = tbInfo.getKeyPropName();
        if (null != keyPropName) {
            IFieldInfo fieldInfo = tbInfo.getField(keyPropName, null);

            String sValue = DataDicUtil.getStringValue(fieldInfo, bean);
            printField2Hidden(sbOutHtml, fieldInfo.getExpress(iType, iIdx), sValue);
        } else {
            String keyClass = tbInfo.getKeyClassName();
            List fields = tbInfo.getKeyFields();
            for (int i = 0; i < fields.size(); i++) {
                IFieldInfo fieldInfo = (IFieldInfo) fields.get(i);
                String sValue = DataDicUtil.getStringValue(fieldInfo, bean);
                printField2Hidden(sbOutHtml, fieldInfo.getKeyExpress(iType, iIdx, keyClass), sValue);
            }
        }
    }

    /**
     * Builds "express=value" pairs for all key fields joined by "&", such as "id=5&ver=2". Values
     * are not escaped, and a table without key fields gives an empty string.
     */
    public String genKeyURL(ITableInfo tbInfo, Object bean) {
        List arrayKey = tbInfo.getKeyFields();

        StringBuffer sbOutHtml = new StringBuffer();
        IFieldInfo keyField = null;

        if (arrayKey != null) {
            for (int i = 0; i < arrayKey.size(); i++) {
                keyField = (IFieldInfo) arrayKey.get(i);
                if (i != 0) {
                    sbOutHtml.append("&");
                }

                sbOutHtml.append(keyField.getExpress())
                    .append("=")
                    .append(DataDicUtil.getStringValue(keyField, bean));
            }
        }

        return sbOutHtml.toString();
    }

    /**
     * A date text input with length 10 and width "70".
     */
    public void printField2Date(StringBuffer sbOutHtml, String sField, Object objValue, String sOnBlur)
    {
        printField2Text(sbOutHtml, sField, objValue, 10, "70", sOnBlur);
    }

    /**
     * Opens a script block and a function named by the tag, whose only parameter is the form name.
     * The function stays open until printJavascriptTailTag appends "return true;" and the closing
     * brace.
     */
    public void printJavascriptHeadTag(StringBuffer sbOutHtml, JavascriptTag tag) {
        sbOutHtml.append("<script language=\"javascript\">");
        sbOutHtml.append("\nfunction ");
        sbOutHtml.append(tag.getFuncName());
        sbOutHtml.append("(").append(tag.getFormName()).append(")");
        sbOutHtml.append("\n{");
    }

    /**
     * Writes the function head, then one check per editable shown field of each bean. It uses the
     * same type codes and indexes as printInputTable, so the checks address the same input names.
     * A null bean returns right after the head. The caller must still call printJavascriptTailTag.
     */
    public void printJavascriptTag(StringBuffer sbOutHtml, JavascriptTag tag) {
        printJavascriptHeadTag(sbOutHtml, tag);

        IExShownState showState = tag.getExShowState();
        ITableInfo tbInfo = getTableInfo(tag.getTbName());
        Object pojo = tag.getBean();

        if (pojo == null) return;

        if ((pojo instanceof List)) {
            List beans = (List) pojo;
            for (int i = 0; i < beans.size(); i++)
                printValidateMethods(sbOutHtml, tbInfo, showState, beans.get(i), tag.getFormName(), 1, i);
        } else {
            if ((pojo instanceof Object[])) {
                Object[] beans = (Object[]) pojo;
                for (int i = 0; i < beans.length; i++)
                    printValidateMethods(sbOutHtml, tbInfo, showState, beans[i], tag.getFormName(), 2, i);
            }
            else {
                printValidateMethods(sbOutHtml, tbInfo, showState, pojo, tag.getFormName(), -1, 0);
            }
        }
    }

    public void printJavascriptTailTag(StringBuffer sbOutHtml) {
        sbOutHtml.append("\n\treturn true;\n}");
        sbOutHtml.append("\n</script>");
    }

    /**
     * A null bean returns before any check. Exceptions are logged and stop the checks for that
     * bean.
     */
    public void printValidateMethods(StringBuffer sbOutHtml, ITableInfo tbInfo, IExShownState stateExShown, Object bean, String sFormName, int iType, int iIdx)
    {
        try
        {
            List lstShownFields = tbInfo.getShownFields(stateExShown);

            if (null == bean) {
                return;
            }
            for (int j = 0; j < lstShownFields.size(); j++) {
                IFieldInfo fieldInfo = (IFieldInfo) lstShownFields.get(j);

                String sExpress = fieldInfo.getExpress(iType, iIdx);

                printValidateFieldMethod(sbOutHtml, fieldInfo, stateExShown, sFormName, sExpress, iType, iIdx);
            }
        }
        catch (Exception e)
        {
            logger.error("", e);
        }
    }

    /**
     * For an editable field, writes "if(
     * !validateFormFieldWithName(form,"name",type,"label","ext",canNull)) return false;", quoting
     * name, label and extended attributes with StringUtils.quote, so the first failing check makes
     * the generated function return false. Read-only fields and null input names produce nothing.
     * Composite fields recurse into their members, each named through its own getExpress.
     */
    public void printValidateFieldMethod(StringBuffer sbOutHtml, IFieldInfo fieldInfo, IExShownState stateShown, String sFormName, String sExpress, int iType, int iIdx)
    {
        if (!fieldInfo.isReadonly()) {
            switch (fieldInfo.getType()) {
                case 46:
                    // composite field: validate each member field
                    List listFieldMember = fieldInfo.findExtAttributes("fieldMember");

                    for (int i = 0; i < listFieldMember.size(); i++) {
                        IFieldInfo colMember = fieldInfo.getTableInfo().getField((String) listFieldMember.get(i), stateShown);

                        String express = colMember.getExpress(iType, iIdx);

                        printValidateFieldMethod(sbOutHtml, colMember, stateShown, sFormName, express, iType, iIdx);
                    }

                    break;
                default:
                    if (sExpress == null) break;
                    sbOutHtml.append("\n\tif( !validateFormFieldWithName(").append(sFormName).append(",").append(StringUtils.quote(sExpress)).append(",")
                        .append(fieldInfo.getType()).append(",").append(StringUtils.quote(fieldInfo.getShownName())).append(",")
                        .append(StringUtils.quote(fieldInfo.getExtAttributes())).append(",")
                        .append(fieldInfo.isCanNull()).append(")");

                    // Closes the if condition; the call's own parenthesis was closed on the line
                    // before.
                    sbOutHtml.append(")").append("\n\t\treturn false;");

                    break;
            }
        }
    }

    public void printAutoCheckHidden(StringBuffer sbOutHtml, boolean bAutoCheck) {
        printField2Hidden(sbOutHtml, "autoCheck", String.valueOf(bAutoCheck));
    }

    /**
     * Drops every character at or below the space code, so spaces, tabs and control characters go,
     * then lowercases. " Java\tScript:x" becomes "javascript:x" and matches.
     */
    private static boolean _isScriptURL(String sURL) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < sURL.length(); i++) {
            char c = sURL.charAt(i);
            if (c > ' ')
                sb.append(c);
        }
        String s = sb.toString().toLowerCase();
        return s.startsWith("javascript:") || s.startsWith("vbscript:") || s.startsWith("data:");
    }

    // whether a normal-width field can share the current row with the next field
    private static boolean _canNormalShown(IFieldInfo fieldInfo, int iField, int nField, int iCol, int nCol) {
        // fieldInfo is the next field, as passed by printInputTable. With no next field, the
        // current field is widened to finish the row.
        if (fieldInfo == null)
            return false;
        // A field in the last column already ends the row, so it keeps a single cell whatever
        // follows; with nCol 3 this is iCol 2.
        if (iCol % nCol == nCol - 1) {
            return true;
        }
        // Otherwise the current field stays narrow only when the next field also has format 0. A
        // long next field makes the current one fill the row, so no empty cells come before the
        // long field's new row.
        ++iField;
        if ((iField < nField) && (fieldInfo.getFormat() == 0)) {
            return true;
        }
        return false;
    }
}
