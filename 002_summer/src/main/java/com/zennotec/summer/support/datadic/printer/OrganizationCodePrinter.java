/*
 * Renders an organization-code form field as HTML plus JavaScript. print first calls the inherited
 * prepare, then takes one of two paths. In static mode it outputs either a read-only tree through
 * OrganizationTreePrinter or just the names of the selected entries. Otherwise it builds a
 * drop-down: getSelected fills the visible names and hidden ids, and printNode and printOneNode
 * recursively emit the tree nodes into a factory function. Every step reads the tree, the selected
 * ids and the flags from the same OrganizationCodeTagParam.
 */
package com.zennotec.summer.support.datadic.printer;

import com.zennotec.summer.support.classcode.CodeHelper;
import com.zennotec.summer.support.organ.Corporation;
import com.zennotec.summer.support.organ.Department;
import com.zennotec.summer.support.organ.Employee;
import com.zennotec.summer.support.organ.OrganizationEntry;
import com.zennotec.summer.support.organ.OrganizationFactory;
import com.zennotec.summer.support.organ.OrganizationTreeWalker;
import com.zennotec.summer.sys.PropertyResourceHelper;
import com.zennotec.summer.util.HtmlUtils;
import com.zennotec.summer.util.tree.INode;
import com.zennotec.summer.util.tree.ITree;
import com.zennotec.summer.util.tree.NodeNotFoundException;
import com.zennotec.summer.web.taglib.component.Component;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 输出组织机构
 */
public class OrganizationCodePrinter extends BaseOrganizationCodePrinter { 
	private static Log log = LogFactory.getLog(OrganizationCodePrinter.class);

	@Override
	public void print(StringBuffer sbOut, OrganizationCodeTagParam organTagParam) {
		StringBuffer sbJS = new StringBuffer();
		
		print(sbOut, sbJS, organTagParam);

		// The script tag is only added when some JavaScript was produced, so static name-only
		// output stays pure HTML.
		if (sbJS.length() > 0) {
			sbOut.append("<script language='javascript'>");
			sbOut.append(sbJS.toString());
			sbOut.append("</script>");
		}
	}

	public void print(StringBuffer sbOut, StringBuffer sbJS, OrganizationCodeTagParam tagParam) {
		// prepare runs before either branch, and both branches read the tree and the selected list
		// from tagParam.
		prepare(tagParam);
		
		if (tagParam.isStatic()) { //静态显示
			printStatic(sbOut, sbJS, tagParam);
		} else { //生成下拉树
			printTree(sbOut, sbJS, tagParam);
		}
	}

	/**
	 * 获取指定用户/部门/单位的输出
	 */
	@SuppressWarnings("unchecked")
	public void printStatic(StringBuffer sbOut, StringBuffer sbJS, OrganizationCodeTagParam tagParam) {
		List lstSelected = tagParam.getLstSelected();
		// With no selected ids, static mode outputs nothing at all.
		if (0 == lstSelected.size()) {
			return;
		}

		// The comparison is exact and case-sensitive, unlike the checkbox and radio checks in
		// printTree.
		if ("readonly".equals(tagParam.getShowType())) {
			OrganizationTreePrinter treePrinter = new OrganizationTreePrinter();
			OrganizationTreeTagParam param = new OrganizationTreeTagParam();
			param.setName(tagParam.getName());
			param.setDynamic(false);
			param.setOpenLevel("-1");
			param.setOrganType(tagParam.getOrganType());
			param.setOrganScope(tagParam.getOrganScope());
			param.setDynamic(tagParam.isDynamic());
			param.setFilter(tagParam.getFilter());
			param.setShowTree(tagParam.getShowTree());
			param.setLoginUserInfo(tagParam.getLoginUserInfo());
			
			treePrinter.print(sbOut, sbJS, param);
		} else {
			StringBuffer selectedNames = new StringBuffer();
			StringBuffer selectedValues = new StringBuffer();
			
			// Passing a null JS buffer is fine here because dynamic is false, so getSelected never
			// writes to it.
			getSelected(tagParam.getShowTree(), lstSelected, tagParam.isWholename(), 
					selectedNames, selectedValues, tagParam.getOrganType(), tagParam.isStrict(), null, false);
			sbOut.append(selectedNames);
		}
	}

