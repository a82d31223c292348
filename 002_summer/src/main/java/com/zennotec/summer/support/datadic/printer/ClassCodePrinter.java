/*
 * Renders a class-code field either as plain text or as a drop-down tree widget. In plain-text
 * mode the selected codes' names are joined with ";". In widget mode it emits HTML for a read-only
 * text box, a hidden input and an arrow image, plus JavaScript that builds the tree lazily through
 * a generated MenuCreate function. It also fills both inputs with the current selection. The code
 * tree comes from the service cached under the tag's code type. Every step reads the tagParam
 * field, which print or end must set first.
 */
package com.zennotec.summer.support.datadic.printer;

import com.zennotec.summer.support.classcode.ClassCodeService;
import com.zennotec.summer.support.classcode.CodeHelper;
import com.zennotec.summer.support.classcode.IClassCode;
import com.zennotec.summer.support.datadic.filter.IClassCodeFilter;
import com.zennotec.summer.sys.PropertyResourceHelper;
import com.zennotec.summer.util.cache.CacheManager;
import com.zennotec.summer.web.taglib.component.Component;
import com.zennotec.summer.web.taglib.render.TagRender;

import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

public class ClassCodePrinter implements IClassCodePrinter, TagRender {
	static Logger logger = Logger.getLogger(ClassCodePrinter.class);

	public ClassCodePrinter() {
		
	}
	
	/**
	 * Shared by every rendering method and set by each print call, so two print calls running at
	 * once on one instance would overwrite each other's parameters.
	 */
	ClassCodeTagParam tagParam;
	/**
	 * 输出页面标签
	 * 
	 * @param sbOut
	 * @param tagParam
	 */
	public void print(StringBuffer sbOut, ClassCodeTagParam tagParam) {
		this.tagParam = tagParam;
		if( tagParam.isStatic() ) {
			// 静态输出控件
			outPutStartTag_Static(sbOut);
		}
		else {
			// The one-buffer print wraps the generated JavaScript in a script element only when
			// some was produced; the two-buffer variant below leaves the JavaScript for the caller
			// to place.
			StringBuffer sbJS = new StringBuffer();
			// 动态输出控件
			outPutStartTag(sbOut, sbJS);
			if (sbJS.length() > 0){
				sbOut.append("<script language='javascript'>");
				sbOut.append(sbJS.toString());
				sbOut.append("</script>");
			}
		}
	}
	
	public void print(StringBuffer sbOut, StringBuffer sbJS, ClassCodeTagParam tagParam) {
		this.tagParam = tagParam;
		if( tagParam.isStatic() ) {
			// 静态输出控件
			outPutStartTag_Static(sbOut);
		}
		else {
			// 动态输出控件
			outPutStartTag(sbOut, sbJS);
		}
	}

	/**
	 * 静态输出控件
	 * 
	 * @param sbOut
	 */
	public void outPutStartTag_Static(StringBuffer sbOut) {
		ClassCodeService classCodeService = (ClassCodeService) CacheManager
				.getCache(tagParam.getCodeType());
		// An unknown code type renders a non-breaking space and logs an error instead of failing
		// the page.
		if (null == classCodeService) {
			sbOut.append("&nbsp;");
			logger.error("No Existed ClassCodeType:" + tagParam.getCodeType());
			return;
		}
		// lstSelected is used without a null check, so it must be set even when nothing is
		// selected.
		List lstSelected = tagParam.getLstSelected();
		int size = lstSelected.size();
		boolean appended = false;
		for (int i = 0; i < size; i++) {
			String name = classCodeService.getCodeName((String) lstSelected
					.get(i));
			if (tagParam.isNeedWholename()) {
				name = classCodeService
						.getCodeWholeName((String) lstSelected.get(i));
			}
			// Unknown codes are skipped and separators go only between found names: selected A, B,
			// C with B unknown gives "nameA;nameC".
			if (null != name) {
				if (appended) {
					sbOut.append(";");
				}
				sbOut.append(name);
				appended = true;
			}
		}
	}

