/*
 * Static helpers used around the code tree and the code lists. They cover membership checks of a
 * code in a selection and a depth-first flattening or search of a `DefaultMutableTreeNode` tree
 * whose user objects are `IClassCode`. They also build name variants for script use, join arrays
 * and collections with ";", and create a filter by reflection. The helpers keep no state apart
 * from the logger.
 */
package com.zennotec.summer.support.classcode;

import com.zennotec.summer.support.datadic.filter.IClassCodeFilter;
import com.zennotec.summer.support.normalcode.INormalCode;
import com.zennotec.summer.support.normalcode.INormalSubCode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * @description: 助手类
 */
public class CodeHelper {
	
	private static Log logger = LogFactory.getLog(CodeHelper.class);
	
	/**
	 * 判断代码是否存在数组中
	 * 
	 * @param code
	 *            代码
	 * @param arrSelected
	 *            数组
	 * @return boolean
	 */
	public static boolean isChecked(String code, String[] arrSelected) {
		// A null selection counts as not checked; `code` must be non-null when the array has
		// entries.
		if (null == arrSelected)
			return false;

		int size = arrSelected.length;
		for (int i = 0; i < size; i++)
			if (code.equals(arrSelected[i]))
				return true;
		return false;
	}

	/**
	 * 判断代码是否存在数组中
	 * 
	 * @param code
	 *            代码
	 * @param lstSelected
	 *            List
	 * @return boolean
	 */
	public static boolean isChecked(String code, List lstSelected) {
		// List entries are cast to `String`, so a non-String element throws.
		if (null == lstSelected)
			return false;

		for (int i = 0; i < lstSelected.size(); i++)
			if (code.equals((String) lstSelected.get(i)))
				return true;
		return false;
	}

	/**
	 * 判断普遍代码是否为树形类别
	 * 
	 * @param normalCode
	 *            普遍树
	 * @return boolean true:树形列表
	 */
	public static boolean isClass(INormalCode normalCode) {
		// Only the first value from the `HashMap` is inspected, and `HashMap` order is
		// unspecified. A null map gives false, an empty map gives true, and otherwise the result
		// depends on whether that sub-code has non-empty level info.
		HashMap setSub = normalCode.getSubCodes();
		if (null == setSub)
			return false;

		Iterator i = setSub.values().iterator();
		if (i.hasNext()) {
			INormalSubCode codeSub = (INormalSubCode) i.next();
			if (null != codeSub.getLevelInfo()
					&& !"".equals(codeSub.getLevelInfo()))
				return true;
			else
				return false;
		} else
			return true;
	}

	/**
	 * 构造代码显示列表
	 * 
	 * @param rootNode
	 * @return
	 */
	public static List makeShowList(DefaultMutableTreeNode rootNode) {
		List showList = new ArrayList();
		makeShowList(rootNode, showList);
		return showList;
	}

	/**
	 * Preorder depth-first walk that excludes the root itself. For root with children A (child A1)
	 * and B, the list is A, A1, B.
	 */
	private static void makeShowList(DefaultMutableTreeNode rootNode,
			List showList) {
		Enumeration e = rootNode.children();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e
					.nextElement();
			IClassCode classCode = (IClassCode) node.getUserObject();
			showList.add(classCode);
			makeShowList(node, showList);
		}
	}

	/**
	 * 根据代码名字取得JS转移名字
	 * 
	 * @param name
	 * @return
	 */
	public static String getTransName(String name) {
		// Removes every ( ) [ ] . ' and " and appends "JS"; for example "a.b(c)" becomes "abcJS".
		if (null == name)
			return name;
		else
			return (new StringBuffer()).append(
					name.replaceAll("(\\(|\\)|\\]|\\[|\\.|\\'|\\\")", ""))
					.append("JS").toString();
	}
	
	/**
	 * 代码显示后缀
	 * @return
	 */
	public static String getShowSuffix(){
	    return "Show";
	}
	
	/**
	 * 选择后缀
	 * @return
	 */
	public static String getSendSuffix(){
	    return "Send";
	}

	/**
	 * 根据当前节点和需要取得的树根代码采用递归的方式取得该节点
	 * 
	 * @param node
	 * @param rootCode
	 * @return
	 */
	public static DefaultMutableTreeNode getTreeByCode(
			DefaultMutableTreeNode node, String rootCode) {
		// Depth-first preorder search below `node`, excluding `node` itself. It returns the first
		// match or null, and `rootCode` must not be null.
		Enumeration e = node.children();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode nodeChild = (DefaultMutableTreeNode) e
					.nextElement();
			IClassCode classCode = (IClassCode) nodeChild.getUserObject();
			if (rootCode.equals(classCode.getCode()))
				return nodeChild;
			DefaultMutableTreeNode resultNode = getTreeByCode(nodeChild,
					rootCode);
			if (null != resultNode)
				return resultNode;
		}
		return null;
	}

	/**
	 * 数组转换为字符串
	 * 
	 * @param arrStr
	 * @return
	 */
	public static String convertArr2Str(String[] arrStr) {
		// Joins with ";" between entries and no trailing separator; a null entry is appended as
		// the text "null".
		if (null == arrStr)
			return "";

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < arrStr.length; i++) {
			sb.append(arrStr[i]);
			if (i < arrStr.length - 1)
				sb.append(";");
		}

		return sb.toString();
	}

	/**
	 * 列表转换为字符串
	 * 
	 * @param obj
	 * @return
	 */
	public static String convertObj2Str(Object obj) {
		// Order of checks matters. `List` is tested before `Object[]`, which comes before the
		// general `Collection` branch. List and array entries are cast to `String` and throw on
		// other types, while collection entries use their `toString`.
		if (null == obj) {
			return "";
		}
		if (obj instanceof String) {
			return obj.toString();
		}
		StringBuffer sb = new StringBuffer();
		if (obj instanceof List) {
			List lst = (List) obj;
			int size = lst.size();
			for (int i = 0; i < size; i++) {
				sb.append((String) lst.get(i));
				if (i < size - 1) {
					sb.append(";");
				}
			}
		} else if (obj instanceof Object[]) {
			Object[] lst = (Object[]) obj;
			int size = lst.length;
			for (int i = 0; i < size; i++) {
				sb.append((String) lst[i]);
				if (i < size - 1) {
					sb.append(";");
				}
			}
		} else if (obj instanceof Collection) {
			Collection co = (Collection) obj;
			boolean isFirst = true;
			for (Iterator iter = co.iterator(); iter.hasNext();) {
				if (!isFirst) {
					sb.append(";");
				} else {
					isFirst = false;
				}
				sb.append(iter.next());
			}
		} else {
			sb.append(obj.toString());
		}
		return sb.toString();
	}

	
	
	/**
	 * Returns null for a null, empty or "null" class name. It also returns null when loading,
	 * instantiating or casting fails; that failure is logged.
	 */
	public static IClassCodeFilter getClassCodeFilter(String filterClass){
		IClassCodeFilter classCodeFilter = null;
		try {
			if(null != filterClass && !"".equals(filterClass) && !"null".equals(filterClass))
				classCodeFilter = (IClassCodeFilter)Class.forName(filterClass).newInstance();
		} catch (Exception e) {
			logger.error("Unable instance classCodeFilter ", e);
		}
		return classCodeFilter;
	}
	/**
	 * 将dtree中的-转换为_(Javascript中的对象不支持减号)
	 */
	public static String convertSubtraction(String str) {
		// `str` must not be null; every "-" becomes "_".
		return str.replaceAll("-", "_");
	}
}
