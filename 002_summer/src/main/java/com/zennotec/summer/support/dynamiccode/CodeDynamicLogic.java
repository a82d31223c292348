/*
 * Serves AJAX requests that expand one level of a code tree. It returns the children of a
 * requested node as an XML "nodes" string for a tree widget. loadCode picks a builder from the
 * treeType parameter. Class-code trees come from a cached ClassCodeService. Organization trees are
 * built for the login user through OutputOrganTreeMaker, and the newer organization path uses an
 * OrganProvider with an IOrganTreeLoader set up from OrganCodePrinterParams. Each builder reads
 * request parameters, applies validity and filter rules, writes node elements with id, content,
 * parentId, canselect, haschild and an optional selected flag, and logs failures instead of
 * propagating them.
 */
package com.zennotec.summer.support.dynamiccode;

import com.zennotec.summer.logic.AjaxLogic;
import com.zennotec.summer.security.login.IUserInfo;
import com.zennotec.summer.security.login.UserAuthentication;
import com.zennotec.summer.support.classcode.ClassCodeService;
import com.zennotec.summer.support.classcode.CodeHelper;
import com.zennotec.summer.support.classcode.IClassCode;
import com.zennotec.summer.support.datadic.filter.DefaultOrganizationFilter;
import com.zennotec.summer.support.datadic.filter.IClassCodeFilter;
import com.zennotec.summer.support.datadic.filter.IOrganizationFilter;
import com.zennotec.summer.support.datadic.printer.OrganizationCodePrinter;
import com.zennotec.summer.support.datadic.printer.OutputOrganTreeMaker;
import com.zennotec.summer.support.organ.Corporation;
import com.zennotec.summer.support.organ.Department;
import com.zennotec.summer.support.organ.Employee;
import com.zennotec.summer.support.organ.OrganizationEntry;
import com.zennotec.summer.support.organ.OrganizationFactory;
import com.zennotec.summer.support.organtree.IOrganEntry;
import com.zennotec.summer.support.organtree.OrganProvider;
import com.zennotec.summer.taglib.ui.organ.IOrganTreeLoader;
import com.zennotec.summer.taglib.ui.organ.OrganCodePrinter;
import com.zennotec.summer.taglib.ui.organ.OrganCodePrinterParams;
import com.zennotec.summer.util.ReflectUtils;
import com.zennotec.summer.util.StringUtils;
import com.zennotec.summer.util.cache.CacheManager;
import com.zennotec.summer.util.tree.INode;
import com.zennotec.summer.util.tree.ITree;
import com.zennotec.summer.util.tree.InvalidAccessorException;
import com.zennotec.summer.util.tree.NodeNotFoundException;
import com.zennotec.summer.web.action.ParameterWrapper;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class CodeDynamicLogic extends AjaxLogic {
	/**
	 * 加载树
	 */
	public String loadCode() throws Exception {
		// Set before the dispatch, so it is in effect on every return path, including the null
		// results for an unknown treeType or an exception.
		this.setAjaxResultTypeXMLNode();
		try {
			String treeType = (String) getParameter("treeType");
			if ("normalCode".equals(treeType)) {
				return loadNormalCode();
			} else if ("classCode".equals(treeType)) {
				return loadClassCode();
			} else if ("organCode".equals(treeType)) {
				return loadOrganCode();
			} else if ("newOrganCode".equals(treeType)) {
				return loadNewOrganCode();
			} else {
				return null;
			}
		} catch (Exception e) {
			logger.error(e);
			return null;
		}
	}

	private String loadNormalCode() throws Exception {
		return null;
	}

	private String loadClassCode() throws Exception {
		String code = (String) getParameter("code");
		String codeType = (String) getParameter("codeType");
		String filterClass = (String) getParameter("filterClass");
		String filter = (String) getParameter("filter");
		String showLevel = (String) getParameter("showLevel");
		String currentLevel = (String) getParameter("currentLevel");
		String selected = (String) getParameter("selected");
		String selectAllState = (String)getParameter("selectAllState");
		boolean onlySelLeaf = ((String)getParameter("onlyselleaf")).equals("true");
		boolean showInvalid = "true".equalsIgnoreCase((String)this.getParameter("showInvalid"));
		
		// The cache is keyed by the codeType parameter, and the object stored under that key must
		// be a ClassCodeService holding the whole tree.
		ClassCodeService classCodeService = (ClassCodeService) CacheManager.getCache(codeType);
		DefaultMutableTreeNode classCodeTree = classCodeService.getClassCodeTree();

		IClassCodeFilter classCodeFilter = CodeHelper.getClassCodeFilter(filterClass);
		// 创建XML文档
		Document doc = DocumentHelper.createDocument();
		// 添加根节点
		Element nodes = doc.addElement("nodes");

		// 获取当前节点
		DefaultMutableTreeNode showTree = null;
		// Both the literal text "null" and an empty string mean no code. A null lookup result also
		// falls back to the root of the whole tree.
		if (!"null".equals(code) && !"".equals(code)) {
			showTree = CodeHelper.getTreeByCode(classCodeTree, code);
		}
		showTree = null == showTree ? classCodeTree : showTree;

		// Codes listed in filter, separated by semicolons, go into a map used as a set, and any
		// child with a listed code is skipped. For example, filter "01;02" hides codes 01 and 02.
		Map mapFilter = new HashMap();
		if (!"null".equals(filter) && !"".equals(filter)) {
			String[] arrFilter = filter.split(";");
			for (int i = 0; null != filter && i < arrFilter.length; i++) {
				mapFilter.put(arrFilter[i], new Object());
			}
		}
		// selected is split without a null check, so the parameter must be sent.
		String[] arrSelected = selected.split(";");
		// -1 means no depth limit, for both showLevel and currentLevel.
		int iShowLevel = -1;
		if (!"null".equals(showLevel) && !"".equals(showLevel)) {
			iShowLevel = Integer.parseInt(showLevel);
		}
		int iCurrentLevel = -1;
		if (!"null".equals(currentLevel) && !"".equals(currentLevel)) {
			iCurrentLevel = Integer.parseInt(currentLevel);
		}
		// Children are emitted only while the requested level is below showLevel. For example,
		// with showLevel 2, currentLevel 1 lists children, while currentLevel 2 returns an empty
		// nodes element.
		if (-1 == iShowLevel || iCurrentLevel < iShowLevel) {
			Enumeration e = showTree.children();
			while (e.hasMoreElements()) {
				DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) e.nextElement();
				IClassCode classCode = (IClassCode) treeNode.getUserObject();
				
				// Invalid codes are hidden unless showInvalid is "true", compared ignoring case.
				if(!showInvalid &&!classCode.getValid()){
					continue;
				}
				
				if (mapFilter.get(classCode.getCode()) != null) {
					continue;
				}

				boolean canShow = true;
				// The optional filter class named by filterClass decides last, after the validity
				// and code-list checks.
				if (null != classCodeFilter && !classCodeFilter.isValid(treeNode)) {
					canShow = false;
				}
				if (canShow) {
					// node element;
					Element node = nodes.addElement("node");
					// node id;
					node.addAttribute("id", classCode.getCode());

					// node content;
					node.addElement("content").addText(classCode.getName());

					// parent (none for the top-level codes)
					node.addElement("parentId").addText(null == classCode.getParentCode() ? "" : classCode.getParentCode());
					
					boolean isLeaf = treeNode.children().hasMoreElements()?false:true;
 
					// When onlyselleaf is "true", inner nodes are written with canselect false and
					// only leaves stay selectable.
					boolean bNotCanSelect = !isLeaf && onlySelLeaf; // 只选叶子节点 且 不是 叶子节点
					node.addElement("canselect").addText(bNotCanSelect ? "false" : "true");
					

					// selected node;
					if("1".equals(selectAllState) || CodeHelper.isChecked(classCode.getCode(), arrSelected)) {
						node.addElement("selected").addText("true");
					}

					// child nodes
					Enumeration se = treeNode.children();
					// haschild is true only if the node has children and the next level is still
					// within the limit. With showLevel 2, currentLevel 0 gives 0+1 < 2, so true.
					// currentLevel 1 gives 2 < 2, so false, and the client is not told to expand
					// further.
					if (se.hasMoreElements() && (-1 == iShowLevel || iCurrentLevel + 1 < iShowLevel)) {
						node.addElement("haschild").addText("true");
					} else {
						node.addElement("haschild").addText("false");
					}
				}
			}
		}

		// Only the nodes element is serialized, not the whole document.
		return nodes.asXML();

	}

	private String loadOrganCode() throws Exception {
		String code = (String) getParameter("code");
		String organType = (String) getParameter("organType");
		String organScope = (String) getParameter("organScope");

		String filterClass = (String) getParameter("filterClass");
		String filter = (String) getParameter("filter");
		String selected = (String) getParameter("selected");
		String isStrict = (String) getParameter("isStrict");
		String showInvalid = (String) getParameter("showInvalid");

		String mainUrl = (String) getParameter("mainUrl");
		String target = (String) getParameter("target");
		String empExpression = (String) getParameter("empExpression");
		String deptExpression = (String) getParameter("deptExpression");
		String corpExpression = (String) getParameter("corpExpression");

		ITree codeTree = OrganizationFactory.getOrganizationTree();
		Object filterInfo = null;
		IOrganizationFilter filterObj = null;
		// Without a filter class, the filter string is split on semicolons and handed to
		// DefaultOrganizationFilter. With one, the raw string is passed to an instance of that
		// class.
		if (null == filterClass || "null".equals(filterClass) || "".equals(filterClass)) {
			filterInfo = StringUtils.split(filter, ";");
			filterObj = new DefaultOrganizationFilter();
		} else {
			filterInfo = filter;
			// The named class must implement IOrganizationFilter before it is instantiated;
			// otherwise the request fails with IllegalArgumentException.
			if (!isOrganizationFilter(filterClass)) {
				throw new IllegalArgumentException("Not an organization filter: " + filterClass);
			}
			filterObj = (IOrganizationFilter) ReflectUtils.newInstance(filterClass);
		}

		String[] arrSelected = selected.split(";");

		// 创建XML文档
		Document doc = DocumentHelper.createDocument();
		// 添加根节点
		Element nodes = doc.addElement("nodes");
		INode currentNode = null;
		ITree showTree = null;

		try {
			// userID stays null when no user is logged in. It is passed with the filter, scope and
			// type to build the tree that is shown.
			IUserInfo loginUserInfo = UserAuthentication.getLoginUserInfo(ParameterWrapper.getWrapper().getRequest());
			String  userID = null;
			if(loginUserInfo != null){
				userID = String.valueOf(loginUserInfo.getId());
			}
			
			showTree = OutputOrganTreeMaker.makePrintTree(codeTree, userID, filterObj, 
					filterInfo,organScope, organType);
			// code names the node being expanded. The listed nodes are its direct children in
			// showTree, and its id becomes each child's parentId.
			currentNode = OrganizationFactory.getOrganEntry(showTree, code);
			OrganizationEntry entity = (OrganizationEntry) currentNode.element();
			List children = showTree.children(currentNode);

			// Records the ids already emitted, so an entry that appears more than once among the
			// children is written only once.
			HashMap mapNoRepeat = new HashMap();

			OrganizationEntry subEntity;
			INode eleNode;
			for (Iterator iter = children.iterator(); iter.hasNext();) {
				eleNode = (INode) iter.next();
				subEntity = (OrganizationEntry) eleNode.element();
				if (!"true".equalsIgnoreCase(showInvalid) && !subEntity.getValid()) {
					continue;
				}
				if (mapNoRepeat.get(subEntity.getId()) != null) {
					continue;
				}
				// The link expression depends on the child's kind, and showlink becomes that
				// expression, "=" and the id. For example, deptExpression "deptId" and id 12 give
				// "deptId=12".
				String exp = parseExpression(subEntity, corpExpression, deptExpression, empExpression);
				// node element;
				Element node = nodes.addElement("node");
				// node id;
				node.addAttribute("id", String.valueOf(subEntity.getId()));
				// mainUrl address;
				node.addElement("mainUrl").addText(mainUrl);
				// target;
				node.addElement("target").addText(target);
				// node content;
				node.addElement("content").addText(subEntity.getName());
				// showlink node content
				node.addElement("showlink").addText(exp + "=" + String.valueOf(subEntity.getId()));
				// parent
				node.addElement("parentId").addText(String.valueOf(entity.getId()));
				// canselect
				boolean canSelect = OrganizationCodePrinter.canSelect(subEntity, "true".equalsIgnoreCase(isStrict),
						organType);
				node.addElement("canselect").addText(String.valueOf(canSelect));
				// child nodes
				boolean hasChild = showTree.isInternal(eleNode);
				// haschild comes from whether the child is an internal node of the built tree.
				node.addElement("haschild").addText(String.valueOf(hasChild));
				// selected node;
				if (CodeHelper.isChecked(String.valueOf(subEntity.getId()), arrSelected))
					node.addElement("selected").addText("true");

				mapNoRepeat.put(subEntity.getId(), "");
			}

			return nodes.asXML();
		} catch (NodeNotFoundException e) {
			logger.error(e);
		} catch (InvalidAccessorException e) {
			logger.error("Access user node exception;", e);
		}
		return "";
	}

	private String loadNewOrganCode() throws Exception {
		String entryId = (String) getParameter("code");
		String provider = (String) getParameter("provider");
		// Blank provider and loader values are normalized to null before being put into params.
		if (StringUtils.isEmptyAfterTrim(provider)) {
			provider = null;
		}
		String loader = (String) getParameter("loader");
		if (StringUtils.isEmptyAfterTrim(loader)) {
			loader = null;
		}
		String organType = (String) getParameter("organType");
		String value = (String) getParameter("selected");
		String filterValue = (String) getParameter("filter");
		// params carries the request, the response, the servlet context and the selected and
		// filter values split on semicolons. build() is called after all setters and before the
		// loader and provider are taken from params.
		OrganCodePrinterParams params = new OrganCodePrinterParams();
		params.setRequest(this.getHttpRequest());
		params.setResponse(this.getHttpResponse());
		params.setServletContext(this.getServletContext());
		params.setProvider(provider);
		params.setLoader(loader);
		params.setOrganType(organType);
		params.setValue(StringUtils.split(value, ";"));
		params.setFilterValue(StringUtils.split(filterValue, ";"));
		params.build();

		// The loader is created from the loader name held by params and initialized with the same
		// params. It decides which children are listed, which are selectable and which are
		// checked.
		IOrganTreeLoader treeLoader = OrganCodePrinter.createLoader(params.getLoader());
		treeLoader.init(params);

		OrganProvider oeganProvider = params.getOrganProvider();

		// 创建XML文档
		Document doc = DocumentHelper.createDocument();
		// 添加根节点
		Element nodes = doc.addElement("nodes");

		// An unknown entryId is logged and gives an empty string rather than an empty nodes
		// element.
		IOrganEntry entry = oeganProvider.getEntryById(entryId);
		if (entry == null) {
			logger.error(new StringBuffer().append("Node not found for entryId->").append(entryId).toString());
			return "";
		}

		// A null or empty list of children yields an empty nodes element.
		List lstEntry = treeLoader.loadSub(entry);

		boolean hasChild = false;
		if (lstEntry != null && lstEntry.size() > 0) {
			hasChild = true;
		}
		if (hasChild) {
			IOrganEntry subEntry = null;
			for (Iterator iter = lstEntry.iterator(); iter.hasNext();) {
				subEntry = (IOrganEntry) iter.next();
				// node element;
				Element node = nodes.addElement("node");
				// node id;
				node.addAttribute("id", String.valueOf(subEntry.getEntryCode()));
				// Each node carries both its entry code, as id, and its entry id, while parentId
				// uses the parent's entry code.
				node.addAttribute("entryId", String.valueOf(subEntry.getEntryId()));
				// mainUrl address;
				node.addElement("mainUrl");
				// target;
				node.addElement("target");
				// node content;
				node.addElement("content").addText(subEntry.getName());
				// showlink node content
				node.addElement("showlink");
				// parent
				node.addElement("parentId").addText(String.valueOf(entry.getEntryCode()));
				// canselect
				boolean canSelect = treeLoader.isSelectable(subEntry);
				node.addElement("canselect").addText(String.valueOf(canSelect));
				// if has subEntry ,then set haschild true;
				if (oeganProvider.hasSubEntrys(subEntry.getEntryId())) {
					node.addElement("haschild").addText("true");
				} else {
					node.addElement("haschild").addText("false");
				}
				// selected node;
				if (treeLoader.isChecked(subEntry)) {
					node.addElement("selected").addText("true");
				}
			}
		}
		return nodes.asXML();
	}

	/**
	 * Tries the thread context class loader first and falls back to this class's loader. The class
	 * is loaded without initialization, and an unknown name gives false.
	 */
	private static boolean isOrganizationFilter(String className) {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null) {
			loader = CodeDynamicLogic.class.getClassLoader();
		}
		try {
			return IOrganizationFilter.class.isAssignableFrom(Class.forName(className, false, loader));
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	/**
	 * Returns the expression for a corporation, department or employee, and an empty string for
	 * any other entry type.
	 */
	protected static String parseExpression(OrganizationEntry entity, String corpExp, String deptExp, String empExp) {
		if (entity instanceof Corporation) {
			return corpExp;
		}
		if (entity instanceof Department) {
			return deptExp;
		}
		if (entity instanceof Employee) {
			return empExp;
		}

		return "";
	}
}