	/**
	 * 生成下拉树
	 */
	public void printTree(StringBuffer sbOut, StringBuffer sbJS, OrganizationCodeTagParam tagParam) {
		StringBuffer selectedNames = new StringBuffer();
		StringBuffer selectedValues = new StringBuffer();
		StringBuffer sbDynamicJS = new StringBuffer();
		
		// This runs before any markup is built, because the names and ids fill the input values
		// and the dynamic preselection JS is spliced into the tree script further down.
		getSelected(tagParam.getShowTree(), tagParam.getLstSelected(), tagParam.isWholename(), 
				selectedNames, selectedValues, tagParam.getOrganType(), 
				tagParam.isStrict(), sbDynamicJS, tagParam.isDynamic());
		String name = tagParam.getName();
		String transName = CodeHelper.getTransName(name);
		sbOut.append("<table border='0' cellpadding='0' cellspacing='0'>\n");
		sbOut.append("<tr>\n");
		sbOut.append("<td id='").append(transName).append("td'>");
		// The readonly text input shows the semicolon-joined names, while the hidden input under
		// the real field name carries the matching ids, for example "1;7".
		sbOut.append("<input name='").append(transName).append(CodeHelper.getShowSuffix()).append("' ");
		sbOut.append("type='text' ").append(tagParam.getHtmlAttr()).append(" ");
		sbOut.append("value='").append(selectedNames).append("' ");
		sbOut.append("readonly");
		sbOut.append(" onClick='dropMenu(").append(transName).append(", ").append(transName).append("MenuCreate);'>");
		sbOut.append("<input type='hidden' name='").append(name).append("' ");
		sbOut.append("value='").append(selectedValues).append("'>");
		sbOut.append("</td>\n");
		sbOut.append("<td>");
		sbOut.append("<img id='").append(transName).append("Img' ");
		sbOut.append("src='").append(PropertyResourceHelper.getFile("img.arrow.down")).append("' ");
		sbOut.append("onClick='dropMenu(").append(transName).append(",").append(transName).append("MenuCreate)");
		sbOut.append(";'>");
		sbOut.append("</td>\n");
		sbOut.append("</tr>\n");
		sbOut.append("</table>\n");

		// This declares a global variable holding the menu, and a factory function that dropMenu
		// calls to build the DropTree inside the cell with id transName + "td".
		sbJS.append("var ").append(transName).append(";\n");
		sbJS.append("function ").append(transName).append("MenuCreate() {\n");
		sbJS.append(transName).append(" = new DropTree(window, \"").append(transName).append("td\", ");
		sbJS.append(tagParam.getWidth()).append(", ").append(tagParam.getHeight()).append(");\n");
		sbJS.append(transName).append(".setBeforeMenuCloseFunc(dealSelect4DropTree);\n");
		sbJS.append("var tree = ").append(transName).append(".tree;\n");
		
		//对树资源设置参数
		sbJS.append("tree").append(".u_treeType = \"organCode\";\n");
		sbJS.append("tree").append(".u_organType = \"").append(tagParam.getOrganType()).append("\";\n");
		if (tagParam.isDynamic()) {
			sbJS.append("tree").append(".u_organScope = \"").append(tagParam.getOrganScope()).append("\";\n");
			sbJS.append("tree").append(".u_filterClass = \"").append(tagParam.getFilterClass()).append("\";\n");
			sbJS.append("tree").append(".u_isStrict = \"").append(tagParam.isStrict()).append("\";\n");
			sbJS.append("tree").append(".u_showInvalid = \"").append(tagParam.isShowInvalid()).append("\";\n");
			sbJS.append("tree").append(".u_selected = \"").append(CodeHelper.convertObj2Str(tagParam.getLstSelected())).append("\";\n");
			sbJS.append("tree").append(".u_filter = \"")
				.append(CodeHelper.convertObj2Str(tagParam.getFilterObj()))
				.append("\";\n");
			sbJS.append("tree").append(".setDynamicLoad();\n");
			sbJS.append("tree.selectedDynamic = new Array();\n");
			// This is the counter that the per-entry lines from getSelected use as they fill
			// tree.selectedDynamic.
			sbJS.append("var i = 0;\n");
			sbJS.append(sbDynamicJS); //输出默认选中值 
		}
		
		//设置是否多选
		if ("checkbox".equalsIgnoreCase(tagParam.getShowType())) {
			sbJS.append("tree.enableCheckBoxes(true);\n");
		} else if ("radio".equalsIgnoreCase(tagParam.getShowType())) {
			sbJS.append("tree.enableRadios(true);\n");
		}
		
		//设置默认打开层级
		String openLevel = tagParam.getOpenLevel();
		// Worked example: openLevel "2" with the root hidden gives level 3. "-1" is clamped to 0,
		// then also gets 1 added if the root is hidden. An empty or null openLevel leaves level at
		// 0 with no adjustment.
		int level = 0;
		if (null != openLevel && !"".equals(openLevel)) {
			level = Integer.parseInt(openLevel);
			if (level < 0) {
				level = 0;
			}
			if (!tagParam.isShowRoot()) {
				level += 1;
			}
		}

		//获取树的结点
		sbJS.append("var node = tree.getRootItem();\n");
		try {
			String parentCode = "";
			printNode(sbJS, parentCode, tagParam.getShowTree().root(), tagParam, level);
		} catch (Exception e) {
			// A failure while building nodes is only logged, so the function still closes and
			// returns a possibly partial tree.
			log.error(e);
		}
		if (!tagParam.isDynamic() && level >= 0) {
			sbJS.append("tree.openLevel(").append(level).append(");\n");
		}
		if (tagParam.isStrict() && "checkbox".equalsIgnoreCase(tagParam.getShowType())) {
			sbJS.append("tree.enableThreeStateCheckboxes(true);\n");
		}
		
		//菜单对象传出去
		sbJS.append("return ").append(transName).append(";\n");
		sbJS.append("}\n");
	}

