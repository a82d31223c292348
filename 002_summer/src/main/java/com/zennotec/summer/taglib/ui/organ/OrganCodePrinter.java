/*
 * Renders an organization-entry picker. print builds the parameters, then either writes the
 * selected names as plain text or builds a drop-down tree. For the tree, createLoader instantiates
 * the loader class named in system configuration and init gives it the parameters. printTree then
 * writes a readonly text input of names, a hidden input of codes and an arrow image. It follows
 * them with a script function that builds a DropTree, appending nodes depth-first through
 * printEntry and printOneNode. The loader decides which entries appear and whether each is
 * checked, expanded or selectable. Values go through escapeHtml inside HTML attributes and through
 * escapeJs inside script string literals.
 */
package com.zennotec.summer.taglib.ui.organ;

import com.zennotec.summer.support.classcode.CodeHelper;
import com.zennotec.summer.support.organtree.IOrganEntry;
import com.zennotec.summer.support.organtree.OrganProvider;
import com.zennotec.summer.support.organtree.OrganProviderUtils;
import com.zennotec.summer.sys.PropertyResourceHelper;
import com.zennotec.summer.sys.SysConfiguration;
import com.zennotec.summer.taglib.ui.common.IPrinter;
import com.zennotec.summer.taglib.ui.common.PrinterParams;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.beanutils.ConstructorUtils;
import org.apache.commons.lang.ClassUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 基于组织机构数据的树型结构显示
 */
public class OrganCodePrinter implements IPrinter {

	private static final Log logger = LogFactory.getLog(OrganCodePrinter.class);

	/**
	 * 配置文件中，树型结构加载器的配置Key的前缀
	 */
	public static final String LOADER_CFG_PREFIX = "taglibs.organ.loader";

	/**
	 * 创建指定的结构树形加载器实例
	 * 
	 * @param loaderKey 配置信息KEY
	 * @return
	 */
	public static IOrganTreeLoader createLoader(String loaderKey) throws InstantiationException {
		// The key is appended to the prefix, so "all" reads the property
		// "taglibs.organ.loader.all", and null reads "taglibs.organ.loader" itself. The named
		// class needs a public no-argument constructor. Any failure is logged with its stack trace
		// and rethrown as InstantiationException, which keeps only the message.
		if (loaderKey != null) {
			loaderKey = LOADER_CFG_PREFIX + "." + loaderKey;
		} else {
			loaderKey = LOADER_CFG_PREFIX;
		}
		String clazzName = SysConfiguration.getInstance().getProperty(loaderKey);
		try {
			Class clazz = ClassUtils.getClass(clazzName);
			return (IOrganTreeLoader) ConstructorUtils.invokeConstructor(clazz, null);
		} catch (Exception e) {
			logger.error("创建 IOrganTreeLoader 实例失败:" + loaderKey, e);
			throw new InstantiationException(e.getMessage());
		}
	}

	public void print(StringBuffer sbuff, PrinterParams params) {
		OrganCodePrinterParams organParams = (OrganCodePrinterParams) params;
		// build() runs on every print, before any option is read. Only showType "readonly", in any
		// case, prints statically; every other value produces the tree.
		organParams.build();
		if ("readonly".equalsIgnoreCase(organParams.getShowType())) {
			// 静态输出
			printStatic(sbuff, organParams);
		} else {
			// 可操作的树型结构
			printTree(sbuff, organParams);
		}
	}

