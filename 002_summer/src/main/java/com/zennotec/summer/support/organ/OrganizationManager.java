/*
 * Loads an organization hierarchy from an IOrganizationDao into an OrganizationTree and keeps it
 * as one lazily built shared instance. getOrganizationTree builds it on first use and
 * reloadOrganizationTree rebuilds it, both under this object's monitor;
 * refreshOrganizationCacheTree drops it so the next get rebuilds it. A build walks the DAO depth
 * first from the root corporation between prepare and queryEnd. It then attaches a
 * TreeChangeMonitor, which renumbers sibling order after swaps and drops the cached tree when that
 * fails.
 */
package com.zennotec.summer.support.organ;

import com.zennotec.summer.support.organtree.IOrganEntry;
import com.zennotec.summer.util.cache.AbstractCacheImpl;
import com.zennotec.summer.util.tree.BoundaryViolationException;
import com.zennotec.summer.util.tree.INode;
import com.zennotec.summer.util.tree.ITree;
import com.zennotec.summer.util.tree.ITreeChangeListener;
import com.zennotec.summer.util.tree.InvalidAccessorException;
import com.zennotec.summer.util.tree.NodeNotFoundException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.transaction.UserTransaction;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 加载部门组织机构的类
 * 
 */
public class OrganizationManager extends AbstractCacheImpl {
	protected OrganizationTree organTree = null;

	protected IOrganizationDao dao;

	protected List persistenceList = new ArrayList(2);
	
	protected UserTransaction userTransaction;

	public OrganizationManager() {

	}
	
	public void setOrganizationDao(IOrganizationDao source) {
		dao = source;
	}
	
	/**
	 * 设置事务节点
	 * @param userTransaction
	 */
	public void setUserTransaction(UserTransaction userTransaction) {
		this.userTransaction = userTransaction;
	}
	
	/**
	 * 获取事务节点
	 * @return
	 */
	public UserTransaction getUserTransaction(){
		// Throws IllegalStateException when no transaction was injected, so callers never receive
		// null.
		if (userTransaction == null) {
			throw new IllegalStateException("UserTransaction is not configured by Spring Ioc!");
		}
		return userTransaction;
	}

	public void setPersistenceList(List persistenceList) {
		this.persistenceList = persistenceList;
	}
	
	/**
	 * 重新加载整个部门树。
	 * @return
	 */
	protected OrganizationTree buildOrganizationTree() {
		final OrganizationTree tree = new OrganizationTree();

		// With no DAO, nothing is inserted, and the tree is still returned with the listener
		// attached.
		if (this.dao != null) {
			try {
				this.dao.prepare();
				insertChild(tree, null, this.dao.getRootCorporation());
			} catch (InvalidAccessorException e) {
				// A failed insert is only logged: the partly filled tree is still returned, and
				// getOrganizationTree or reloadOrganizationTree keeps it.
				logger.error("error buildOrganizationTree: " + e);
			} finally {
				// queryEnd runs even when loading fails, so each prepare is paired with it.
				this.dao.queryEnd();
			}
		}

		// The listener is added only after loading, so the inserts made while building notify no
		// one.
		tree.addListener(new TreeChangeMonitor());

		return tree;
	}

	/**
	 * 在tree的node节点下面插入一个elem的子节点。
	 * 
	 * @param tree
	 * @param node
	 * @param elem
	 * @throws InvalidAccessorException
	 */
	protected void insertChild(OrganizationTree tree, INode node, Object elem)
			throws InvalidAccessorException {
		INode key = null;

		// A null node means the root: the root corporation replaces the root's element. Because
		// replaceElement does not update the id indexes, cacheNode is called here; insertLastChild
		// below indexes on its own.
		if (node == null) {
			key = tree.root();
			tree.replaceElement(key, elem);
			tree.cacheNode(key);
		} else {
			key = tree.insertLastChild(node, elem);
		}

		// Only corporations and departments are expanded through queryChildren; any other element,
		// such as an employee, becomes a leaf. Recursion is depth first, so for a corporation with
		// departments A and B, A's whole subtree loads before B.
		if (elem instanceof Corporation) {
			// 第一次加载时，需要把所有部门以及员工的信息都添加的该公司下
			Iterator iter = this.dao.queryChildren((IOrganEntry) elem)
					.iterator();
			while (iter.hasNext()) {
				insertChild(tree, key, iter.next());
			}
		} else if (elem instanceof Department) {
			Iterator iter = this.dao.queryChildren((IOrganEntry) elem)
					.iterator();
			while (iter.hasNext()) {
				insertChild(tree, key, iter.next());
			}
		}
	}