	/**
	 * 输出指定结点
	 */
	protected static void printNode(StringBuffer sbJS, String parentCode, INode node, 
			OrganizationCodeTagParam tagParam, int level) throws Exception {
		//动态树，超过加载层级的结点不输出
		if (tagParam.isDynamic() && level < 0) {
			return;
		}
		
		//是否显示无效组织机构
		ITree showTree = tagParam.getShowTree();
		OrganizationEntry entity = (OrganizationEntry)node.element();
		if (!tagParam.isShowInvalid() && entity.getValid() == false) {
			return;
		}
		
		//是否可选
		boolean canSelect = canSelect(entity, tagParam.isStrict(), tagParam.getOrganType());
		List lstSelected = tagParam.getLstSelected();
		// Selected ids are held as strings, so the entity id is converted before the lookup.
		boolean selected = lstSelected != null && lstSelected.contains(String.valueOf(entity.getId()));
															  
		List children = showTree.children(node);
		boolean hasChild = children.size() > 0;
		// This stays empty for a hidden root, so its children attach directly to the JS root item.
		String entityId = "";
		if (!showTree.isRoot(node) || tagParam.isShowRoot()) {
			printOneNode(sbJS, parentCode, String.valueOf(entity.getId()), entity.getName(), 
					canSelect, selected, tagParam.isDynamic(), hasChild, level);
			entityId = String.valueOf(entity.getId());
		}
		
		//同级结点按id去重输出
		HashMap mapNoRepeat = new HashMap();
		for (Iterator iter = children.iterator(); iter.hasNext();) {
			INode eleNode = (INode)iter.next();
			if (mapNoRepeat.get(((OrganizationEntry)eleNode.element()).getId()) == null) {
				printNode(sbJS, entityId, eleNode, tagParam, level - 1);
			}
			mapNoRepeat.put(((OrganizationEntry)eleNode.element()).getId(), "");
		}
	}