	/**
	 * 动态输出控件
	 * 
	 * @param sbOutHtml
	 * @param sbJS
	 */
	public void outPutStartTag(StringBuffer sbOutHtml, StringBuffer sbJS) {
		// HTML is built in a local buffer and appended to sbOutHtml only after the tree JavaScript
		// has been generated.
		StringBuffer sbOut = new StringBuffer(4096);
		// 下拉箭头
		String imgArrowDown = PropertyResourceHelper
				.getFile("img.arrow.down");
		// 得到内存数据信息
		ClassCodeService classCodeService = (ClassCodeService) CacheManager
				.getCache(tagParam.getCodeType());
		if (null == classCodeService) {
			sbOutHtml.append("&nbsp;");
			logger.error("No Existed ClassCodeType:" + tagParam.getCodeType());
			return;
		}
		DefaultMutableTreeNode classCodeTree = classCodeService
				.getClassCodeTree();
		IClassCodeFilter classCodeFilter = CodeHelper
				.getClassCodeFilter(tagParam.getFilterClass());
		String name = tagParam.getName();
		String transName = tagParam.getTransName();
		
		// 其他的输出内容
		sbOut.append("<table border='0' cellpadding='0' cellspacing='0'>\n")

				/** 第一行，含下拉框、输入框 */
				.append("<tr>\n")
				.append("<td id='")
				.append(transName)
				.append("td'>")
				/** 文字输入框 */
				.append("<input id='")
				.append(name)
				.append(CodeHelper.getShowSuffix())
				.append("'")
				.append(" name='")
				.append(name)
				.append("Show")
				.append("'")
				.append(" type='text' ")
				.append(tagParam.getHtmlAttr())
				.append(" readonly ")
				.append(" onClick='dropMenu(")
				.append(transName)
				.append(", ")
				.append(transName)
				.append("MenuCreate);'>")
				/** 隐藏输入框 */
				.append("<input type='hidden' id='")
				.append(name)
				.append("Send")
				.append("'")

				.append(" name='")
				.append(name).append("'>")

				.append("</td>\n")
				/** 下拉箭头 */
				.append("<td>").append("<img src='")
				.append(imgArrowDown)
				.append("' onClick='dropMenu(")
				.append(transName)
				.append(", ")
				.append(transName)
				.append("MenuCreate);'>")
				.append("</td>\n")
				.append("</tr>\n")
				.append("</table>\n");
		

		// outputTree
		String sTree = outputTree(classCodeTree, classCodeFilter);
		// The tree script goes to sbJS, not into the HTML buffer.
		sbJS.append(sTree);

		sbOutHtml.append(sbOut.toString());
	}

	public void outPutEndTag(StringBuffer sbOut) {

	}

