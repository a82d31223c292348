/*
 * Renders an organization tree held in an OrganizationTreeTagParam as an HTML container div plus
 * JavaScript that builds an XTree widget inside that div. print creates the div and the widget and
 * sets the widget's u_ properties. printNode then walks showTree depth-first from its root, and
 * printOneNode emits one appendChild statement per entry, chaining each JS variable node<id> to
 * its parent's variable. In dynamic mode only entries down to the open level are emitted;
 * otherwise the whole tree is emitted and then opened to that level. Text values placed inside JS
 * literals pass through escapeJs.
 */
package com.zennotec.summer.support.datadic.printer;

import com.zennotec.summer.support.classcode.CodeHelper;
import com.zennotec.summer.support.organ.Corporation;
import com.zennotec.summer.support.organ.Department;
import com.zennotec.summer.support.organ.Employee;
import com.zennotec.summer.support.organ.OrganizationEntry;
import com.zennotec.summer.util.tree.INode;
import com.zennotec.summer.util.tree.ITree;
import com.zennotec.summer.web.servlet.SysLoaderServlet;
import com.zennotec.summer.web.taglib.component.Component;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OrganizationTreePrinter extends BaseOrganizationTreePrinter {
    /**
     * 日志记录
     */
    private static Log log = LogFactory.getLog(OrganizationTreePrinter.class);

    /**
     * 创建对象
     */
    public OrganizationTreePrinter(){
    }

    /**
     * @param tagParam
     *            标签头信息
     */
    public OrganizationTreePrinter(OrganizationTreeTagParam tagParam){
        // prepare is inherited from the base printer; only this constructor runs it, and the
        // no-argument constructor skips that step.
        prepare(tagParam);
    }

    /**
     * @param sbOut
     *            输出流
     * @param tagParam
     *            标签头信息
     */
    public void print(StringBuffer sbOut, OrganizationTreeTagParam tagParam){
        // The JS is collected separately so that all of it lands in one script element placed
        // after the div, which the XTree constructor looks up by its id.
        StringBuffer sbJS = new StringBuffer();        
        print(sbOut, sbJS, tagParam);
        if (sbJS.length() > 0) {
            sbOut.append("<script language='javascript'>");
            sbOut.append(sbJS.toString());
            sbOut.append("</script>");
        }
    }

    /**
     * @param sbOut
     *            输出流
     * @param sbJS
     *            JS代码
     * @param tagParam
     *            标签头信息
     */
    public void print(StringBuffer sbOut, StringBuffer sbJS, OrganizationTreeTagParam tagParam){
        String name = tagParam.getName();
        Random random = new Random();
        // The random suffix, from 0 to 1000000, makes it unlikely that two trees rendered into one
        // page share a div id or a JS variable name.
        String treeName = new StringBuffer().append("tree").append(
                CodeHelper.getTransName(name)).append(
                Math.round(random.nextFloat() * 1000000)).toString();
        sbOut.append(" <div id=\"").append(treeName).append("Content\"").append(
                " style=\"border:0px;position:relative;").append(
                "overflow:hidden;width:100%;height:100%\"></div>\n");
        sbJS.append(" var ").append(treeName).append(
                " = new XTree(window, \"").append(treeName).append(
                "Content\", \"100%\", \"100%\", 0);\n");
        sbJS.append(treeName).append(".u_treeType = \"organCode\";\n");
        sbJS.append(treeName).append(".u_organType = \"").append(
                escapeJs(tagParam.getOrganType())).append("\";\n");
        // Only dynamic mode passes the scope, filter, link and expression settings to the client
        // widget and switches it to dynamic loading.
        if (tagParam.isDynamic()) {
            sbJS.append(treeName).append(".u_organScope = \"").append(
                    escapeJs(tagParam.getOrganScope())).append("\";\n");
            sbJS.append(treeName).append(".u_filterClass = \"").append(
                    escapeJs(tagParam.getFilterClass())).append("\";\n");
            sbJS.append(treeName).append(".u_mainUrl = \"").append(
                    escapeJs(tagParam.getMainUrl())).append("\";\n");
            sbJS.append(treeName).append(".u_target = \"").append(
                    escapeJs(tagParam.getTarget())).append("\";\n");
            sbJS.append(treeName).append(".u_empExpression = \"").append(
                    escapeJs(tagParam.getEmpExpression())).append("\";\n");
            sbJS.append(treeName).append(".u_deptExpression = \"").append(
                    escapeJs(tagParam.getDeptExpression())).append("\";\n");
            sbJS.append(treeName).append(".u_corpExpression = \"").append(
                    escapeJs(tagParam.getCorpExpression())).append("\";\n");
            // In dynamic mode filterObj must be a List or null, because it is cast here before
            // conversion.
            sbJS.append(treeName).append(".u_filter = \"").append(
                            escapeJs(CodeHelper.convertObj2Str(
                                    (List) tagParam.getFilterObj())))
                                    .append("\";\n");
            sbJS.append(treeName).append(".setDynamicLoad();\n");
        }
        // A null or empty value means level 0, and a negative value is clamped to 0. Non-numeric
        // text throws NumberFormatException out of print, since parsing happens before the try
        // block.
        String openLevel = tagParam.getOpenLevel();
        int level = 0;
        if (null != openLevel && !"".equals(openLevel)) {
            level = Integer.parseInt(openLevel);
            if (level < 0) {
                level = 0;
            }
        }
        // printNode starts with parentCode "", so the top entry's statement refers to this plain
        // `node` variable. For example, a root entry with id 5 becomes "var node5=
        // node.appendChild(...)".
        sbJS.append("var node = ").append(treeName).append(
            ".getRootItem();\n");
        try {
            String parentCode = "";
            printNode(sbJS, parentCode, tagParam.getShowTree().root(), tagParam, level);
        }
        catch (Exception e) {
            log.error(e);
        }
        if(!tagParam.isDynamic() && level >=0){
            sbJS.append(treeName).append(".openLevel(").append(level).append(");\n");
        }
    }

    /**
     * Emits the entry, then recurses into each child with level reduced by one, passing this
     * entry's id as the child's parent code. For example, with openLevel 1 in dynamic mode, the
     * root is emitted at level 1 and its children at level 0. Grandchildren reach level -1 and are
     * not emitted.
     */
    protected static void printNode(StringBuffer sbJS, String parentCode, INode node, OrganizationTreeTagParam tagParam, int level)
            throws Exception {
        // In static mode the level may go negative and the recursion continues, so the whole tree
        // is emitted.
        if(tagParam.isDynamic() && level < 0){
            return;
        }
        ITree showTree = tagParam.getShowTree();
        OrganizationEntry entity = (OrganizationEntry) node.element();
        
        @SuppressWarnings("unchecked")
        List<INode> children = showTree.children(node);
        boolean hasChild = children.size() > 0;
        
        String mainUrl = tagParam.getMainUrl();
        String corpExp = tagParam.getCorpExpression();
        String deptExp = tagParam.getDeptExpression();
        String empExp = tagParam.getEmpExpression();
        // Picks the link expression that matches the entry's type.
        String exp = parseExpression(entity, corpExp, deptExp, empExp);
        String target = tagParam.getTarget();
        printOneNode(sbJS, parentCode, String.valueOf(entity.getId()), entity
                .getName(), mainUrl, exp, target, tagParam.isDynamic(), hasChild, level);
        //同一父节点下id相同的子节点只输出一次
        HashMap<Object, String> mapNoRepeat = new HashMap<Object, String>(); 
        Iterator<INode> iter = children.iterator();
        while (iter.hasNext()) {
            INode eleNode = iter.next();
            // Duplicate ids are detected only among siblings. If children with ids 7, 9, 7 appear
            // in that order, the second 7 and its subtree are skipped.
            if (mapNoRepeat.get(((OrganizationEntry) eleNode.element()).getId()) == null) {
                printNode(sbJS, String.valueOf(entity.getId()), eleNode, tagParam, level -1);
            }
            mapNoRepeat.put(((OrganizationEntry) eleNode.element()).getId(), "");
        }
    }

    /**
     * Appends one statement: "var node<code>= node<parent>.appendChild('name', 'code'[, null,
     * null, 'link', 'target'])". Here code is the entry id, and it also forms the JS variable
     * name.
     */
    protected static void printOneNode(StringBuffer sbOut, String parent, String code,
            String name, String url, String express, String target, boolean isDynamic, boolean hasChild, int level) {
        sbOut.append("var ").append("node").append(code).append(
                "= node").append(parent).append(".appendChild('").append(escapeJs(name))
                .append("', '").append(escapeJs(code)).append("'");
        // The link is url + express + "=" + code. For example, url "/list.do?", express "deptId"
        // and code 7 give '/list.do?deptId=7'.
        if (url != null && express != null) {
            sbOut.append(",null,null,'").append(escapeJs(url)).append(escapeJs(express)).append(
                    "=").append(escapeJs(code)).append("','").append(escapeJs(target)).append("'");
        }
        sbOut.append(");\n");
        // Only a node at the last emitted level that has children gets a "加载中..." placeholder
        // child, and only in dynamic mode. The node is then marked as not loaded and collapsed.
        if(0 == level){
            if(isDynamic && hasChild){
                sbOut.append("var waitNode").append(code).append(" = ").append(
                        "node").append(code).append(".appendChild(\"加载中...\", null, null, XTree.MODE_REVERSE);\n");
                sbOut.append("waitNode").append(code).append(
                        ".htmlNode.childNodes[0].childNodes[0].childNodes[1].childNodes[0].style.display = 'none';\n");
                sbOut.append("node").append(code).append(".setLoaded(false);\n");
                sbOut.append("node").append(code).append(".setExpanded(false);\n");
            }
        }
    }

    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
            case '\\': sb.append("\\\\"); break;
            case '\'': sb.append("\\'"); break;
            case '"': sb.append("\\\""); break;
            case '\n': sb.append("\\n"); break;
            case '\r': sb.append("\\r"); break;
            case '<': sb.append("\\u003c"); break;
            case '>': sb.append("\\u003e"); break;
            default:
                if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
        }
        return sb.toString();
    }

    /**
     * @param sUrl
     *            相对路径
     * @return 绝对路径
     */
    static public String getAbsUrl(String sUrl) {
        // Prefixes the servlet context path and ends the URL ready for a "name=value" to be
        // appended. A null input returns null.
        if (sUrl == null) {
            return null;
        }
        StringBuffer sbuff = new StringBuffer(SysLoaderServlet.getContextPath());
        if (sUrl.startsWith("/")) {
            sbuff.append(sUrl);
        }
        else {
            sbuff.append("/").append(sUrl);
        }
        // For example, with context "/app", "a.do" gives "/app/a.do?" and "/a.do?x=1" gives
        // "/app/a.do?x=1&". A URL ending in "?" or "&" is left as it is.
        if (sUrl.indexOf('?') == -1) {
            sbuff.append("?");
        }
        else if (!sUrl.endsWith("?") && !sUrl.endsWith("&")) {
            sbuff.append("&");
        }
        return sbuff.toString();
    }

    /*
     * 解析表达式
     */
    static protected String parseExpression(OrganizationEntry entity,
            String corpExp, String deptExp, String empExp) {
        // Any other entry type gets "", which is non-null, so printOneNode still adds a link of
        // the form url=code.
        if (entity instanceof Corporation) {
            return corpExp;
        }
        else if (entity instanceof Department) {
            return deptExp;
        }
        else if (entity instanceof Employee) {
            return empExp;
        }
        return "";
    }

	/**
	 * Renders the whole tree when the tag ends: markup first, then the script element. The
	 * component must be an OrganizationTreeTagParam, or the cast throws ClassCastException.
	 */
	public void end(Writer writer, Component component) throws IOException {
	    OrganizationTreeTagParam param = (OrganizationTreeTagParam) component;
	    StringBuffer buffer = new StringBuffer();
	    StringBuffer bufferJS = new StringBuffer();
	    print(buffer, bufferJS, param);
	    writer.write(buffer.toString());
	    writer.write("<script language='javascript'>");
	    writer.write(bufferJS.toString());
	    writer.write("</script>");
	}

	public void start(Writer writer, Component component) throws IOException {
	    // All output happens in end; this renderer writes nothing at the start of the tag.
	    throw new UnsupportedOperationException();
	}
}
