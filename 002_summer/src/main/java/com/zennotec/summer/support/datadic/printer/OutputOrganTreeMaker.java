/*
 * Builds the tree that an organization tree displays by copying selected entries of a full
 * organization tree into a new OrganizationTree. makePrintTree chooses the copy's root from the
 * user's position and a scope code via getContextNode, then asks the filter which entries to leave
 * out. makeTree then copies descendants recursively, keeping corporations, departments and
 * employees according to multiCorp and the type code. makeFilterList turns the accepted forms of a
 * filter value into a List.
 */
package com.zennotec.summer.support.datadic.printer;

import com.zennotec.summer.support.datadic.filter.IOrganizationFilter;
import com.zennotec.summer.support.organ.Corporation;
import com.zennotec.summer.support.organ.Department;
import com.zennotec.summer.support.organ.Employee;
import com.zennotec.summer.support.organ.OrganizationEntry;
import com.zennotec.summer.support.organ.OrganizationFactory;
import com.zennotec.summer.support.organ.OrganizationTree;
import com.zennotec.summer.support.organ.OrganizationTreeWalker;
import com.zennotec.summer.util.StringUtils;
import com.zennotec.summer.util.tree.INode;
import com.zennotec.summer.util.tree.ITree;
import com.zennotec.summer.util.tree.InvalidAccessorException;
import com.zennotec.summer.util.tree.NodeNotFoundException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OutputOrganTreeMaker {
	private static final Log logger = LogFactory.getLog(OutputOrganTreeMaker.class);
	/**
	 * Scope codes compared by getContextNode; any other code yields no context node, and so the
	 * full tree is used.
	 */
	public final static String ORGAN_SCOPE_ALL = "1";//全部范围
	public final static String ORGAN_SCOPE_OWN_ORGAN = "0";//所属机构
	public final static String ORGAN_SCOPE_OWN_DEPT = "2";//所属部门
	public final static String ORGAN_SCOPE_DOWN_ORGAN = "3";//所属机构下
	public final static String ORGAN_SCOPE_UP_ORGAN = "4";//所属机构上
	/**
	 * Type codes that decide, in makeTree, how deep below corporations the copy goes.
	 */
	public final static String ORGAN_TYPE_CORPORATION = "CorpNo";//机构
	public final static String ORGAN_TYPE_DEPARTMENT = "DeptCode";//部门
	public final static String ORGAN_TYPE_EMPLOYEE = "EmpNo";//人员
	
	/*
	 * 组建打印树
	 */
	public static ITree makePrintTree(ITree codeTree, String userId, IOrganizationFilter filterClass,
			Object filterObj, String organScope, String organType)
			throws NodeNotFoundException, InvalidAccessorException {
		ITree showTree =  new OrganizationTree();
		INode root = null;
		boolean multiCorp = false;
		// A blank scope or an unknown user skips the lookup, so root stays null and the full tree
		// is used.
		if(StringUtils.isEmptyAfterTrim(organScope) || userId == null){
		}else{
			INode currUser = OrganizationFactory.getEmployeeByPK(codeTree, userId);
			root = getContextNode(codeTree, currUser, organScope);
			// The "down" scope keeps the corporations found beneath the user's own corporation.
			if(root != null && ORGAN_SCOPE_DOWN_ORGAN.equals(organScope)){
	            multiCorp = true;
	        }
		}
		
		// If no context node was found (an "all" scope, an unknown employee, or a failed lookup),
		// the copy starts at the full tree's root with corporations kept.
		if(root == null){
			root = codeTree.root();
	        multiCorp = true;
		}
        
        // filterClass must not be null. The returned list names the nodes that makeTree drops
        // together with their subtrees; the root itself is never checked.
        List lstFilter = filterClass.doFilter(root, filterObj);
		OrganizationEntry entity = (OrganizationEntry) root.element();
		// The new tree's existing root takes the context entry, and the root's children are copied
		// below it.
		showTree.replaceElement(showTree.root(), entity);
        List children = codeTree.children(root);
        Iterator iter = children.iterator();
        while (iter.hasNext()) {
            INode eleNode = (INode) iter.next();
            makeTree(showTree, showTree.root(), codeTree, eleNode, multiCorp, lstFilter, organType);
        }
        
		return showTree;
	}
     
	/*
	 * 获得相应的过滤机构节点
	 */
	private static INode getContextNode(ITree codeTree, INode currNode,
            String organScope) throws InvalidAccessorException{

        if(currNode == null || ORGAN_SCOPE_ALL.equals(organScope)){
            return null;
        }
        INode root = null;
        try{
            if(ORGAN_SCOPE_OWN_ORGAN.equals(organScope)){
                root = OrganizationTreeWalker.getOwnCorporation(codeTree, currNode);
            }else if(ORGAN_SCOPE_OWN_DEPT.equals(organScope)){
                root = OrganizationTreeWalker.getOwnDepartment(codeTree, currNode);
            }else if(ORGAN_SCOPE_DOWN_ORGAN.equals(organScope)){
                root = OrganizationTreeWalker.getOwnCorporation(codeTree, currNode);
            }else if(ORGAN_SCOPE_UP_ORGAN.equals(organScope)){
                // Applies the corporation lookup a second time, starting from the user's
                // corporation node. If that second lookup throws, the first result is returned.
                root = OrganizationTreeWalker.getOwnCorporation(codeTree, currNode);
                root = OrganizationTreeWalker.getOwnCorporation(codeTree, root);
            }
        }
        catch (NodeNotFoundException e)
        {
            // A failed lookup is only logged, and the null or partial result leads makePrintTree
            // to its fallback rule.
            logger.error(e);
        }
        return root;
    }
	
	/*
	 * 递归组建打印树
	 */
	private static void makeTree(ITree tree, INode parent, ITree codeTree, INode node, boolean multiCorp, 
			List filter, String organType) throws NodeNotFoundException, InvalidAccessorException {
        
		// A filtered node is skipped together with its whole subtree.
		if(filter != null && filter.contains(node)){
            return;
        }
         
        OrganizationEntry entity = (OrganizationEntry) node.element();
        INode child = null;
        
        // Corporations are copied only when multiCorp is set; otherwise a corporation and
        // everything under it is dropped.
        if(multiCorp && entity instanceof Corporation){
        	child = tree.insertLastChild(parent, entity);
        }else if((ORGAN_TYPE_DEPARTMENT.equals(organType)||ORGAN_TYPE_EMPLOYEE.equals(organType))
        		&& entity instanceof Department){
        	child = tree.insertLastChild(parent, entity);
        }else{
        	//人员节点作为叶子插入，不再向下遍历
        	if(ORGAN_TYPE_EMPLOYEE.equals(organType) && entity instanceof Employee){
        		tree.insertLastChild(parent, entity);
        	}
        	// Any entry not copied above ends the descent. For example, with type "CorpNo"
        	// departments are not copied, so only corporations remain.
        	return;
        }
         
        List children = codeTree.children(node);
        Iterator iter = children.iterator();
        while (iter.hasNext()) {
            INode eleNode = (INode) iter.next();
            makeTree(tree, child, codeTree, eleNode, multiCorp, filter, organType);
        }
    }

	/*
	 * 组建待过滤机构列表
	 */
	public static List makeFilterList(Object filterObj){
		List lstFilter = new ArrayList();
		if(filterObj != null){
			if(filterObj instanceof List){
				// The given List is returned as the same object, not a copy.
				lstFilter = (List)filterObj;
			}else if(filterObj instanceof String[]){
				String[] sArrStr = (String[])filterObj;
				for(int i=0; i<sArrStr.length; i++){
					lstFilter.add(sArrStr[i]);
				}
			}else if(filterObj instanceof String){
				// For example, "a;b;;c" gives "a", "b", "", "c", while a trailing ";" adds no
				// empty entry.
				String[] sArrStr = ((String)filterObj).split(";");
				for(int i=0; i<sArrStr.length; i++){
					lstFilter.add(sArrStr[i]);
				}
			}else{
				// Any other object is added as its toString() text.
				lstFilter.add(filterObj.toString());
			}
		}
		return lstFilter;
    }
}