	/**
	 * 输出一个组织机构节点树
	 */
	protected static void printOneNode(StringBuffer sbJS, String parent, String code, String name,
			boolean canSelect, boolean selected, boolean isDynamic, boolean hasChild, int level) {
		// Each JS variable is named "node" plus the entity id, and children look up their parent
		// through this same name.
		String nodeName = new StringBuffer().append("node").append(code).toString();
		sbJS.append("var ").append(nodeName).append("= node").append(parent).append(".");
		sbJS.append("appendChild('").append(escapeJs(name)).append("', '").append(escapeJs(code)).append("'");
		// Entries that cannot be selected are appended with XTree.MODE_REVERSE as an extra
		// argument.
		if (!canSelect) {
			sbJS.append(",null, XTree.MODE_REVERSE");
		}
		sbJS.append(");\n");
		
		//判断结点是否已经被选中
		if (selected) {
			sbJS.append("if (tree.radioOn)\n");
			sbJS.append("tree.setRadioCheck(").append(nodeName).append(",true);\n");
			sbJS.append("else\n");
			sbJS.append("tree.setCheck(").append(nodeName).append(",true);\n");
		}
		
		//动态树，判断是否已经加载完毕
		if (0 == level && isDynamic && hasChild) {
			sbJS.append("node").append(code).append(".appendChild(\"加载中...\", null, null, XTree.MODE_REVERSE);\n");
			sbJS.append("node").append(code).append(".setLoaded(false);\n");
			sbJS.append("node").append(code).append(".setExpanded(false);\n");
		}
	}

	/**
	 * @param tree					组织机构树
	 * @param selected				默认选中
	 * @param wholename				是否输出全名
	 * @param selectedNames			选中名称
	 * @param selectedValues		选中id值
	 * @param organType				组织机构类型
	 * @param isStrict				是否为严格模式
	 * @param sbSelectedJS			动态树输出 默认选中数据到内存
	 * @param dynamic				输出是否为动态树
	 */
	public static void getSelected(ITree tree, List selected, boolean wholename, 
			StringBuffer selectedNames, StringBuffer selectedValues, String organType, 
			boolean isStrict, StringBuffer sbSelectedJS, boolean dynamic) {
		// Resolves each selected id to a tree node and appends ";"-joined display names and ids to
		// the two buffers. When dynamic is true, it also writes one JS object per entry. Ids that
		// cannot be found are silently left out.
		if(null == selected || selected.isEmpty()){
			return;
		}
		try {
			INode temp = null;
			OrganizationEntry entity = null;
			String sId = "";
			for (int i = 0; i < selected.size(); ++i) {
				sId = (String)selected.get(i);
				temp = null;
				//判断是否为tree的根结点
				if(sId.equals(((OrganizationEntry)tree.root().element()).getId())){
					temp = tree.root();
				}else{
					try {
						// The lookup depends on the type: CorpNo always searches corporations; in
						// strict mode DeptCode searches departments and any other type searches
						// employees by primary key; non-strict mode searches any organization
						// entry.
						if("CorpNo".equals(organType)){ //公司号
							temp = OrganizationFactory.getCorporation(tree, sId);
						}else if(isStrict){ //严格模式
							if("DeptCode".equals(organType)){ //部门编码
								temp = OrganizationFactory.getDepartment(tree, sId);
							}else{
								temp = OrganizationFactory.getEmployeeByPK(tree, sId);
							}
						}else {
							temp = OrganizationFactory.getOrganEntry(tree, sId);
						}
					} catch (NodeNotFoundException ne) {}
				}
				//非严格模式下未找到对应结点时，按任意组织机构查找
				if(temp == null && !isStrict){
					try {
						temp = OrganizationFactory.getOrganEntry(tree, sId);
					} catch (NodeNotFoundException ne) {}
				}
				if(temp != null){
					entity = (OrganizationEntry)temp.element();
					// The separator is keyed on the ids buffer, so names and ids stay aligned even
					// when a name is empty.
					if(selectedValues.length() > 0){
						selectedNames.append(";");
						selectedValues.append(";");
					}
					if(wholename){
						selectedNames.append(getWholeName(tree, temp));
					}else{
						selectedNames.append(HtmlUtils.toHtml(entity.getName()));
					}
					selectedValues.append(entity.getId());
					//输出默认选中
					if (dynamic) {
						sbSelectedJS.append("tree.selectedDynamic[i] = {};\n");
						sbSelectedJS.append("tree.selectedDynamic[i].id = '")
							.append(escapeJs(String.valueOf(entity.getId()))).append("';\n");
						// The i++ advances the counter declared in printTree, so each entry gets
						// its own slot in tree.selectedDynamic.
						sbSelectedJS.append("tree.selectedDynamic[i++].value = '")
							.append(escapeJs(wholename ? getWholeName(tree, temp) : entity.getName()))
							.append("';\n");
					}
				}
			}
		} catch (Exception e) {
			log.error("Get organ node failed.", e);
		}
	}

