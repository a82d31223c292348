/*
 * Static helpers serve form components. They turn code lists into JSON store data, build dynamic
 * code lists from script results and link them into parent/child levels, load and search
 * class-code trees, and load, search and describe organisation trees. Request values come from
 * ArteryParamUtil, and results go into a map the caller passes in, under keys such as writeData,
 * valueText, valuePath, rootId or nodeList. Item scripts run at set points to customise behaviour:
 * onFilter drops code entries, onRootFilter picks a tree root, onNodeRule adjusts each organ node,
 * and dynamicData supplies dynamic codes.
 */
package com.zennotec.artery.parse.eform.form;

import com.zennotec.artery.ArteryBaseService;
import com.zennotec.artery.constants.FormConstants;
import com.zennotec.artery.parse.event.ScriptArgs;
import com.zennotec.artery.parse.event.ScriptParseUtil;
import com.zennotec.artery.parse.util.FormParseUtil;
import com.zennotec.artery.plugin.base.Component;
import com.zennotec.artery.plugin.base.Item;
import com.zennotec.artery.plugin.filter.ClassCodeFilter;
import com.zennotec.artery.plugin.filter.IFilter;
import com.zennotec.artery.plugin.filter.OrganFilter;
import com.zennotec.artery.plugin.form.FaOrganMList;
import com.zennotec.artery.plugin.form.FaOrganMTree;
import com.zennotec.artery.plugin.tree.TreeNode;
import com.zennotec.artery.plugin.utils.PluginUtils;
import com.zennotec.artery.service.classcode.IClassCodeService;
import com.zennotec.artery.service.classcode.impl.ClassCodeTree;
import com.zennotec.artery.service.classcode.impl.ClassCodeTreeNode;
import com.zennotec.artery.service.normalcode.INormalCode;
import com.zennotec.artery.service.normalcode.domain.NormalCode;
import com.zennotec.artery.service.organ.IBaseOrgan;
import com.zennotec.artery.service.organ.ICorp;
import com.zennotec.artery.service.organ.IDept;
import com.zennotec.artery.service.organ.IOrganService;
import com.zennotec.artery.service.organ.IUser;
import com.zennotec.artery.service.organ.OrganType;
import com.zennotec.artery.service.organ.OrganValid;
import com.zennotec.artery.service.organ.util.ArteryOrganUtil;
import com.zennotec.artery.services.config.ArteryConfigUtil;
import com.zennotec.artery.util.ArteryParamUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

public class FormUtil {
	/*
	 * ------------------------------ 码表相关 begin -----------------------------
	 */
	public static String getCodeStoreData(String dmjp, Item item,
			List<INormalCode> codeList) {
		// Each code becomes a row [name, code], or [name, code, dmjp] when the dmjp flag is on;
		// for example one code named A with code 01 and the flag off gives [["A","01"]].
		List<Object> clist = new ArrayList<Object>();
		for (INormalCode code : codeList) {
			List<Object> tlist = new ArrayList<Object>();
			tlist.add(code.getName());
			tlist.add(code.getCode());
			// Only the exact string "true" adds the third column; null or any other value gives
			// two-element rows.
			if (dmjp != null && dmjp.equals("true"))
				tlist.add(code.getDmjp());
			clist.add(tlist);
		}
		return JSONArray.fromObject(clist).toString();
	}

	public static List<INormalCode> filterCode(Item item,
			List<INormalCode> codeList) {
		// Always returns a new list and never null; null or empty input gives an empty list.
		List<INormalCode> clist = new ArrayList<INormalCode>();
		if (codeList == null || codeList.size() < 1) {
			return clist;
		}
		// One ScriptArgs object is reused for every code, so its params must be reset on each
		// pass.
		ScriptArgs sa = new ScriptArgs();
		for (INormalCode code : codeList) {
			sa.setEventName("onFilter");
			sa.setItem(item);
			
			//过滤掉已做过无效处理的码表项.
			if (code.getType() != null 
					&& !code.isValid()) {
				continue;
			}
			
			// Clearing first keeps the previous code's node parameter from reaching the next
			// script run.
			sa.clearParams(); 
			sa.addParam("item", item);
			sa.addParam("node", code);
			// A filter result of true means drop the entry; a code is kept only when the onFilter
			// script returns false.
			if (!ScriptParseUtil.runScriptFilter(sa)) {
				clist.add(code);
			} 
		}
		return clist;
	}

	public static List<INormalCode> parseDynamicCode(Item item) {
		// The default script event name is dynamicData; the overload lets a caller name a
		// different event.
		return parseDynamicCode(item, "dynamicData");
	}

