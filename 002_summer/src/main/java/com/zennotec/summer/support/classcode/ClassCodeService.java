/*
 * Builds and serves an in-memory tree of class codes for one code type. `init` uses
 * `getCallbackId` to pick a configuration map from the cached `ClassCodeTypeService` and loads the
 * codes for its `pojo` through the DAO. It links each code to its parent and fills three hash
 * indexes: by code, by name and by class info. The tree and indexes are shared state that only
 * `init` replaces, and only together at its end. Lookups, path names, child lists and ancestor
 * searches read them without locking, and return null or empty until `init` has run once.
 */
package com.zennotec.summer.support.classcode;

import com.zennotec.summer.sys.AppContext;
import com.zennotec.summer.util.cache.AbstractCacheImpl;
import com.zennotec.summer.util.cache.CacheManager;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * @description: ClassCodeService
 */
public class ClassCodeService extends AbstractCacheImpl {

    public static final String DEFAULT_ROOT_ID="0000000000";

    // 代码树形对象
    protected DefaultMutableTreeNode classCodeTree;

    // 代码索引
    protected HashMap classCodeIndex = new HashMap();
    /**
     * Keyed by code name; when two codes share a name, the later one in load order replaces the
     * earlier one here.
     */
    protected HashMap classCodeIndexByMC = new HashMap();
    /**
     * Keyed by class info; `init` also reads this map while building, to find the parent of a code
     * that has no parent code.
     */
    protected HashMap classCodeIndexByClassInfo = new HashMap();
    /**
     * Stays null until it is injected through the setter or first fetched by `getLoaderDAO`.
     */
    private IClassCodeDAO loaderDAO = null;
    
    /**
     * @return Returns the loaderDAO.
     */
    public IClassCodeDAO getLoaderDAO() {
	// With no injected DAO, the bean named "classCodeDAO" is fetched from the Spring context once
	// and kept.
	if(loaderDAO == null)
	    loaderDAO = (IClassCodeDAO) AppContext.getInstance().getSpringContext().getBean("classCodeDAO");
	return loaderDAO;
    }

    /**
     * @param loaderDAO The loaderDAO to set.
     */
    public void setLoaderDAO(IClassCodeDAO loaderDAO) {
	this.loaderDAO = loaderDAO;
    }

    /**
     * classCodeTypeService的名称映射
     */
    protected String classCodeTypeServiceName = "classCodeTypeService";

    /**
     * @return Returns the classCodeTypeServiceName.
     */
    public String getClassCodeTypeServiceName() {
	return classCodeTypeServiceName;
    }

    /**
     * @param classCodeTypeServiceName
     *                The classCodeTypeServiceName to set.
     */
    public void setClassCodeTypeServiceName(String classCodeTypeServiceName) {
	this.classCodeTypeServiceName = classCodeTypeServiceName;
    }

    
    /**
     * 清空缓存并重新初始化代码
     */
    public synchronized void reload() {
	// init builds the new tree and indexes aside, so lookups answer from the old ones until it ends.
	init();
    }

    /**
     * 初始化代码
     */
    public synchronized void init() {
	// The callback id is the key into the type configuration, so it decides which code type this
	// instance loads.
	String classCodeTypeId = this.getCallbackId();
	ClassCodeTypeService classCodeTypeService = (ClassCodeTypeService) CacheManager
		.getCache(classCodeTypeServiceName);
	Map classCodeMap = classCodeTypeService.getClassCodeTypeMap(classCodeTypeId);
	String pojo = (String) classCodeMap.get("pojo");
	String splittype = (String) classCodeMap.get("splittype");
	String splitstr = (String) classCodeMap.get("splitstr");
	// A missing or non-numeric codesize makes `parseInt` throw, so `init` aborts before the fields
	// are swapped and the previous tree stays in use.
	int codesize = Integer.parseInt((String) classCodeMap.get("codesize"));
	String separator = (String) classCodeMap.get("separator");

	IClassCodeDAO dao = getLoaderDAO();
	List lstClassCode = dao.loadClassCodeSubCode(pojo);

	// 组合树形结构
	DefaultMutableTreeNode tree = new DefaultMutableTreeNode();
	HashMap index = new HashMap();
	HashMap indexByMC = new HashMap();
	HashMap indexByClassInfo = new HashMap();
	int size = lstClassCode.size();
	// Load order matters: a parent is found only if it was placed earlier in the list. Otherwise
	// the code is hung directly under the root.
	for (int i = 0; i < size; i++) {
	    IClassCode codeCur = (IClassCode) lstClassCode.get(i);
	    codeCur.separateMemo(separator);
	    String parentCode = codeCur.getParentCode();
	    // With no explicit parent code, the parent's class info is derived from this code's own
	    // class info using the split settings. The code of the node found under that class info is
	    // copied in as the parent code.
	    if (parentCode == null || parentCode.length() <= 0) {
		String parentClassInfo = codeCur.parseParentClassInfo(splittype, splitstr, codesize);
		if (null != parentClassInfo && !"".equals(parentClassInfo)) {
		    DefaultMutableTreeNode codeParent = (DefaultMutableTreeNode) indexByClassInfo.get(parentClassInfo);
		    if (null != codeParent) {
			codeCur.setParentCode(((IClassCode) codeParent.getUserObject()).getCode());
		    }
		}
	    }

	    DefaultMutableTreeNode nodeParent = null;
	    // `HashMap` accepts a null key, so a code whose parent is still unknown gets null here and
	    // falls through to the root.
	    nodeParent = (DefaultMutableTreeNode) index.get(codeCur.getParentCode());
	    if (nodeParent == null) {
		nodeParent = tree;
	    }
	    DefaultMutableTreeNode nodeSub = new DefaultMutableTreeNode(codeCur);
	    nodeParent.add(nodeSub);
	    // Duplicate codes overwrite the index entry, but the earlier node stays in the tree and is
	    // reachable only by walking it.
	    index.put(codeCur.getCode(), nodeSub);
	    indexByMC.put(codeCur.getName(), nodeSub);
	    indexByClassInfo.put(codeCur.getClassInfo(), nodeSub);
	}
	// All four fields are assigned only after the loop finishes, so a failure during loading
	// leaves the old structures intact.
	classCodeIndex = index;
	classCodeIndexByMC = indexByMC;
	classCodeIndexByClassInfo = indexByClassInfo;
	classCodeTree = tree;
    }