	/**
	 * 获取节点上级全路径名称
	 * @param node 组织机构节点
	 * @return	 组织机构全路径名称
	 */
	protected static String getWholeName(ITree tree, INode node) {
		// The node's own name goes in first, and each name from the iterator is inserted at the
		// front. If the iterator yields A and then B, the result is "B" "A" name. The names are
		// concatenated with no separator.
		StringBuffer sbOutHtml = new StringBuffer();
		try {
			OrganizationEntry entity = (OrganizationEntry)node.element();
			sbOutHtml.append(HtmlUtils.emptyToSpace(HtmlUtils.toHtml(entity.getName())));
			Iterator iterator = OrganizationTreeWalker.higherDepartmentIterator(tree, node);
			while(iterator.hasNext()){
				entity = (OrganizationEntry)((INode)iterator.next()).element();
				sbOutHtml.insert(0, HtmlUtils.emptyToSpace(HtmlUtils.toHtml(entity.getName())));
			}
			//公司名称
			if (!(node.element() instanceof Corporation)) {
				entity = (OrganizationEntry)OrganizationTreeWalker.getOwnCorporation(tree, node).element();			
				sbOutHtml.insert(0, HtmlUtils.emptyToSpace(HtmlUtils.toHtml(entity.getName())));
			}
		} catch (Exception e) {
			// On failure, whatever part of the name was built so far is returned.
			log.error("Get organ node failed.", e);
		}
		return sbOutHtml.toString();
	}

	/**
	 * 是否可以选择，当处于严格模式下且组织机构类型与结点类型不符合时，不可被选择
	 * @param entity			组织机构节点
	 * @param isStrict			是否为严格模式
	 * @param organType			组织机构类型
	 * @return true				结点可被选中
	 */
	public static boolean canSelect(OrganizationEntry entity, boolean isStrict, String organType) {
		// In strict mode, the organType must match the entry's class; any other type string makes
		// nothing selectable. In non-strict mode every entry can be selected.
		if (isStrict) {
			if ("CorpNo".equals(organType) && entity instanceof Corporation) {
				return true;
			} else if ("DeptCode".equals(organType) && entity instanceof Department) {
				return true;
			} else if ("EmpNo".equals(organType) && entity instanceof Employee) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}
	
	/**
	 * The component is cast to the param type, so this renderer must only be attached to
	 * OrganizationCodeTagParam. Unlike print, the script tag is written even when empty.
	 */
	public void end(Writer writer, Component component) throws IOException {
		OrganizationCodeTagParam param = (OrganizationCodeTagParam)component;
		
		StringBuffer buffer = new StringBuffer(); 
		StringBuffer bufferJS = new StringBuffer(); 
		print(buffer, bufferJS, param);
		writer.write(buffer.toString());

		writer.write("<script language='javascript'>");
		writer.write(bufferJS.toString());
		writer.write("</script>");
	}

	public void start(Writer writer, Component component) throws IOException {
		// All output is produced in end, so a start call is rejected.
		throw new UnsupportedOperationException();
	}

	private static String escapeJs(String s) {
		if (s == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '\\': case '\'': case '"':
					sb.append('\\').append(c);
					break;
				case '\n':
					sb.append("\\n");
					break;
				case '\r':
					sb.append("\\r");
					break;
				case '<': case '>': case '&': case '\u2028': case '\u2029':
					sb.append(String.format("\\u%04x", (int) c));
					break;
				default:
					sb.append(c);
			}
		}
		return sb.toString();
	}

}