	/**
	 * 静态输出
	 * 
	 * @param sbuff
	 * @param params
	 */
	protected void printStatic(StringBuffer sbuff, OrganCodePrinterParams params) {
		// Codes the provider cannot find are skipped without adding a separator. Values [A, X, B],
		// where X is unknown, print as "nameA;nameB".
		Collection valueSet = params.getValue();
		if (valueSet == null || valueSet.isEmpty()) {
			return;
		}
		OrganProvider provider = params.getOrganProvider();
		IOrganEntry entry = null;
		boolean isFirst = true;
		String entryCode = null;
		for (Iterator iter = valueSet.iterator(); iter.hasNext();) {
			entryCode = (String) iter.next();
			entry = provider.getEntryByCode(params.getOrganType(), entryCode);
			if (entry == null)
				continue;
			if (!isFirst) {
				sbuff.append(";");
			} else
				isFirst = false;
			if (params.isWholeName()) {
				sbuff.append(escapeHtml(OrganProviderUtils.getInstance().getWholeName(provider, entry)));
			} else {
				sbuff.append(escapeHtml(entry.getName()));
			}
		}
	}

	/**
	 * 输出树型结构
	 * 
	 * @param sbuff
	 * @param params
	 */
	protected void printTree(StringBuffer sbuff, OrganCodePrinterParams params) {
		// The HTML is appended to sbuff before the script block. If loader creation or rendering
		// throws, the error is only logged; HTML already appended stays in the buffer and no
		// script block follows.
		try {
			IOrganTreeLoader loader = OrganCodePrinter.createLoader(params.getLoader());
			loader.init(params);
			StringBuffer sbuffJS = new StringBuffer();
			printTree(sbuff, sbuffJS, params, loader);
			// 将脚本放进来
			sbuff.append("<script language='javascript'>\n");
			sbuff.append(sbuffJS);
			sbuff.append("</script>");
		} catch (Exception e) {
			logger.error("", e);
		}
	}