    /**
     * 获取代码对象
     * 
     * @param sCode
     * @return
     */
    public IClassCode getClassCode(String sCode) {
	// Null is returned for a null code and for every lookup before the first successful `init`.
	if (sCode == null || classCodeTree == null)
	    return null;

	DefaultMutableTreeNode node = (DefaultMutableTreeNode) classCodeIndex.get(sCode);
	if (null == node)
	    return null;
	return (IClassCode) node.getUserObject();
    }

    /**
     * 根据到学科编号获取代码对象
     * 
     * @param classInfo
     *                到学科编号
     * @return IClassCode实例
     */
    public IClassCode getClassCodeByClassInfo(String classInfo) {
	if (classInfo == null || classCodeTree == null)
	    return null;
	DefaultMutableTreeNode node = (DefaultMutableTreeNode) classCodeIndexByClassInfo
		.get(classInfo);
	if (null == node)
	    return null;
	return (IClassCode) node.getUserObject();
    }

    /**
     * 
     * @param codeName
     * @return IClassCode实例
     */
    public IClassCode getClassCodeByName(String codeName) {
	if (codeName == null || classCodeTree == null)
	    return null;
	DefaultMutableTreeNode node = (DefaultMutableTreeNode) classCodeIndexByMC.get(codeName);
	if (null == node)
	    return null;
	return (IClassCode) node.getUserObject();
    }

    /**
     * 获取父对象
     * 
     * @param classCode
     * @return 父对象
     */
    public IClassCode getParent(IClassCode classCode) {
	// `classCode` must not be null. A top-level code yields null because its parent code is empty
	// or not in the index.
	String parentCode = classCode.getParentCode();
	return getClassCode(parentCode);
    }

    /**
     * 获取父代码
     * 
     * @param sCode
     * @return
     */
    public IClassCode getParent(String sCode) {
	// An unknown code yields null instead of being treated as top-level.
	IClassCode classCode = getClassCode(sCode);
	if (null == classCode)
	    return null;
	return getParent(classCode);
    }

    /**
     * 获取代码叙述
     * 
     * @param sCode
     * @return
     */
    public String getCodeWholeName(String sCode) {
	// Names are joined from the top-level ancestor down with "-". For A > B > C and code C, the
	// loop builds "C", "-C", "B-C", "-B-C", then "A-B-C" and stops at the root.
	StringBuffer sbName = new StringBuffer();
	if (sCode == null || classCodeTree == null)
	    return "";
	DefaultMutableTreeNode nodeCur = (DefaultMutableTreeNode) classCodeIndex.get(sCode);
	if (nodeCur == null)
	    return "";
	while (nodeCur != classCodeTree) {
	    IClassCode codeCur = (IClassCode) nodeCur.getUserObject();
	    sbName.insert(0, codeCur.getName());
	    nodeCur = (DefaultMutableTreeNode) nodeCur.getParent();
	    if (nodeCur != classCodeTree)
		sbName.insert(0, "-");
	}

	return sbName.toString();
    }

    /**
     * 根据编码获取名称
     * 
     * @param sCode
     * @return String
     */
    public String getCodeName(String sCode) {
	// Returns null both for an unknown code and for a null code.
	IClassCode classCode = this.getClassCode(sCode);
	if (null == classCode)
	    return null;
	return classCode.getName();
    }

