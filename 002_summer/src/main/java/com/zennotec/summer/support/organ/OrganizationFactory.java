/*
 * Static entry point to the organization tree, which obtains an OrganizationManager and hands tree
 * loading, reloading and transactions to it. The manager is fetched from the Spring bean
 * "organizationManager" once per context class loader and cached in a ContextClassLoaderLocal.
 * Code running under different context class loaders therefore gets its own manager. Lookups by
 * corporation, department or employee id, or by uid, delegate to OrganizationTree and fail with
 * IllegalArgumentException for any other ITree. The remaining lookups walk the tree with
 * OrganizationTreeWalker and a callback that returns false on the matching node; a walker's
 * InvalidAccessorException is logged and rethrown as NodeNotFoundException.
 */
package com.zennotec.summer.support.organ;

import com.zennotec.summer.sys.AppContext;
import com.zennotec.summer.util.tree.ILocateNodeCallback;
import com.zennotec.summer.util.tree.INode;
import com.zennotec.summer.util.tree.ITree;
import com.zennotec.summer.util.tree.InvalidAccessorException;
import com.zennotec.summer.util.tree.NodeNotFoundException;

import javax.transaction.UserTransaction;

import org.apache.commons.beanutils.ContextClassLoaderLocal;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 机构信息管理的工厂类 可用于装载机构信息到tree或者从tree中获得机构管理对象
 *
 */
public class OrganizationFactory {
	private static Log log = LogFactory.getLog(OrganizationFactory.class);

	protected static final ContextClassLoaderLocal cclLocal = new ContextClassLoaderLocal();
	
	/**
	 * Synchronized so that two first calls under the same class loader do not both look up and
	 * store the bean; later calls return the cached instance.
	 */
	protected static synchronized OrganizationManager getOrganizationManager() {
		OrganizationManager orgMgr = (OrganizationManager) cclLocal.get ();
		if (orgMgr == null) {
			orgMgr = (OrganizationManager)AppContext
					.getInstance ().getSpringContext().getBean("organizationManager");
			cclLocal.set(orgMgr);
		}
		return orgMgr;
	}
	
	
	/**
	 * 获取机构树，外部应用程序不用该方法，直接引用已装载或reload的机构信息
	 */
	public static ITree getOrganizationTree(){
		return getOrganizationManager ().getOrganizationTree ();	
	}
	
	/**
	 * 重新装载机构树 ，一旦对机构信息进行了维护后，就需要重新装载。
	 */
	public static ITree reloadOrganizationTree(){
		return getOrganizationManager().reloadOrganizationTree();
	}
	
	/**
	 * 取得事务控制器
	 * 
	 * @see UserTransaction
	 */
	public static UserTransaction getTransaction() {
		return getOrganizationManager().getUserTransaction();
	}

	/**
	 * 根据单位的id，在树中定位该单位的节点
	 * 
	 * @param tree 机构树
	 * @param corporationId 单位id
	 * @return 对应的机构树节点
	 * 
	 * @throws NodeNotFoundException 指定id对应的节点不存在(关乎到全局性错误，程序终端测不到)
	 */
	public static INode getCorporation(ITree tree, String corporationId)
		throws NodeNotFoundException {
			
		if (tree instanceof OrganizationTree) {
			return ((OrganizationTree)tree).getCorporation(corporationId);
		}
		// Only OrganizationTree offers these direct lookups, so any other ITree is rejected rather
		// than searched.
		throw new IllegalArgumentException("tree is not OrganizationTree!");
	}
	
	/**
	 * 根据部门的id，在树中定位该部门的节点
	 * 
	 * @param tree 机构树
	 * @param departmentId 部门id
	 * @return 对应的机构树节点
	 * 
	 * @throws NodeNotFoundException 指定id对应的节点不存在(关乎到全局性错误，程序终端测不到)
	 */
	public static INode getDepartment(ITree tree, String departmentId)
		throws NodeNotFoundException {
			
		if (tree instanceof OrganizationTree) {
			return ((OrganizationTree)tree).getDepartment(departmentId);
		}
		throw new IllegalArgumentException("tree is not OrganizationTree!");
	}
	

	/**
	 * 根据用户的主键和用户所在部门的Primary Key，在树中定位该用户的节点
	 * 
	 * @param tree 机构树
	 * @param departmentId 用户所在部门的主键
     * @param employeeId 被查询用户的主键
	 * @return 对应的机构树节点
	 * 
	 * @throws NodeNotFoundException 指定id对应的节点不存在(关乎到全局性错误，程序终端测不到)
	 */
	public static INode getEmployeeByPKAndDeptPK(ITree tree, final String departmentId, final String employeeId)
		throws NodeNotFoundException {
			final String id = employeeId;
			// Locating the department first means a missing department raises
			// NodeNotFoundException before any walk, and the search then starts from that
			// department's node.
			INode node = getDepartment(tree, departmentId);
			try {
				ILocateNodeCallback cb = new ILocateNodeCallback() {
					public boolean isContinue(INode node) {
						// Returning false ends the walk at the first Employee with this id; nodes
						// of any other type keep the search going.
						return !(node.element() instanceof Employee &&
								((Employee)node.element()).getId().equals(id));
					}
				};
				return OrganizationTreeWalker.locateLowerNode(tree, node, cb);
			} catch (InvalidAccessorException ex) {
				log.error("error getEmployee: " + ex);
				throw new NodeNotFoundException("can't find a node by " + id);
			}
	}
	