	/**
	 * 脚本生成
	 * 
	 * @param sbuff HTML 输出
	 * @param sbuffJS 树的脚本
	 * @param params
	 * @param loader
	 */
	protected void printTree(StringBuffer sbuff, StringBuffer sbuffJS, OrganCodePrinterParams params,
			IOrganTreeLoader loader) {
		// getSelected runs first, so the input values and the dynamic-selection script are ready
		// before any markup is written. The visible input is named with CodeHelper's show suffix,
		// while the hidden input carries the codes under the plain name. Both the input and the
		// image call dropMenu with the tree variable and the MenuCreate function.
		StringBuffer selectedNames = new StringBuffer();
		StringBuffer selectedValues = new StringBuffer();
		StringBuffer dynamicJS = new StringBuffer();
		getSelected(params, loader, selectedNames, selectedValues, dynamicJS);
		sbuff.append("<table border='0' cellpadding='0' cellspacing='0'>\n");
		sbuff.append("<tr>\n");
		sbuff.append("<td id='").append(params.getId()).append("td'>");
		sbuff.append("<input name='").append(params.getName()).append(CodeHelper.getShowSuffix());
		sbuff.append("' type='text' ");
		sbuff.append(params.getHtmlAttr());
		sbuff.append(" value='").append(escapeHtml(selectedNames)).append("' readonly");
		sbuff.append(" onClick='dropMenu(tree_").append(params.getId()).append(", ");
		sbuff.append(params.getId()).append("MenuCreate);'>");
		sbuff.append("<input type='hidden' name='").append(params.getName()).append("' ");
		sbuff.append("value='").append(escapeHtml(selectedValues)).append("'>");
		sbuff.append("</td>\n");
		sbuff.append("<td>");
		sbuff.append("<img id='").append(params.getId()).append("Img' src='");
		sbuff.append(PropertyResourceHelper.getFile("img.arrow.down")).append("' onClick='dropMenu(tree_").append(
				params.getId()).append(",").append(params.getId()).append("MenuCreate)");
		sbuff.append(";'>").append("</td>\n");
		sbuff.append("</tr>\n");
		sbuff.append("</table>\n");
		// The generated script declares a global tree_<id> and a function <id>MenuCreate that
		// builds the DropTree, fills it and returns it. Inside that function, "tree" is a local
		// alias for the inner tree.
		sbuffJS.append("var tree_").append(params.getId()).append(";\n");
		sbuffJS.append("function ").append(params.getId()).append("MenuCreate() {\n");
		sbuffJS.append("tree_").append(params.getId()).append(" = new DropTree(window, \"").append(params.getId())
				.append("td\", ").append(params.getWidth()).append(", ").append(params.getHeight()).append(");\n");
		sbuffJS.append("tree_").append(params.getId()).append(".setBeforeMenuCloseFunc(dealSelect4DropTree);\n");
		sbuffJS.append("var tree = tree_").append(params.getId()).append(".tree;\n");
		sbuffJS.append("tree.prepare = XTree.pepareOrganCodeNew;\n");
		sbuffJS.append("tree").append(".u_treeType = \"newOrganCode\";\n");
		sbuffJS.append("tree").append(".u_organType = \"").append(escapeJs(params.getOrganType())).append("\";\n");
		// In dynamic mode the script carries the provider, the loader, the selected codes and the
		// filter, so further levels can be requested later. The selectedDynamic entries from
		// getSelected are added only in this mode.
		if (params.isDynamic()) {
			// 加载脚本
			if (params.getProvider() != null) {
				sbuffJS.append("tree").append(".u_provider = \"").append(escapeJs(params.getProvider())).append("\";\n");
			}
			if (params.getLoader() != null) {
				sbuffJS.append("tree").append(".u_loader = \"").append(escapeJs(params.getLoader())).append("\";\n");
			}
			sbuffJS.append("tree").append(".u_selected = \"").append(escapeJs(selectedValues)).append("\";\n");
			sbuffJS.append("tree").append(".u_filter = \"").append(
					escapeJs(CodeHelper.convertObj2Str(params.getFilterValue()))).append("\";\n");
			sbuffJS.append("tree").append(".setDynamicLoad();\n");
			sbuffJS.append(dynamicJS);
		}
		// Only "checkbox", in any case, enables checkboxes; "radio" and every other show type
		// enable radios.
		if ("checkbox".equalsIgnoreCase(params.getShowType())) {
			sbuffJS.append("tree.enableCheckBoxes(true);\n");
		} else if ("radio".equals(params.getShowType())) {
			sbuffJS.append("tree.enableRadios(true);\n");
		} else {
			// 默认为RADIO
			sbuffJS.append("tree.enableRadios(true);\n");
		}
		// Root-level entries pass a null parent, so printOneNode appends them to this "node"
		// variable, the tree's root item.
		sbuffJS.append("var node = tree.getRootItem();\n");
		List lstRoot = loader.loadRoot();
		if (lstRoot != null && !lstRoot.isEmpty()) {
			IOrganEntry entry = null;
			for (Iterator iter = lstRoot.iterator(); iter.hasNext();) {
				entry = (IOrganEntry) iter.next();
				printEntry(sbuffJS, params, loader, null, entry, 0);
			}
		}
		// Client-side opening is used only when the full tree is emitted. A negative openLevel
		// skips tree.openLevel, and openItem is called once for each selected code.
		if (!params.isDynamic()) {
			// 非动态加载才有这个逻辑
			if (params.getOpenLevel() >= 0)
				sbuffJS.append("tree.openLevel(").append(params.getOpenLevel()).append(");\n");
			if (params.isExpandChecked()) {
				printExpandCheckedNodes(sbuffJS, params.getValue());
			}
		}
		// Three-state checkboxes are switched on only after all nodes and their check states have
		// been appended.
		if ("checkbox".equalsIgnoreCase(params.getShowType())) {
			sbuffJS.append("tree.enableThreeStateCheckboxes(true);\n");
		}
		sbuffJS.append("return tree_").append(params.getId()).append(";\n");
		sbuffJS.append("}\n");
	}