    /**
     * 根据多编码取得多名称
     * 
     * @param sMultiCode
     * @return String
     */
    public String getMultiCodeName(String sMultiCode) {
	// `sMultiCode` must not be null. Every entry, known or not, is followed by ";". For "01;99"
	// where 99 is unknown, the result is the name of 01 followed by ";;".
	String[] arrCode = sMultiCode.split(";");
	StringBuffer sbMultiName = new StringBuffer();
	for (int i = 0; i < arrCode.length; i++) {
	    String sName = this.getCodeName(arrCode[i]);
	    sbMultiName.append(sName == null ? "" : sName).append(";");
	}

	return sbMultiName.toString();
    }

    /**
     * 通过父节点编号取得所有下级子类型
     * 
     * @param sCode
     *                父节点编号
     * @param bValidOnly
     *                是否只取得所有有效的子节点
     * @return List 子节点列表
     */
    public List getCodeList(String sCode, boolean bValidOnly) {
	// `sCode` must not be null, since `isRootId` reads its length. Any code made only of '0'
	// characters lists the top-level codes.
	DefaultMutableTreeNode node;
	if (isRootId(sCode))
	    node = classCodeTree;
	else
	    node = (DefaultMutableTreeNode) classCodeIndex.get(sCode);
	if (node == null)
	    return new ArrayList();
	Enumeration e = node.children();
	List lstCodeList = new ArrayList();
	while (e.hasMoreElements()) {
	    IClassCode classCode = (IClassCode) ((DefaultMutableTreeNode) e.nextElement())
		    .getUserObject();
	    // Same as `!bValidOnly || classCode.getValid()`: invalid children are dropped only when
	    // `bValidOnly` is set.
	    if ((bValidOnly && classCode.getValid()) || !bValidOnly)
		lstCodeList.add(classCode);
	}

	return lstCodeList;
    }

    /**
     * 获取代码树
     * 
     * @return DefaultMutableTreeNode
     */
    public DefaultMutableTreeNode getClassCodeTree() {
	// The root node has no user object; its children hold the top-level codes.
	return classCodeTree;
    }

    /**
     * 获取节点的最上级祖先
     * 
     * @param sCode
     * @return IClassCode
     */
    public IClassCode getCodeAncestorInfo(String sCode) {
	// Climbs until the parent is the tree root and returns that top-level code; a top-level code
	// returns itself.
	DefaultMutableTreeNode node = (DefaultMutableTreeNode) classCodeIndex.get(sCode);
	if (node == null)
	    return null;
	while ((DefaultMutableTreeNode) node.getParent() != classCodeTree)
	    node = (DefaultMutableTreeNode) node.getParent();
	return (IClassCode) node.getUserObject();
    }

    /**
     * 根据编号对codes的索引进行排序，采用冒泡算法实现
     * 
     * @param codes
     * @return
     */
    public IClassCode[] sort(IClassCode[] codes) {
	// Bubble sort in place by plain string comparison of codes, so "10" sorts before "9". Passes
	// repeat until one makes no swap. The same array is returned, and every element and code must
	// be non-null.
	boolean bOver = false;
	if (codes == null)
	    return codes;
	while (!bOver) {
	    bOver = true;
	    for (int i = 0; i < codes.length - 1; i++) {
		if (codes[i].getCode().compareTo(codes[i + 1].getCode()) > 0) {
		    IClassCode codeTmp = codes[i];
		    codes[i] = codes[i + 1];
		    codes[i + 1] = codeTmp;
		    bOver = false;
		}
	    }
	}
	return codes;
    }

    /**
     * List form of the same in-place bubble sort; the list must support `set`.
     */
    public List sort(List arrayCode) {
	boolean bOver = false;
	if (arrayCode == null)
	    return arrayCode;
	while (!bOver) {
	    bOver = true;
	    for (int i = 0; i < arrayCode.size() - 1; i++) {
		IClassCode codeCur = (IClassCode) arrayCode.get(i);
		IClassCode codeNext = (IClassCode) arrayCode.get(i + 1);
		if (codeCur.getCode().compareTo(codeNext.getCode()) > 0) {
		    arrayCode.set(i, codeNext);
		    arrayCode.set(i + 1, codeCur);
		    bOver = false;
		}
	    }
	}

	return arrayCode;
    }

    /**
     * 判断字串是否为零字串
     * 
     * @param code
     * @return true:字串为零
     */
    private boolean isRootId(String code) {
	// True when every character is 0x30. An empty string also counts as root because the loop
	// never runs.
	for (int i = 0; i < code.length(); i++)
	    if (code.charAt(i) != 0x30)
		return false;
	return true;
    }
}