	/**
	 * <br>根据用户的登录名和用户所在部门的Primary Key，在树中定位该用户的节点</br>
	 * 
	 * @param tree 机构树
	 * @param departmentId 用户所在部门的主键
     * @param identifier 被查询用户的登录名<br>
	 * @return 对应的机构树节点<br>
	 *
	 * @throws NodeNotFoundException 指定id对应的节点不存在(关乎到全局性错误，程序终端测不到)<br>
	 */
	public static INode getEmployeeByUidAndDeptPK(ITree tree, final String departmentId, final String identifier)
		throws NodeNotFoundException {
			final String id = identifier;
			INode node = getDepartment(tree, departmentId);
			try {
				ILocateNodeCallback cb = new ILocateNodeCallback() {
					public boolean isContinue(INode node) {
						if (node.element() instanceof Employee) {
							String uid = ((Employee)node.element()).getUid();
							// The null check lets employees without a login name be passed over
							// instead of failing the comparison.
							if (uid != null && uid.equals(id))
								return false;
						}
						return true;
					}
				};
				return OrganizationTreeWalker.locateLowerNode(tree, node, cb);
			} catch (InvalidAccessorException ex) {
				log.error("error getEmployee: " + ex);
				throw new NodeNotFoundException("can't find a node by " + id);
			}
	}

	/**
	 * 根据给定的Id获取Employee的Node
     * 
	 * @param tree 机构树
	 * @param employeeId 用户 的 Primary Key
	 * @return 对应的机构树节点
	 * 
	 * @throws NodeNotFoundException 指定id对应的节点不存在(关乎到全局性错误，程序终端测不到)
	 */
	public static INode getEmployeeByPK(ITree tree, String employeeId)
		throws NodeNotFoundException {
			
		if (tree instanceof OrganizationTree) {
			return ((OrganizationTree)tree).getEmployee(employeeId);
		}
		throw new IllegalArgumentException("tree is not OrganizationTree!");
	}
	
	/**
	 * 根据给定的登录名获取Employee的Node
	 * 
	 * @param tree 机构树
	 * @param identifier 登录名
	 * 
     * @return 对应的机构树节点
	 * 
	 * @throws NodeNotFoundException 指定id对应的节点不存在(关乎到全局性错误，程序终端测不到)
	 */
	public static INode getEmployeeByUid(ITree tree, String identifier)
		throws NodeNotFoundException {
			
		// Lookup by login name across the tree; getEmployeeByUidAndDeptPK does the same search
		// starting from one department.
		if (tree instanceof OrganizationTree) {
			return ((OrganizationTree)tree).getEmployeeByUid(identifier);
		}
		throw new IllegalArgumentException("tree is not OrganizationTree!");
	}

	/**
	 * @param tree 机构树
	 * @param id 机构id
	 * @return 对应的机构树节点
	 */
	public static INode getOrganEntry(ITree tree, String id)
		throws NodeNotFoundException
	{
		try {
			final String tmpid = id;
			ILocateNodeCallback cb = new ILocateNodeCallback () {
				public boolean isContinue(INode node) {
					// Every node's element is cast to OrganizationEntry and only its id is
					// compared, whatever its type. If a corporation and an employee share an id,
					// the first one reached is returned.
					return !((OrganizationEntry)node.element()).getId().equals(tmpid);
				}
			};
			return OrganizationTreeWalker.locateNode(tree, cb);
		} catch (InvalidAccessorException ex) {
			log.error("error getOrganEntry: " + ex);
			throw new NodeNotFoundException("can't find a node by " + id);
		}
	}
	
	/**
	 * @param tree 机构树
	 * @param parent 父机构
	 * @param id 机构id
	 * @return 对应的机构树节点
	 */
	public static INode getOrganEntry(ITree tree, INode parent, String id)
		throws NodeNotFoundException
	{
		try {
			final String tmpid = id;
			ILocateNodeCallback cb = new ILocateNodeCallback () {
				public boolean isContinue(INode node) {
					return !((OrganizationEntry)node.element()).getId().equals(tmpid);
				}
			};
			// Same id test as the whole-tree search, but the walk starts from parent through
			// locateLowerNode.
			return OrganizationTreeWalker.locateLowerNode(tree, parent, cb);
		} catch (InvalidAccessorException ex) {
			log.error("error getOrganEntry: " + ex);
			throw new NodeNotFoundException("can't find a node by " + id);
		}
	}
}