	/**
	 * Emits one openItem call for each value as given, including codes the provider may not know.
	 */
	private void printExpandCheckedNodes(StringBuffer sbuffJS, Collection cValues) {
		if (cValues == null || cValues.isEmpty())
			return;
		Iterator iter = cValues.iterator();
		while (iter.hasNext()) {
			sbuffJS.append("tree.openItem('").append(escapeJs(iter.next())).append("');\n");
		}
	}

	/**
	 * Null renders as "null". Both quote kinds are escaped because attributes here use single
	 * quotes, e.g. "a'<b" becomes "a&#39;&lt;b".
	 */
	private static String escapeHtml(Object value) {
		String s = String.valueOf(value);
		StringBuffer out = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	private static String escapeJs(Object value) {
		String s = String.valueOf(value);
		StringBuffer out = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\': out.append("\\\\"); break;
			case '\'': out.append("\\'"); break;
			case '"': out.append("\\\""); break;
			case '\n': out.append("\\n"); break;
			case '\r': out.append("\\r"); break;
			case '<': out.append("\\u003C"); break;
			case '>': out.append("\\u003E"); break;
			case '&': out.append("\\u0026"); break;
			case '\u2028': out.append("\\u2028"); break;
			case '\u2029': out.append("\\u2029"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * 根据entry输出信息
	 * 
	 * @param sbuffJS
	 * @param params
	 * @param loader
	 * @param parentEntry
	 * @param entry
	 * @param level
	 */
	protected void printEntry(StringBuffer sbuffJS, OrganCodePrinterParams params, IOrganTreeLoader loader,
			IOrganEntry parentEntry, IOrganEntry entry, int level) {
		// Walks the tree depth-first in pre-order, so a parent's node variable exists before its
		// children use it. loadSub runs even for collapsed entries, only to learn whether a child
		// exists. Children are printed, one level deeper, only when the entry is expanded. With
		// dynamic openLevel 1, level-0 nodes are expanded, and their level-1 children are printed
		// collapsed, with a loading placeholder when they have children.
		if (entry == null)
			return;
		boolean canSelect = loader.isSelectable(entry);
		boolean isChecked = loader.isChecked(entry);
		// 计算子节点
		List lstEntry = loader.loadSub(entry);
		boolean hasChild = false;
		if (lstEntry != null && !lstEntry.isEmpty()) {
			hasChild = true;
		}

		boolean isExpand = loader.isExpand(entry, level);

		printOneNode(sbuffJS, parentEntry, entry, canSelect, isChecked, params.isDynamic(), hasChild, isExpand, level);
		if (isExpand && hasChild) {
			IOrganEntry subEntry = null;
			for (Iterator iter = lstEntry.iterator(); iter.hasNext();) {
				subEntry = (IOrganEntry) iter.next();
				printEntry(sbuffJS, params, loader, entry, subEntry, level + 1);
			}
		}
	}

	/**
	 * 输出单个节点
	 * 
	 * @param sbuffJS
	 * @param entry
	 * @param canSelect
	 * @param isChecked
	 * @param isDynamic
	 * @param hasChild
	 * @param isExpand
	 */
	protected void printOneNode(StringBuffer sbuffJS, IOrganEntry parentEntry, IOrganEntry entry, boolean canSelect,
			boolean isChecked, boolean isDynamic, boolean hasChild, boolean isExpand, int level) {
		// Each node gets a script variable named node plus its entry id, appended to its parent's
		// variable. An expanded node uses MODE_OPEN, or MODE_OPEN_REVERSE when not selectable. A
		// collapsed node adds MODE_REVERSE only when not selectable and otherwise passes no mode.
		sbuffJS.append("var node").append(entry.getEntryId()).append("= node");
		if (parentEntry != null) {
			sbuffJS.append(parentEntry.getEntryId());
		}
		sbuffJS.append(".appendChild('").append(escapeJs(entry.getName()));
		sbuffJS.append("', '").append(escapeJs(entry.getEntryCode())).append("',null");
		if (isExpand) {
			if (!canSelect) {
				sbuffJS.append(", XTree.MODE_OPEN_REVERSE");
			} else {
				sbuffJS.append(", XTree.MODE_OPEN");
			}
		} else {
			if (!canSelect) {
				sbuffJS.append(", XTree.MODE_REVERSE");
			}
		}
		sbuffJS.append(");\n");
		sbuffJS.append("node").append(entry.getEntryId()).append(".entryId = '").append(escapeJs(entry.getEntryId())).append(
				"';\n");
		sbuffJS.append("node").append(entry.getEntryId()).append(".organType = '").append(escapeJs(entry.getEntryType())).append(
				"';\n");

		// The script checks tree.radioOn at run time to choose between a radio check and a
		// checkbox check.
		if (isChecked) {
			sbuffJS.append("if (tree.radioOn)\n");
			sbuffJS.append("tree.setRadioCheck(node").append(entry.getEntryId()).append(",true);\n");
			sbuffJS.append("else\n");
			sbuffJS.append("tree.setCheck(node").append(entry.getEntryId()).append(",true);\n");
		}
		// A collapsed dynamic node with children gets a "加载中..." placeholder child and is marked
		// not loaded and not expanded. This lets it show an expander while its real children are
		// loaded later.
		if (!isExpand && isDynamic && hasChild) {
			sbuffJS.append("node").append(entry.getEntryId()).append(".appendChild(\"加载中...\", null, null, XTree.MODE_REVERSE);\n");
			sbuffJS.append("node").append(entry.getEntryId()).append(".setLoaded(false);\n");
			sbuffJS.append("node").append(entry.getEntryId()).append(".setExpanded(false);\n");
		}
	}

	/**
	 * 获取指定的选中的实体，仅显示使用
	 * 
	 * @param selectedNames 选中的名字,带出来的值
	 * @param selectedValues 选中的编码信息
	 * @param selectedJS 动态加载时选中的脚本信息
	 */
	public void getSelected(OrganCodePrinterParams params, IOrganTreeLoader loader, StringBuffer selectedNames,
			StringBuffer selectedValues, StringBuffer selectedJS) {
		// The selectedDynamic array and its counter are always declared, even with no values,
		// because printTree appends this script in dynamic mode either way. Names and codes are
		// joined with ";" in the same order, skipping unknown codes. Names are left unescaped
		// here, since the caller escapes them when writing the input.
		selectedJS.append("tree.selectedDynamic = new Array();\n");
		selectedJS.append("var i = 0;\n");
		Collection valueSet = params.getValue();
		if (valueSet == null || valueSet.isEmpty()) {
			return;
		}
		OrganProvider provider = params.getOrganProvider();
		IOrganEntry entry = null;
		String name = null;
		boolean isFirst = true;
		String entryCode = null;
		for (Iterator iter = valueSet.iterator(); iter.hasNext();) {
			entryCode = (String) iter.next();
			entry = provider.getEntryByCode(params.getOrganType(), entryCode);
			if (entry == null)
				continue;
			if (!isFirst) {
				selectedNames.append(";");
				selectedValues.append(";");
			} else
				isFirst = false;
			if (params.isWholeName()) {
				name = OrganProviderUtils.getInstance().getWholeName(provider, entry);
			} else {
				name = entry.getName();
			}
			selectedNames.append(name);
			selectedValues.append(entry.getEntryCode());
			if (params.isDynamic()) {
				selectedJS.append("tree.selectedDynamic[i] = {};\n");
				selectedJS.append("tree.selectedDynamic[i].id = '").append(escapeJs(entry.getEntryCode())).append("';\n");
				selectedJS.append("tree.selectedDynamic[i].entryId = '").append(escapeJs(entry.getEntryId())).append("';\n");
				selectedJS.append("tree.selectedDynamic[i++].value = '").append(escapeJs(name)).append("';\n");
			}
		}
	}

}