	public static List<INormalCode> parseDynamicCode(Item item,
			String dynamciDataName) {
		ScriptArgs sa = new ScriptArgs();
		sa.setEventName(dynamciDataName);
		sa.setItem(item);
		sa.addParam("item", item);
		// The script's result map carries its value under the key "return".
		Map m = ScriptParseUtil.runScript(sa);
		Object o = m.get("return");
		// A null script value gives null here, not an empty list, so callers must check for it.
		if (o == null)
			return null;
		List<INormalCode> cl = new ArrayList<INormalCode>();
		if (o instanceof Map) {
			// For a Map value, each key becomes the code and each value the name via
			// String.valueOf; for example {"01":"North"} gives code 01 named North.
			Iterator<Map.Entry> it = ((Map) o).entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = it.next();
				INormalCode code = new NormalCode();
				code.setName(String.valueOf(entry.getValue()));
				code.setCode(String.valueOf(entry.getKey()));
				cl.add(code);
			}
		} else if (o instanceof List) {
			// List elements are used as is when they are INormalCode; otherwise they are cast to
			// Object[] laid out as [name, code, dmjp, levelInfo], and any other element type fails
			// that cast with ClassCastException.
			Iterator it = ((List) o).iterator();
			Object nextObj = null;
			Object[] obj = null;
			INormalCode code = null;
			while (it.hasNext()) {
				nextObj = it.next();
				if (nextObj instanceof INormalCode) {
					code = (INormalCode) nextObj;
				} else {
					obj = (Object[]) nextObj;
					code = new NormalCode();
					code.setName(String.valueOf(obj[0]));
					code.setCode(String.valueOf(obj[1]));
					// The third and fourth array slots are optional; a two-element array gives a
					// code with only name and code set.
					if (obj.length >= 3)
						code.setDmjp(String.valueOf(obj[2]));
					if (obj.length >= 4)
						code.setLevelInfo(String.valueOf(obj[3]));
				}
				cl.add(code);
			}
		}
		//解析层级关系
		FormUtil.parseLevelInfo(cl);
		// A script value that is neither Map nor List leaves the list empty, so the result is an
		// empty list rather than null.
		return cl;
	}
	
	/**
	 * 
	 * <p>Description: 解析动态码表项的层级关系</p>
	 *
	 * @param codeList 解析的码表
	 */
	public static void parseLevelInfo(List<INormalCode> codeList) {
		// A null list is ignored; entries without level info stay top-level.
		if (codeList == null)
			return;
		INormalCode code = null;
		String levelInfo = null;
		// Entries are handled in list order, and the parent lookup walks sub lists built so far,
		// so an entry deeper than level two finds its direct parent only if that parent appears
		// earlier in the list.
		for (int i = 0; i < codeList.size(); i ++) {
			code = codeList.get(i);
			levelInfo = code.getLevelInfo();
			if (StringUtils.isEmpty(levelInfo))
				continue;
			// Level info is a dotted path split on a literal dot, so "01.02" gives ["01","02"] and
			// its parent is the entry whose level info is "01".
			String[] paths = levelInfo.split("\\.");
			INormalCode parent = findParentCode(codeList, paths);
			// A null parent means a first-level path or an ancestor that could not be matched; the
			// entry keeps no parent link.
			if (parent == null) 		//顶级目录
				continue;
			// The list stays flat: a child is linked to its parent and added to the parent's sub
			// list, but it is not removed from codeList.
			code.setParent(parent);
			parent.getSubList().add(code);
		}
	}
	/**
	 * 
	 * <p>Description: 获取父级节点</p>
	 *
	 * @param codeList
	 * @param paths
	 * @return 父级节点，没有时为null
	 */
	private static INormalCode findParentCode(List<INormalCode> codeList, String[] paths) {
		// A single segment such as "01" has no parent.
		if (paths.length == 1)		//一级目录,没有父节点.
			return null;
		String sumPath = null;
		INormalCode parent = null;
		// Builds each prefix but the last, so "a.b.c" checks "a" and then "a.b", going down one
		// sub list at each step.
		for (int i = 0; i < paths.length - 1; i ++) {
			if (codeList == null || codeList.size() == 0)
				break;
			if (sumPath == null) 
				sumPath = paths[i];
			else
				sumPath += "." + paths[i];
			// The for-each keeps scanning the list it began with even after codeList is
			// reassigned; the matched node's sub list is used only on the next prefix.
			for (INormalCode code : codeList) {
				// Any entry without level info in the scanned list ends the search with null, so
				// that child is treated as top-level.
				if (code.getLevelInfo() == null)
					return null;
				if (code.getLevelInfo().equals(sumPath)) {
					parent = code;
					codeList = code.getSubList();
				}
			}
		}
		// If a deeper prefix has no match, the deepest ancestor matched so far is returned; if
		// nothing matched, null is returned.
		return parent;
	}
	/*
	 * ------------------------------ 码表相关 end -----------------------------
	 */

	/*
	 * ------------------------------ 主数据相关 begin -----------------------------
	 */

	/**
	 * 
	 * <p>
	 * Description: 获取主数据跟节点
	 * </p>
	 *
	 * @param map
	 * @param item
	 */
	@SuppressWarnings("rawtypes")
	public static void parseClassCode(Map map, Item item) {
		// The class-code tree is looked up by the codeType request value; an unknown type leaves
		// the map untouched.
		String codeType = ArteryParamUtil.getString("codeType");
		IClassCodeService cmService = (IClassCodeService) ArteryBaseService
				.getServiceByName("classCodeService");
		ClassCodeTree ccTree = cmService.getCCTreeByTableName(codeType);
		if (ccTree == null)
			return;
		ClassCodeTreeNode root = ccTree.getRootNode();
		ScriptArgs sa = new ScriptArgs();
		sa.setEventName("onRootFilter");
		sa.setItem(item);
		// Only when the item has an onRootFilter script, the first indexed node for which the
		// filter returns true replaces the real root; which node comes first depends on the
		// index's iteration order.
		if (ScriptParseUtil.hasRunScript(sa)) {
			sa.addImport("com.zennotec.artery.metadata.classCode.*");

			Collection<ClassCodeTreeNode> nodes = ccTree.getClassCodeIndex()
					.values();
			ClassCodeTreeNode node = null;
			for (Iterator<ClassCodeTreeNode> it = nodes.iterator(); it.hasNext();) {
				node = it.next();
				sa.clearParams();
				sa.addParam("item", item);
				sa.addParam("node", node);
				if (ScriptParseUtil.runScriptFilter(sa)) {
					root = node;
					break;
				}
			}
		}
		// Without a matching node the tree's own root is written.
		map.put("rootId", root.getCode());
		map.put("rootName", root.getName());
	}

	/**
	 * 
	 * <p>
	 * Description: 获取主数据树
	 * </p>
	 *
	 * @param map
	 * @param item
	 */
	public static void loadClassCodeTree(Map<Object, Object> map, Item item) {
		// code names the node whose children are loaded; selType and loadType are handed to
		// ClassCodeFilter along with the item.
		String codeType = ArteryParamUtil.getString("codeType");
		String selType = ArteryParamUtil.getString("selType");
		String code = ArteryParamUtil.getString("code");
		String loadType = ArteryParamUtil.getString("loadType");
		IClassCodeService cmService = (IClassCodeService) ArteryBaseService
				.getServiceByName("classCodeService");
		ClassCodeTree ccTree = cmService.getCCTreeByTableName(codeType);
		if (ccTree == null)
			return;

		// An unknown code returns without writing writeData.
		ClassCodeTreeNode node = (ClassCodeTreeNode) ccTree.getClassCodeIndex().get(code);

		if (node == null)
			return;

		IFilter filter = new ClassCodeFilter(selType, loadType, item);

		TreeNode rootnode = loadSubClassCode(node, filter);

		// Only the children array is written, so the unnamed wrapper node never reaches the
		// client; no accepted children gives "[]".
		Map tnm = PluginUtils.TreeNode2Map(rootnode, null);
		if (tnm.containsKey("children")) {
			JSONArray ja = JSONArray.fromObject(tnm.get("children"));
			map.put("writeData", ja.toString());
		} else {
			map.put("writeData", "[]");
		}
	}

	/**
	 * Wraps the accepted direct children in an unnamed TreeNode; there is no recursion, so each
	 * request loads one level, and children the filter maps to null are skipped.
	 */
	private static TreeNode loadSubClassCode(ClassCodeTreeNode pnode,
			IFilter filter) {
		TreeNode rootnode = new TreeNode();
		ClassCodeTreeNode node = null;
		TreeNode onode = null;
		List children = pnode.getChildren();
		if (children == null || children.size() <= 0)
			return rootnode;
		for (Iterator it = children.iterator(); it.hasNext();) {
			node = (ClassCodeTreeNode) it.next();
			onode = (TreeNode) filter.filter(node);
			if (onode != null)
				rootnode.addChildNode(onode);

		}
		return rootnode;
	}

	/**
	 * 
	 * <p>
	 * Description: 主数据节点详细信息，多选
	 * </p>
	 *
	 * @param map
	 * @param item
	 */
	public static void getMClassNodeDetail(Map<Object, Object> map, Item item) {
		// When the tree is missing, valueText is written as an empty string because the buffer
		// stays empty.
		String codeType = ArteryParamUtil.getString("codeType");
		String code = ArteryParamUtil.getString("code");
		StringBuffer sb = new StringBuffer();
		parseValueText(sb, code, codeType);
		map.put("valueText", sb.toString());
	}

	public static void getSClassNodeDetail(Map<Object, Object> map, Item item) {
		String codeType = ArteryParamUtil.getString("codeType");
		String code = ArteryParamUtil.getString("code");
		IClassCodeService cmService = (IClassCodeService) ArteryBaseService
				.getServiceByName("classCodeService");
		ClassCodeTree ccTree = cmService.getCCTreeByTableName(codeType);
		if (ccTree == null)
			return;
		// An unknown code writes neither valueText nor valuePath.
		ClassCodeTreeNode cctn = ccTree.getTreeNodeByCode(code);
		if (cctn != null) {
			map.put("valueText", cctn.getName());
			map.put("valuePath", getClassCodePath(cctn));
		}

	}

	public static String getClassCodePath(ClassCodeTreeNode cctn) {

		// Prepends ",code" for the node and then each ancestor, and then drops the leading comma;
		// a leaf 0101 under 01 under root 0 gives "0,01,0101". The separator is always a comma.
		StringBuffer sb = new StringBuffer();
		sb.insert(0, "," + cctn.getCode());
		ClassCodeTreeNode pnode = cctn.getParent();
		while (pnode != null) {
			sb.insert(0, "," + pnode.getCode());

			pnode = pnode.getParent();
		}

		sb.deleteCharAt(0);
		return sb.toString();
	}

	/**
	 * 
	 * <p>
	 * Description: 获取value对应的valueText
	 * </p>
	 *
	 * @param sb
	 * @param value
	 * @param codeType
	 */
	public static void parseValueText(StringBuffer sb, String value,
			String codeType) {
		IClassCodeService cmService = (IClassCodeService) ArteryBaseService
				.getServiceByName("classCodeService");
		ClassCodeTree ccTree = cmService.getCCTreeByTableName(codeType);
		if (ccTree == null)
			return;
		// The configured separator both splits the value (String.split reads it as a regex) and
		// joins the names again.
		String separator = ArteryConfigUtil.getMultiSelectSeparator();
		String[] vals = value.split(separator);
		ClassCodeTreeNode cctn = null;
		for (int i = 0; i < vals.length; i++) {
			cctn = ccTree.getTreeNodeByCode(vals[i]);
			if (i != 0)
				sb.append(separator);
			// Unknown codes get the placeholder "erronName" so names stay aligned with values;
			// with separator ";" and value "01;99", where 99 is unknown, the text is
			// "Name01;erronName".
			if (cctn == null)
				sb.append("erronName");
			else
				sb.append(cctn.getName());
		}

	}

	/**
	 * 
	 * <p>
	 * Description: 搜索符合条件主数据节点
	 * </p>
	 *
	 * @param map
	 */
	public static void searchClassCode(Map<Object, Object> map) {
		String searchText = ArteryParamUtil.getString("searchText");
		// Empty search text returns without writing nodeList.
		if (StringUtils.isEmpty(searchText))
			return;
		String codeType = ArteryParamUtil.getString("codeType");
		IClassCodeService cmService = (IClassCodeService) ArteryBaseService
				.getServiceByName("classCodeService");
		ClassCodeTree ccTree = cmService.getCCTreeByTableName(codeType);
		if (ccTree == null)
			return;
		ClassCodeTreeNode rootNode = ccTree.getRootNode();
		// 保存搜索到节点的路径，和Ext中寻址路径对应，code以逗号分隔，供前台使用loadPath搜索到符合条件的节点
		List<String> nodeList = new ArrayList<String>();
		// 深度优先递归搜索
		LinkedList<String> stack = new LinkedList<String>();// 存储当前树结构的栈
		// The stack is seeded with the root code so every reported path starts at the root, as a
		// client-side loadPath needs.
		stack.addLast(rootNode.getCode());
		searchSubNode(rootNode, searchText, nodeList, stack);
		stack.removeLast();
		map.put("nodeList", nodeList);
	}

	/**
	 * 
	 * <p>
	 * Description: 递归搜索主数据节点
	 * </p>
	 *
	 * @param node
	 * @param searchText
	 * @param nodeList
	 * @param stack
	 */
	private static void searchSubNode(ClassCodeTreeNode node,
			String searchText, List<String> nodeList, LinkedList<String> stack) {
		// The match is a case-sensitive substring test on the node name, and the root itself can
		// match.
		if (node.getName().indexOf(searchText) != -1) {
			StringBuffer sb = new StringBuffer();
			for (String c : stack) {
				sb.append(c).append(",");
			}
			// The stack is joined with commas and the trailing comma removed, giving a path such
			// as "0,01,0101".
			nodeList.add(sb.substring(0, sb.length() - 1));
		}
		List<?> subList = node.getChildren();
		if (subList == null || subList.isEmpty())
			return;
		for (int i = 0; i < subList.size(); i++) {
			ClassCodeTreeNode sub = (ClassCodeTreeNode) subList.get(i);
			// Pushing before recursion and popping after keeps the stack equal to the path from
			// the root to the node being visited.
			stack.addLast(sub.getCode());
			searchSubNode(sub, searchText, nodeList, stack);
			stack.removeLast();
		}
	}

	/*
	 * ------------------------------ 主数据相关 end -----------------------------
	 */

	/*
	 * ------------------------------ 组织机构相关begin -----------------------------
	 */

	/**
	 * 
	 * <p>
	 * Description: 获取organ跟节点
	 * </p>
	 *
	 * @param map
	 * @param item
	 * @throws Exception
	 */
	public static void parseOrgan(Map<Object, Object> map, Item item)
			throws Exception {
		// No root organ means nothing is written.
		IBaseOrgan root = getRootOrgan(item);
		if (root == null)
			return;
		TreeNode rn = getRootNode(root, item);
		Map tnm = PluginUtils.TreeNode2Map(rn, null);
		// Unlike loadOrganTree, this writes the root as a single JSON object and not as an array.
		JSONObject jo = JSONObject.fromObject(tnm);
		map.put("writeData", jo.toString());
	}

	/**
	 * 
	 * <p>
	 * Description: 获取机构树
	 * </p>
	 *
	 * @param map
	 * @param item
	 */
	public static void loadOrganTree(Map<Object, Object> map, Item item) {
		String type = ArteryParamUtil.getString("type");
		String organId = ArteryParamUtil.getString("id");
		String organType = ArteryParamUtil.getString("organType");
		// Ids sent to the client carry a "type_" prefix when valueWithType is set, so it is
		// stripped before the organ service lookup.
		organId = delTypeFromOrganId(organId,item.getBooleanValue("valueWithType"));
		IFilter filter = new OrganFilter(organType,item);
		boolean isShowInvalidNode = item.getBooleanValue("showInvalidNode");
		TreeNode rootnode = FormUtil.getSubNode(organId, type, filter, isShowInvalidNode);
		Map tnm = PluginUtils.TreeNode2Map(rootnode, null);
		if (tnm.containsKey("children")) {
			JSONArray ja = JSONArray.fromObject(tnm.get("children"));
			map.put("writeData", ja.toString());
		} else {
			map.put("writeData", "[]");
		}
	}

	/**
	 * 
	 * <p>
	 * Description: 搜索机构，返回第searchCount+1个命中节点的路径
	 * </p>
	 *
	 * @param map
	 * @param item
	 */
	public static void searchOrganTree(Map<Object, Object> map, Item item) {
		// searchCount is the index of the previous hit; this call returns the next one.
		int searchCount = ArteryParamUtil.getInt("searchCount");
		String searchText = ArteryParamUtil.getString("searchText");
		String searchFlag = ArteryParamUtil.getString("searchFlag");
		boolean enablePinyin = item.getBooleanValue("enablePinyin");// 是否启用全拼
		List<IBaseOrgan> userList = ArteryOrganUtil.searchOrgan(searchText,
				enablePinyin, item);
		boolean showInvalid = item.getBooleanValue("showInvalidNode");
		if (!showInvalid) {
			// Removing by index needs i-- so the element that shifts into slot i is not skipped.
			for (int i = 0; i < userList.size(); i ++) {
				IBaseOrgan organ = userList.get(i);
				if (!organ.isValid()) {
					userList.remove(i);
					i --;
				}
			}
		}
		if (userList.isEmpty()) {
			// errorCode 1 tells the client there are no hits left after dropping invalid organs.
			map.put("writeData", "{errorCode:1}");
			return;
		}

		// The search advances one hit; an index past the list or negative restarts at 0, so 5 with
		// three hits gives 0.
		searchCount = searchCount + 1;
		if (searchCount > userList.size() || searchCount < 0)
			searchCount = 0;
		// Reaching the end, for example 2 plus 1 with three hits, ends the search with searchCount
		// -1 when searchFlag is "2"; otherwise it wraps to the first hit.
		if (searchCount == userList.size()) {
			if (searchFlag.equals("2")) {
				searchCount = -1;
				map.put("writeData", "{errorCode:1,searchCount:" + searchCount + "}");
				return;
			}

			searchCount = 0;
		}
		IBaseOrgan organ = userList.get(searchCount);

		String path = null;
		// These are three separate ifs, not else-ifs, so if an organ matches more than one type
		// the last matching check sets the path.
		if (organ instanceof IUser) {
			IUser user = (IUser) organ;
			path = FormParseUtil.getUserPath(user);
		} if (organ instanceof IDept) {
			IDept dept = (IDept) organ;
			path = FormParseUtil.getDeptPath(dept);
		} if (organ instanceof ICorp) {
			ICorp corp = (ICorp) organ;
			path = FormParseUtil.getCorpPath(corp);
		} 
		// The reply is a hand-built JavaScript object literal; the path is escaped so quotes
		// inside it cannot break the single-quoted string.
		map.put("writeData", "{path:'" + StringEscapeUtils.escapeJavaScript(path) + "',searchCount:" + searchCount + "}");
	}

	/**
	 * Loads one level of children for a corp or dept; any other organ, users included, gives an
	 * empty wrapper node.
	 */
	private static TreeNode getSubNode(IBaseOrgan organ, IFilter filter, boolean showInvalid) {
		TreeNode rootnode = new TreeNode();
		IOrganService organService = ArteryOrganUtil.getOrganService();
		List<IBaseOrgan> children = null;
		if (organ instanceof ICorp) {
			children = organService.getChildrenByCorpId(organ.getId());
		} else if (organ instanceof IDept) {
			children = organService.getChildrenByDeptId(organ.getId());
		}

		if (children == null || children.size() <= 0)
			return rootnode;
		Iterator<IBaseOrgan> it = children.iterator();
		TreeNode node = null;
		IBaseOrgan child = null;
		while (it.hasNext()) {
			child = it.next();
			// Invalid children are skipped unless showInvalid is set.
			if (!isValid(child) && !showInvalid)
				continue;
			node = (TreeNode) filter.filter(child);
			if (node == null)
				continue;
			// The item for onNodeRule comes from the OrganFilter, so other filter types skip that
			// script.
			if (filter instanceof OrganFilter)
				runNodeRuleScrip(node, ((OrganFilter) filter).getItem(), child);
			rootnode.addChildNode(node);
		}
		return rootnode;
	}
	
	/**
	 * Adds every descendant flat to the same rootnode, depth first, and each child's descendants
	 * come before the child itself.
	 */
	private static void getAllSubNode(IBaseOrgan organ, IFilter filter, boolean showInvalid, TreeNode rootnode) {
		IOrganService organService = ArteryOrganUtil.getOrganService();
		List<IBaseOrgan> children = null;
		if (organ instanceof ICorp) {
			children = organService.getChildrenByCorpId(organ.getId());
		} else if (organ instanceof IDept) {
			children = organService.getChildrenByDeptId(organ.getId());
		}

		if (children == null || children.size() <= 0)
			return;
		Iterator<IBaseOrgan> it = children.iterator();
		TreeNode node = null;
		IBaseOrgan child = null;
		while (it.hasNext()) {
			child = it.next();
			// Skipping an invalid child here also skips its whole subtree, since the recursion
			// comes after this check.
			if (!isValid(child) && !showInvalid)
				continue;
			// Recursing before filtering means a child the filter rejects still has its
			// descendants added.
			getAllSubNode(child, filter, showInvalid, rootnode);
			node = (TreeNode) filter.filter(child);
			if (node == null)
				continue;
			if (filter instanceof OrganFilter)
				runNodeRuleScrip(node, ((OrganFilter) filter).getItem(), child);
			rootnode.addChildNode(node);
		}
	}

	private static void runNodeRuleScrip(TreeNode node, Item item,
			IBaseOrgan organ) {
		ScriptArgs sa = new ScriptArgs();
		sa.setEventName("onNodeRule");
		sa.setItem(item);
		sa.addImport("com.zennotec.artery.module.organ.*");
		sa.addParam("node", node);
		sa.addParam("item", item);
		sa.addParam("organ", organ);
		// The script may change the node in place; its return value is not read.
		ScriptParseUtil.runScript(sa);
	}
	
	private static boolean isValid(Object obj) {
		// The cast means any argument that is not an IBaseOrgan throws ClassCastException.
		IBaseOrgan organ = (IBaseOrgan) obj;
		if (organ.isValid())
			return true;
		return false;
	}

	public static TreeNode getSubNode(String organId, String type,
			IFilter filter, boolean showInvalid) {
		IOrganService organService = ArteryOrganUtil.getOrganService();
		Object o = null;
		// Only "corp" and "dept" are looked up; any other type leaves o null, and since null fails
		// both instanceof checks the result is an empty wrapper node.
		if (type.equals("corp")) {
			o = organService.getCorp(organId);
		} else if (type.equals("dept")) {
			o = organService.getDept(organId);
		}
		return getSubNode((IBaseOrgan) o, filter, showInvalid);
	}
	
	public static TreeNode getAllSubNode(String organId, String type,
			IFilter filter, boolean showInvalid) {
		IOrganService organService = ArteryOrganUtil.getOrganService();
		Object o = null;
		if (type.equals("corp")) {
			o = organService.getCorp(organId);
		} else if (type.equals("dept")) {
			o = organService.getDept(organId);
		}
		// The result is a flat list of all accepted descendants under one wrapper node, not a
		// nested tree.
		TreeNode rootnode = new TreeNode();
		getAllSubNode((IBaseOrgan) o, filter, showInvalid, rootnode);
		return rootnode;
	}

	private static TreeNode getRootNode(IBaseOrgan root, Item item) {
		TreeNode node = new TreeNode();
		String id = root.getId();
		// Ids get a "corp_", "dept_" or "user_" prefix when the item sets valueWithType.
		boolean vwt = item.getBooleanValue("valueWithType");
		//用户选择的机构类型
		String organType = ArteryParamUtil.getString("organType");
		if(StringUtils.isBlank(organType)){
			organType = item.get("organType");
		}
		if (root instanceof ICorp) {
			node.setId(addTypeToOrganId(id, "corp", vwt));
			node.setName(root.getShowName());
			node.setType(OrganType.Corp.getTypeStr());
			node.setIconCls("CorpIcon");
			// A check box is offered only when the selectable organ type includes this node's
			// kind.
			if(organType.equals(FormConstants.FORM_ORGANTYPE_ALL) || 
					organType.equals(FormConstants.FORM_ORGANTYPE_CORPDEPT) ||
					organType.equals(FormConstants.FORM_ORGANTYPE_CORP)){
				setShowCheck(item, node, true);
			}
		} else if (root instanceof IDept) {
			node.setId(addTypeToOrganId(id, "dept", vwt));
			node.setName(root.getShowName());
			node.setType(OrganType.Dept.getTypeStr());
			node.setIconCls("DeptIcon");
			if(organType.equals(FormConstants.FORM_ORGANTYPE_ALL) || 
					organType.equals(FormConstants.FORM_ORGANTYPE_CORPDEPT) ||
					organType.equals(FormConstants.FORM_ORGANTYPE_DEPT)){
				setShowCheck(item, node, true);
			}
		} else {
			node.setId(addTypeToOrganId(id, "user", vwt));
			node.setName(root.getShowName());
			node.setType(OrganType.User.getTypeStr());
			node.setIconCls("PersonIcon");
			if(organType.equals(FormConstants.FORM_ORGANTYPE_ALL) || 
					organType.equals(FormConstants.FORM_ORGANTYPE_USER)){
				setShowCheck(item, node, true);
			}
		}
		// onNodeRule runs last so the script sees the fully built node.
		runNodeRuleScrip(node, item, root);
		return node;
	}
	
	private static void setShowCheck(Item item, TreeNode node, boolean check) {
		// Items of the multi-select list type never show check boxes; otherwise the flag is only
		// ever set to true, and a false check leaves the node's current setting.
		if ((Object) item instanceof FaOrganMList) {
			node.setShowCheck(false);
		} else if (check) {
			node.setShowCheck(true);
		} 
		
	}

	private static IBaseOrgan getRootOrgan(Item item) throws Exception{
		IOrganService organService = ArteryOrganUtil.getOrganService();
			// The service's root is the default when no onRootFilter script exists or none of its
			// checks match.
			IBaseOrgan root = organService.getRootOrgan();
		
			ScriptArgs sa = new ScriptArgs();
			sa.setEventName("onRootFilter");
			sa.setItem(item);
			if (ScriptParseUtil.hasRunScript(sa)) {
				sa.addImport("com.zennotec.artery.module.organ.*");
				// The search covers organs of every type, invalid ones included, and the first one
				// the filter accepts becomes the root.
				List<IBaseOrgan> allOrganList = ArteryOrganUtil.getAllOrgan(
						OrganType.All, OrganValid.All);
				Iterator<IBaseOrgan> organIt = allOrganList.iterator();
				IBaseOrgan organ = null;
				while (organIt.hasNext()) {
					organ = organIt.next();
					sa.clearParams();
					sa.addParam("item", item);
					sa.addParam("node", organ);
					if (ScriptParseUtil.runScriptFilter(sa)) {
						root = organ;
						break;
					}
				}
			}
			return root;
	}

	public static void getSOrganNodeDetail(Map<Object, Object> map, Item item) {
		String id = ArteryParamUtil.getString("id");
		String type = ArteryParamUtil.getString("type");
		// Here valueWithType comes from the request, while loadOrganTree reads it from the item.
		boolean valueWithType = ArteryParamUtil.getBooleanValue("valueWithType");
		id = delTypeFromOrganId(id, valueWithType);
		
		StringBuffer sb = new StringBuffer();
		// An unknown type or a missing organ gives "{}".
		_getOrganSingleDetail(sb, id, type);
		map.put("writeData", sb.toString());
	}

	public static void getMOrganNodeDetail(Map<Object, Object> map, Item item) {
		String id = ArteryParamUtil.getString("id");
		String type = ArteryParamUtil.getString("type");
		boolean valueWithType = ArteryParamUtil.getBooleanValue("valueWithType");
		StringBuffer sb = new StringBuffer();
		StringBuffer sbval = new StringBuffer();
		StringBuffer sbpy = new StringBuffer();
		// The raw id is passed with the valueWithType flag instead of being stripped here;
		// afterwards the two buffers are read as value text and pinyin.
		FaOrganMTree.parseOrgan(id, type, valueWithType, sbval, sbpy);
		sb.append("{valueText:'").append(StringEscapeUtils.escapeJavaScript(sbval.toString())).append("'");
		sb.append(",valuePinyin:'").append(StringEscapeUtils.escapeJavaScript(sbpy.toString())).append("'}");
		map.put("writeData", sb.toString());
	}

	private static void _getOrganSingleDetail(StringBuffer sb, String id,
			String type) {
		// Every value is escaped for a single-quoted JavaScript string because the object literal
		// is built by hand.
		sb.append("{");
		if (type.equals("corp")) {
			ICorp corp = FormParseUtil.getCorpById(id);
			if (corp != null) {
				sb.append("valueText:'").append(StringEscapeUtils.escapeJavaScript(corp.getShowName())).append("'");
				sb.append(",valuePath:'")
						.append(StringEscapeUtils.escapeJavaScript(FormParseUtil.getCorpPath(corp))).append("'");
			}

		} else if (type.equals("dept")) {
			IDept dept = FormParseUtil.getDeptById(id);
			if (dept != null) {
				sb.append("valueText:'").append(StringEscapeUtils.escapeJavaScript(dept.getShowName())).append("'");
				sb.append(",valuePath:'")
						.append(StringEscapeUtils.escapeJavaScript(FormParseUtil.getDeptPath(dept))).append("'");
			}
		} else if (type.equals("user")) {
			IOrganService organService = ArteryOrganUtil.getOrganService();
			IUser user = organService.getUser(id);
			if (user != null) {
				sb.append("valueText:'").append(StringEscapeUtils.escapeJavaScript(user.getShowName())).append("'");
				sb.append(",valuePath:'")
						.append(StringEscapeUtils.escapeJavaScript(FormParseUtil.getUserPath(user))).append("'");
			}
		}
		sb.append("}");
	}

	/**
	 * 获取逗号分隔的值，如果多选分隔符不是逗号，则以多选分隔符作为value的分隔符
	 * 
	 * @param fieldComp
	 * @return 替换分隔符后的值
	 */
	public static String getCommaSplitValue(Component fieldComp) {
		String value = fieldComp.get("value", true);
		return getSplitValue(value);
	}

	/**
	 * 获取逗号分隔的值，如果多选分隔符不是逗号，则以多选分隔符作为value的分隔符
	 * 
	 * @param value
	 * @return 替换分隔符后的值
	 */
	public static String getSplitValue(String value) {
		// Blank values are returned unchanged.
		if (StringUtils.isNotBlank(value)) {
			String separator = ArteryConfigUtil.getMultiSelectSeparator();
			// Only one delimiter is replaced, and comma wins; with separator "|" the value "a,b;c"
			// becomes "a|b;c".
			if (value.indexOf(',') != -1 && !",".equals(separator)) {
				value = value.replaceAll(",", separator);
			} else if (value.indexOf(';') != -1 && !";".equals(separator)) {
				value = value.replaceAll(";", separator);
			}
		}
		return value;
	}

	public static void toDataArray(StringBuffer sb, TreeNode node) {
		// Writes a JavaScript array ['id','name','pinyin'], with each part escaped.
		sb.append("['").append(StringEscapeUtils.escapeJavaScript(node.getId())).append("','")
				.append(StringEscapeUtils.escapeJavaScript(node.getName())).append("','")
				.append(StringEscapeUtils.escapeJavaScript(node.getPinyin())).append("']");
	}
	
	public static void toDataArrayChildren(StringBuffer sb, TreeNode pNode) {
		// Covers only direct children; null children give "[]", and elements are separated by
		// commas.
		sb.append("[");
		List<TreeNode> children = pNode.getChildNodes();
		if (null != children) {
			TreeNode cNode;
			for (int i = 0; i < children.size(); i++) {
				if (i != 0) {
					sb.append(",");
				}
				cNode = children.get(i);
				toDataArray(sb, cNode);
			}
		}
		sb.append("]");
	}

	/**
	 * 在organId中添加类型.格式为[type_organId]
	 * 
	 * @param organId 待处理的organId
	 * @param organType 类型
	 * @param isVWT 是否把类型添加进去
	 * @return 处理后的organId
	 */
	public static String addTypeToOrganId(String organId, String organType, boolean isVWT){
		// Blank ids or a false flag return the id unchanged; ("123", "corp", true) gives
		// "corp_123".
		if (StringUtils.isBlank(organId) || !isVWT)
			return organId;
		return organType + "_" + organId;
	}
	/**
	 * 去掉organId中带的类型参数.
	 * 
	 * @param organId 待处理的organId
	 * @param isVWT 是否去除类型
	 * @return 处理后的organId
	 */
	public static String delTypeFromOrganId(String organId, boolean isVWT){
		if (StringUtils.isBlank(organId) || !isVWT)
			return organId;
		// Drops a fixed five characters, matching the "corp_", "dept_" and "user_" prefixes added
		// by addTypeToOrganId; "dept_42" gives "42".
		return organId.substring(5);
	}
}