	/**
	 * 获取treeMode
	 * 
	 * @return
	 */
	public OrganizationTree getOrganizationTree() {
		// Same monitor as the synchronized reloadOrganizationTree, so a lazy build and a reload
		// never run together.
		synchronized (this) {
			if (this.organTree == null) {
				this.organTree = buildOrganizationTree();
			}
			return this.organTree;
		}
	}
	
	/**
	 * 重新加载组织机构树
	 * 
	 * @return
	 */
	public synchronized OrganizationTree reloadOrganizationTree() {
		this.organTree = buildOrganizationTree();
		return this.organTree;
	}

	/**
	 * 更新treeMode
	 */
	public void refreshOrganizationCacheTree() {
		// Only clears the reference; the next getOrganizationTree call rebuilds the tree from the
		// DAO.
		this.organTree = null;
	}

	/**
	 * 当treeMode发生变化时，监听器相应的增加对象
	 * 
	 */
	public class TreeChangeMonitor implements ITreeChangeListener {
		private final Log logger = LogFactory.getLog(TreeChangeMonitor.class);

		protected void adjustOrder(ITree tree, INode node, int i)
				throws InvalidAccessorException {
			// Sets the given position on the element itself and passes it to changeNodeValue,
			// which does nothing in this class.
			OrganizationEntry entry = ((OrganizationEntry) node.element());
			entry.setOrder(i);
			changeNodeValue(tree, node, entry);
		}

		protected Corporation getOwnCorporation(ITree tree, INode node)
				throws InvalidAccessorException {
			try {
				// A NodeNotFoundException from the walker becomes null; an
				// InvalidAccessorException is rethrown as a new one carrying only the message.
				INode tmp = OrganizationTreeWalker.getOwnCorporation(tree, node);
				return (Corporation) tmp.element();
			} catch (NodeNotFoundException e) {
				return null;
			} catch (InvalidAccessorException e) {
				throw new InvalidAccessorException(e.getMessage());
			}
		}

		protected Department getOwnDepartment(ITree tree, INode node)
				throws InvalidAccessorException {
			try {
				INode tmp = OrganizationTreeWalker.getOwnDepartment(tree, node);
				return (Department) tmp.element();
			} catch (NodeNotFoundException e) {
				return null;
			} catch (InvalidAccessorException e) {
				throw new InvalidAccessorException(e.getMessage());
			}
		}

		protected void adjustOrder(ITree tree, INode node)
				throws InvalidAccessorException {
			try {
				// If the node is the last child, it takes the child count, e.g. 5 for the last of
				// five children. Otherwise i is its rank and j counts children from 1, and every
				// child with j greater than i gets order j. With i = 2, the first two are skipped
				// and the rest get 3, 4 and so on.
				INode last = tree.lastChild(tree.parent(node));
				if (node == last) {
					adjustOrder(tree, node, tree.numChildren(tree.parent(node)));
				} else {
					int i = tree.rankOfChild(node);
					int j = 0;
					for (Iterator iter = tree.children(tree.parent(node))
							.iterator(); iter.hasNext();) {
						j++;
						if (i < j) {
							adjustOrder(tree, (INode) iter.next(), j);
						} else {
							// Skipped children must still be consumed so that j stays in step with
							// the iterator.
							iter.next();
						}
					}
				}
			} catch (BoundaryViolationException e) {
				logger.error("error adjustOrder: " + e);
			}
		}

		public void changeNodeValue(ITree tree, INode node, Object elem)
				throws InvalidAccessorException {
		}

		public void insertNode(ITree tree, INode node)
				throws InvalidAccessorException {
		}

		public void removeNode(ITree tree, INode node)
				throws InvalidAccessorException {
		}

		public void swappNodes(ITree tree, INode node1, INode node2)
				throws InvalidAccessorException {
			try {
				// Each swapped node gets its own rank as its order. Any other failure clears the
				// outer manager's cached tree, so the next get rebuilds it, and is rethrown as a
				// PersistenceException. OrganizationTree.swapElements calls this after the swap
				// has already happened.
				adjustOrder(tree, node1, tree.rankOfChild(node1));
				adjustOrder(tree, node2, tree.rankOfChild(node2));
			} catch (BoundaryViolationException e) {
				logger.error("error swappNodes: " + e);
			} catch (Throwable e) {
				OrganizationManager.this.refreshOrganizationCacheTree();
				throw new PersistenceException(e);
			}
		}

	}

}