	/**
	 * 将树型结构输出到html中
	 * 
	 * @param rootNode
	 *            树型结构根节点
	 * @param classCodeFilter
	 *            树型结构过滤器
	 * @return 树型结构js脚本
	 */
	public String outputTree(DefaultMutableTreeNode rootNode,
			IClassCodeFilter classCodeFilter) {
		// 显示根节点
		DefaultMutableTreeNode showTree = null;
		String rootCode = tagParam.getRootCode();
		if (null != rootCode && !"".equals(rootCode)) {
			// If no node matches rootCode, showTree stays null and the next line falls back to the
			// whole tree.
			showTree = CodeHelper.getTreeByCode(rootNode, rootCode);
		}
		showTree = (null != showTree ? showTree : rootNode);

		// 处理要过滤的节点
		Map mapFilter = new HashMap();
		List lstFilter = tagParam.getLstFilter();
		// lstFilter is read even when no filter is set, so it must be non-null. Its codes become
		// map keys only when getFilter() is non-null, and only key presence is tested later.
		int size = lstFilter.size();
		for (int i = 0; null != tagParam.getFilter() && i < size; i++) {
			mapFilter.put(lstFilter.get(i), new Object());
		}

		// 处理要显示的级别
		String sShowLevel = tagParam.getShowLevel();
		// The default of -1 never reaches 0 when decremented per level, so depth is unlimited.
		// With "2", top-level nodes get 2, their children 1, and grandchildren 0, which stops
		// them.
		int showLevel = -1;
		if (null != sShowLevel && !"".equals(sShowLevel)) {
			showLevel = Integer.parseInt(sShowLevel);
		}
		// 处理要打开的级别
		String sOpenLevel = tagParam.getOpenLevel();
		// Nodes get appendChild lines only while openLevel is above 0. With the default of 2, only
		// the first two levels are created in the script, though deeper levels are still walked
		// for selections.
		int openLevel = 2;
		if (null != sOpenLevel && !"".equals(sOpenLevel)) {
			openLevel = Integer.parseInt(sOpenLevel);
		}

		// 将树形结构输出
		StringBuffer sbTree = new StringBuffer();
		String name = tagParam.getName();
		String transName = tagParam.getTransName();

		// The script declares a global variable and a function that builds the DropTree on demand
		// and returns it. This is the pair the markup's dropMenu calls receive.
		sbTree.append("var ").append(transName).append(";\n");
		sbTree.append("function ").append(transName).append("MenuCreate() {\n");
		sbTree.append(transName)
				.append( " = new DropTree(window, \"")
				.append(transName)
				.append( "td\", ")
				.append(tagParam.getWidth())
				.append( ", ")
				.append(tagParam.getHeight())
				.append( ", \"")
				.append(tagParam.isNeedWholename())
				.append( "\");\n");

		sbTree.append(transName)
				.append( ".setBeforeMenuCloseFunc(dealSelect4DropTree);\n")
				.append( "var tree = ").append(transName).append( ".tree;\n");

		// 处理动态加载树形结构相关的属性
		if (tagParam.isDynamic()) {
			sbTree.append("tree").append( ".u_treeType = ").append( "\"classCode\";\n");
			sbTree.append("tree").append( ".u_codeType = \"").append(
					tagParam.getCodeType()).append( "\";\n");
			sbTree.append("tree").append( ".u_filterClass = \"").append(
					tagParam.getFilterClass()).append( "\";\n");
			sbTree.append("tree").append( ".u_showLevel = \"").append(
					tagParam.getShowLevel()).append( "\";\n");
			//是否只能选中末节点
			sbTree.append("tree").append( ".u_onlyselleaf=\"").append(
			tagParam.isOnlySelLeaf()).append( "\";\n");
			//是否显示已作废的树节点
			sbTree.append("tree").append( ".u_showInvalid=\"").append(
			tagParam.isShowInvalid()).append( "\";\n");
			sbTree.append("tree").append( ".u_selected = \"").append(
					CodeHelper.convertObj2Str(tagParam.getLstSelected()))
					.append( "\";\n");
			sbTree.append("tree").append( ".u_filter = \"").append(
					CodeHelper.convertObj2Str(tagParam.getLstFilter())).append(
					"\";\n");

			sbTree.append("tree").append( ".setDynamicLoad();\n");
			sbTree.append( "tree.selectedDynamic = new Array();\n");
			// The counter i is declared only in dynamic mode, which is the only mode in which
			// outputTreeNode emits selectedDynamic entries that use it.
			sbTree.append( "var i = 0;\n");
		}
		if (tagParam.isMulti()) {
			sbTree.append( "tree.enableCheckBoxes(true);\n");
		} else {
			sbTree.append( "tree.enableRadios(true);\n");
		}

		StringBuffer sbSelectedShow = new StringBuffer();
		StringBuffer sbSelectedSend = new StringBuffer();

		// Nodes are attached to JavaScript variables named node plus a code; an empty parent code
		// yields plain "node", which is the root item.
		sbTree.append( "var node = tree.getRootItem();\n");

		// For the whole tree the invisible root is not emitted and its children become top-level
		// items. A chosen subtree's own root is emitted with isRootCode true so it hangs directly
		// from the root item.
		if (showTree == rootNode) {
			for (Enumeration e = showTree.children(); e.hasMoreElements();) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) e
						.nextElement();
				outputTreeNode(sbTree, sbSelectedShow, sbSelectedSend, node,
						mapFilter, classCodeFilter, showLevel, openLevel, false);
			}
		} else {
			outputTreeNode(sbTree, sbSelectedShow, sbSelectedSend, showTree,
					mapFilter, classCodeFilter, showLevel, openLevel, true);
		}

		sbTree.append("return ").append(transName).append(";\n");
		sbTree.append("}\n");

		// These assignments sit outside MenuCreate, so both inputs get their value and
		// defaultValue when the script runs, before the menu is ever opened.
		sbTree.append("document.getElementById(\"").append(name).append(
				CodeHelper.getShowSuffix()).append( "\").value = \"").append(
				sbSelectedShow.toString()).append( "\";\n");
		sbTree.append("document.getElementById(\"").append(name).append(
				CodeHelper.getShowSuffix()).append( "\").defaultValue = \"")
				.append(sbSelectedShow.toString())
				.append( "\";\n");
		sbTree.append("document.getElementById(\"").append(name).append(
				CodeHelper.getSendSuffix()).append( "\").value = \"").append(
				sbSelectedSend.toString()).append( "\";\n");
		sbTree.append("document.getElementById(\"").append(name).append(
				CodeHelper.getSendSuffix()).append( "\").defaultValue = \"")
				.append(sbSelectedSend.toString())
				.append( "\";\n");

		return sbTree.toString();

	}

	/**
	 * Emits one node and recurses into its children, appending the selected names and codes to the
	 * two shared buffers in traversal order.
	 */
	private void outputTreeNode(StringBuffer sbTree,
			StringBuffer sbSelectedShow, StringBuffer sbSelectedSend,
			DefaultMutableTreeNode treeNode, Map mapFilter,
			IClassCodeFilter classCodeFilter, int showLevel, int openLevel,
			boolean isRootCode) {
		// 处理要显示层次级别
		if (0 == showLevel)
			return;
		IClassCode classCode = (IClassCode) (treeNode.getUserObject());
		//忽略无效节点
		if( !tagParam.isShowInvalid() && !classCode.getValid())
			return;
		// 处理过滤
		String code = null;
		// Codes in the filter map, and nodes the filter class rejects, are skipped with their
		// subtrees because the recursion sits inside the canShow branch.
		if (null == mapFilter.get(classCode.getCode())) {
			boolean canShow = true;
			if (null != classCodeFilter) {
				if (!classCodeFilter.isValid(treeNode)) {
					canShow = false;
				}
			}
			if (canShow) {
				code = classCode.getCode();
				// varCode forms the JavaScript variable suffix, so a parent and its children must
				// derive their names in the same way for appendChild to find the parent variable.
				String varCode = CodeHelper.convertSubtraction(code);
				boolean isSelected = CodeHelper.isChecked(code, tagParam
						.getLstSelected());
				boolean isLeaf = !treeNode.children().hasMoreElements();

				// 加入树待开级别
				if (openLevel > 0) {
					String varParentCode = classCode.getParentCode();

					// A node whose parent is missing or is the tree's root code is attached to the
					// root item; isRootCode forces the same for a chosen subtree root.
					if (null == varParentCode
							|| varParentCode.equals(classCode.getRootCode())) {
						varParentCode = "";
					}
					if (isRootCode) {
						varParentCode = "";
					}

					sbTree.append("node").append(CodeHelper.convertSubtraction(varCode)).append(" = ").append(
								 "node").append(
								 CodeHelper.convertSubtraction(varParentCode))
							.append(".appendChild(\"").append( classCode.getName()).append(
									"\", ").append(
							 "\"").append(
							 code).append("\"");
					// Selected wins over reverse mode: a selected non-leaf is created checked even
					// when only leaves may be chosen.
					if (isSelected){
						sbTree.append( ", null, XTree.MODE_CHECKED");
					}
					else if (!isLeaf && tagParam.isOnlySelLeaf()) {
						sbTree.append( ",null, XTree.MODE_REVERSE");
					}
					sbTree.append( ");\n");
				}

				// 加入选择结果
				if (isSelected) {
					String showName = classCode.getName();
					if (tagParam.isNeedWholename()) {
						// The whole name needs the service again, fetched from the cache by code
						// type.
						ClassCodeService classCodeService = (ClassCodeService) CacheManager
								.getCache(tagParam.getCodeType());
						showName = classCodeService
								.getCodeWholeName(classCode.getCode());
					}
					if (tagParam.isMulti()) {
						// Wrapping in ";" stops repeats: with sbSelectedSend "A;B;", searching
						// ";A;B;" for ";B;" finds it, so B is not added twice.
						if (-1 == (";" + sbSelectedSend).indexOf(";" + classCode.getCode() + ";")) {
							sbSelectedShow.append(showName).append(";");
							sbSelectedSend.append(classCode.getCode()).append(
									";");
						}
					} else {
						// In single mode each selected node replaces the previous one, so the last
						// selected node in traversal order is shown.
						sbSelectedShow.delete(0, sbSelectedShow.length())
								.append(showName);
						sbSelectedSend.delete(0, sbSelectedSend.length())
								.append(classCode.getCode());
					}
					if (tagParam.isDynamic()) {
						sbTree.append("tree.selectedDynamic[i] = {};\n");
						sbTree.append("tree.selectedDynamic[i].id = '").append(
								classCode.getCode()).append( "';\n");
						sbTree.append("tree.selectedDynamic[i++].value = '")
								.append(showName).append( "';\n");
					}
				}

				// 加入树待开级别
				Enumeration e = treeNode.children();
				if (tagParam.isDynamic()) {
					/** 区分是动态还是静态加载树 */
					// 只有动态加载才输出“...加载中”
					if (e.hasMoreElements() && 1 == openLevel
							&& 1 != showLevel) {
						sbTree
								.append("var waitNode")
								.append(varCode)
								.append(" = ")
								.append("node")
								.append(varCode)
								.append(
										".appendChild(\"加载中...\", null, null, XTree.MODE_REVERSE);\n");
						sbTree
								.append("waitNode")
								.append(varCode)
								.append(
										".htmlNode.childNodes[0].childNodes[0].childNodes[1].childNodes[0].style.display = 'none';\n");
						sbTree.append("node").append(varCode).append(
								".setLoaded(false);\n");
						sbTree.append("node").append(varCode).append(
								".setExpanded(false);\n");
					}
				}

				// Both levels drop by one per step. Once openLevel falls to 0 or below, nodes are
				// no longer created, but selections are still collected until showLevel reaches 0.
				while (e.hasMoreElements()) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) e
							.nextElement();
					outputTreeNode(sbTree, sbSelectedShow, sbSelectedSend,
							node, mapFilter, classCodeFilter, showLevel - 1,
							openLevel - 1, false);
				}
			}
		}
	}

	/**
	 * All output is produced at the end of the tag through the one-buffer print, so the JavaScript
	 * arrives already wrapped in its script element.
	 */
	public void end(Writer writer, Component component) throws IOException {
		ClassCodeTagParam param = (ClassCodeTagParam)component;
		StringBuffer buffer = new StringBuffer();
		print(buffer, param);
		writer.write(buffer.toString());
		
	}

	public void start(Writer writer, Component component) throws IOException {
		throw new UnsupportedOperationException();
	}
}
