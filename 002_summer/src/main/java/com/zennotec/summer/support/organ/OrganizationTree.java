/*
 * Holds an organization hierarchy of corporations, departments and employees on top of NodeTree,
 * with hash indexes from ids to nodes. Each insert override checks that the parent may hold the
 * new element, inserts it, notifies listeners and then indexes the new node. Removal notifies
 * listeners and unindexes the node, and a swap re-indexes both nodes before notifying. Lookups by
 * corporation, department, employee id or user id read those indexes under the tree's monitor.
 * Nodes are NTNodeEx, which build their child list lazily under a per-node lock.
 */
package com.zennotec.summer.support.organ;

import com.zennotec.summer.util.tree.Accessor;
import com.zennotec.summer.util.tree.BoundaryViolationException;
import com.zennotec.summer.util.tree.Container;
import com.zennotec.summer.util.tree.INode;
import com.zennotec.summer.util.tree.ITreeChangeListener;
import com.zennotec.summer.util.tree.InvalidAccessorException;
import com.zennotec.summer.util.tree.NodeNotFoundException;
import com.zennotec.summer.util.tree.NodeTree;
import com.zennotec.summer.util.tree.ThreadSynchronize;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 部门组织机构数据结构类
 * 
 */
public class OrganizationTree extends NodeTree {
    private static final long serialVersionUID = -8219971630213244842L;
    private static Log log = LogFactory.getLog(OrganizationTree.class);

	/**
	 * Maps corporation id to node. It is kept in step with the tree by cacheNode and removeCache,
	 * as are depts (department id) and emps (employee id).
	 */
	protected Map corps = new HashMap();

	protected Map depts = new HashMap();

	protected Map emps = new HashMap();

	// 根据用户ID查询用户
	protected Map emps_id = new HashMap();

	/**
	 * Each notify method calls the listeners in the order they were added. An exception from one
	 * stops the rest and propagates out of the mutating call.
	 */
	protected List listeners = new LinkedList();

	public OrganizationTree() {
		super();
	}

	/**
	 * Together with NTNodeEx.createNode, this makes every node created by the tree or by a node an
	 * NTNodeEx.
	 */
	protected NodeTree.NTNode createNode(Object element, Container c) {
		return new OrganizationTree.NTNodeEx(element, c);
	}

	/**
	 * 改变树中某一个节点。
	 */
	protected void notifyChangeNodeValue(INode node, Object elem)
			throws InvalidAccessorException {
		Iterator iter = listeners.iterator();
		while (iter.hasNext()) {
			((ITreeChangeListener) iter.next()).changeNodeValue(this, node,
					elem);
		}
	}

	/**
	 * 交换树中的两个节点
	 */
	protected void notifySwappNodes(INode node1, INode node2)
			throws InvalidAccessorException {
		Iterator iter = listeners.iterator();
		while (iter.hasNext()) {
			((ITreeChangeListener) iter.next()).swappNodes(this, node1, node2);
		}
	}

	/**
	 * 从树中删除一个节点
	 */
	protected void notifyRemoveNode(INode node) throws InvalidAccessorException {
		Iterator iter = listeners.iterator();
		while (iter.hasNext()) {
			((ITreeChangeListener) iter.next()).removeNode(this, node);
		}
	}

	/**
	 * 向树中插入一个节点。
	 */
	protected void notifyInsertNode(INode node) throws InvalidAccessorException {
		Iterator iter = listeners.iterator();
		while (iter.hasNext()) {
			((ITreeChangeListener) iter.next()).insertNode(this, node);
		}
	}

	/**
	 * 增加树的节点变化监听器
	 * 
	 * @param listener
	 */
	public void addListener(ITreeChangeListener listener) {
		listeners.add(listener);
	}

	protected void checkNode(INode node, Object elem)
			throws InvalidAccessorException {
		// A replacement must have exactly the same class as the current element, if there is one,
		// so a Department node cannot become an Employee. The root may only hold a Corporation,
		// and any other node is checked against its parent. A BoundaryViolationException from
		// isRoot or parent is logged, and the check then passes.
		if (node.element() != null
				&& !node.element().getClass().equals(elem.getClass())) {
			throw new InvalidAccessorException("not allowed: "
					+ node.element().getClass() + " and " + elem.getClass());
		}
		try {
			if (isRoot(node)) {
				if (!(elem instanceof Corporation)) {
					throw new InvalidAccessorException(
							"root should contains Corporation");
				}
			} else {
				INode parent = parent(node);
				checkParent(parent, elem);
			}
		} catch (BoundaryViolationException e) {
			log.error("error checkNode: " + e);
		}
	}

	protected void checkParent(INode parent, Object elem)
			throws InvalidAccessorException {
		// Corporations may only sit under corporations, and departments and employees under a
		// corporation or a department. Elements of any other type pass under any parent.
		Object parentElem = parent.element();
		if (elem instanceof Corporation) {
			if (!(parentElem instanceof Corporation)) {
				throw new InvalidAccessorException(
						"parent should contains Corporation");
			}
		} else if (elem instanceof Department) {
			if (!(parentElem instanceof Corporation)
					&& !(parentElem instanceof Department)) {
				throw new InvalidAccessorException(
						"parent should contains Corporation or Department");
			}
		} else if (elem instanceof Employee) {
			if (!(parentElem instanceof Corporation)
					&& !(parentElem instanceof Department)) {
				throw new InvalidAccessorException(
						"parent should contains Corporation or Department");
			}
		}
	}

	public Iterator elements() {
		// Whole-tree iteration always throws; getCorps, getDepts and getEmps expose the indexed
		// nodes instead.
		throw new UnsupportedOperationException(
				"consider the concurrence and efficiency, this method is not supported!");
	}

	public Iterator nodes() {
		throw new UnsupportedOperationException(
				"consider the concurrence and efficiency, this method is not supported!");
	}

	public synchronized INode insertAfterSibling(INode node, Object elem)
			throws BoundaryViolationException, InvalidAccessorException {
		// The sibling's parent becomes the new node's parent, so that parent is the one validated.
		// Indexing follows notification, so a listener that looks the new node up by id will not
		// find it yet.
		checkParent(parent(node), elem);
		INode rnode = super.insertAfterSibling(node, elem);
		notifyInsertNode(rnode);
		cacheNode(rnode);
		return rnode;
	}

	public synchronized INode insertBeforeSibling(INode node, Object elem)
			throws BoundaryViolationException, InvalidAccessorException {
		checkParent(parent(node), elem);
		INode rnode = super.insertBeforeSibling(node, elem);
		notifyInsertNode(rnode);
		cacheNode(rnode);
		return rnode;
	}

	public synchronized INode insertChildAtRank(INode node, int rank,
			Object elem) throws BoundaryViolationException,
			InvalidAccessorException {
		checkParent(node, elem);
		INode rnode = super.insertChildAtRank(node, rank, elem);
		notifyInsertNode(rnode);
		cacheNode(rnode);
		return rnode;
	}

	public synchronized INode insertFirstChild(INode node, Object elem)
			throws InvalidAccessorException {
		checkParent(node, elem);
		INode rnode = super.insertFirstChild(node, elem);
		notifyInsertNode(rnode);
		cacheNode(rnode);
		return rnode;
	}

	public synchronized INode insertLastChild(INode node, Object elem)
			throws InvalidAccessorException {
		checkParent(node, elem);
		INode rnode = super.insertLastChild(node, elem);
		notifyInsertNode(rnode);
		cacheNode(rnode);
		return rnode;
	}

	public synchronized Object removeExternal(INode node)
			throws BoundaryViolationException, InvalidAccessorException {
		// Listeners see the node after it has left the tree; removeCache then drops its ids from
		// the indexes.
		Object obj = super.removeExternal(node);
		notifyRemoveNode(node);
		removeCache(node);
		return obj;
	}

	public synchronized void swapElements(INode n1, INode n2)
			throws InvalidAccessorException {
		// A swap moves elements between nodes, so each id must be re-pointed to the node that now
		// holds it. After swapping department X on n1 with Y on n2, cacheNode(n1) maps Y's id to
		// n1 and cacheNode(n2) maps X's id to n2. Notifying last lets TreeChangeMonitor read the
		// new ranks; if it throws, the swap has already happened.
		super.swapElements(n1, n2);
		cacheNode(n1);
		cacheNode(n2);
		notifySwappNodes(n1, n2);
	}

	public synchronized void sortChildren(INode node, Comparator cp)
			throws InvalidAccessorException {
		// Only adds the tree's lock; no validation, indexing or notification happens on a sort.
		super.sortChildren(node, cp);
	}

	public synchronized Object replaceElement(Accessor a, Object newElement)
			throws InvalidAccessorException {
		// Unlike the inserts, this does not update the id indexes, so the caller must call
		// cacheNode, as OrganizationManager.insertChild does for the root.
		checkNode((INode) a, newElement);
		Object obj = super.replaceElement(a, newElement);
		notifyChangeNodeValue((INode) a, newElement);
		return obj;
	}

	public synchronized void cacheNode(INode node) {
		Object elem = node.element();
		// A later node with the same id overwrites the earlier mapping. Employees are also indexed
		// by uid when they have one, so emps and emps_id differ in size when some uid is null.
		if (elem instanceof Corporation) {
			corps.put(((Corporation) elem).getId(), node);
		} else if (elem instanceof Department) {
			depts.put(((Department) elem).getId(), node);
		} else if (elem instanceof Employee) {
			Employee emp = (Employee) elem;
			emps.put(emp.getId(), node);
			if (emp.getUid() != null) {
				emps_id.put(emp.getUid(), node);
			}
		}
	}

	public synchronized void removeCache(INode node) {
		// Keys come from the element currently on the node, so the node must still hold the
		// element that was cached.
		Object elem = node.element();
		if (elem instanceof Corporation) {
			corps.remove(((Corporation) elem).getId());
		} else if (elem instanceof Department) {
			depts.remove(((Department) elem).getId());
		} else if (elem instanceof Employee) {
			Employee emp = (Employee) elem;
			emps.remove(emp.getId());
			if (emp.getUid() != null) {
				emps_id.remove(emp.getUid());
			}
		}
	}

	/**
	 * 获取单位
	 * 
	 * @param corporationId
	 *            单位ID
	 * @return 单位
	 * @throws NodeNotFoundException
	 */
	public synchronized INode getCorporation(String corporationId)
			throws NodeNotFoundException {
		// A missing id raises NodeNotFoundException rather than returning null; getDepartment,
		// getEmployee and getEmployeeByUid work the same way.
		if (corps.containsKey(corporationId)) {
			return (INode) corps.get(corporationId);
		} else {
			throw new NodeNotFoundException("can't find a node by "
					+ corporationId);
		}

	}

	/**
	 * 获取部门
	 * 
	 * @param departmentId
	 *            部门ID
	 * @return 部门
	 * @throws NodeNotFoundException
	 */
	public synchronized INode getDepartment(String departmentId)
			throws NodeNotFoundException {
		if (depts.containsKey(departmentId)) {
			return (INode) depts.get(departmentId);
		} else {
			throw new NodeNotFoundException("can't find a node by "
					+ departmentId);
		}
	}

	/**
	 * 获取员工
	 * 
	 * @param employeeId
	 *            员工ID
	 * @return 员工
	 * @throws NodeNotFoundException
	 */
	public synchronized INode getEmployee(String employeeId) throws NodeNotFoundException {
		if (emps.containsKey(employeeId)) {
			return (INode) emps.get(employeeId);
		} else {
			throw new NodeNotFoundException("can't find a node by "
					+ employeeId);
		}
	}

	/**
	 * 根据用户ID查询员工
	 * 
	 * @param uid
	 *            用户ID
	 * @return 员工
	 * @throws NodeNotFoundException
	 */
	public synchronized INode getEmployeeByUid(String uid) throws NodeNotFoundException {
		if (emps_id.containsKey(uid)) {
			return (INode) emps_id.get(uid);
		} else {
			throw new NodeNotFoundException("can't find a node by uid " + uid);
		}
	}

	/**
	 * 获取所有法律单位信息
	 * 
	 * @return
	 */
	public Hashtable getCorporations() {
		// Returns a Hashtable copied from the index, so later tree changes are not seen in it.
		// Put, remove, clear and putAll on it also change the tree's index.
		return new OrganizationTree.OrganHashtable(corps);
	}

	/**
	 * 获取所有部门信息
	 * 
	 * @return
	 */
	public Hashtable getDepartments() {
		return new OrganizationTree.OrganHashtable(depts);
	}

	/**
	 * 获取所有员工信息，员工ID做key
	 * 
	 * @return
	 */
	public Hashtable getEmployees() {
		return new OrganizationTree.OrganHashtable(emps);
	}

	/**
	 * 获取所有员工信息，用户ID做key
	 * 
	 * @return
	 */
	public Hashtable getEmployees_id() {
		return new OrganizationTree.OrganHashtable(emps_id);
	}

	/**
	 * 获取所有法律单位信息
	 * 
	 * @return
	 */
	public Map getCorps() {
		// A read-only live view of the index, unlike the Hashtable copies above.
		return Collections.unmodifiableMap(corps);
	}

	/**
	 * 获取所有部门信息
	 * 
	 * @return
	 */
	public Map getDepts() {
		return Collections.unmodifiableMap(depts);
	}

	/**
	 * 获取所有员工信息
	 * 
	 * @return
	 */
	public Map getEmps() {
		return Collections.unmodifiableMap(emps);
	}

	/**
	 * A Hashtable filled from a map at construction that applies each write to that map first and
	 * then to itself; reads only see its own copy.
	 */
	static class OrganHashtable extends Hashtable {
		private static final long serialVersionUID = 7123837229816866788L;
		private Map targetMap = null;

		public OrganHashtable(Map map) {
			super(map);
			targetMap = map;
		}

		public synchronized Object remove(Object key) {
			targetMap.remove(key);
			return super.remove(key);
		}

		public synchronized void clear() {
			targetMap.clear();
			super.clear();
		}

		public synchronized Object put(Object key, Object value) {
			targetMap.put(key, value);
			return super.put(key, value);
		}

		public synchronized void putAll(Map t) {
			targetMap.putAll(t);
			super.putAll(t);
		}

		public synchronized boolean equals(Object o) {
			return super.equals(o);
		}

		public synchronized int hashCode() {
			return super.hashCode();
		}
	}

	protected static class NTNodeEx extends NodeTree.NTNode {
		private static final long serialVersionUID = 1616713016763045145L;

		/**
		 * A per-node lock shared by children and replace, so the cached child array is never built
		 * while the links are being replaced.
		 */
		protected transient ThreadSynchronize threadSyn = new ThreadSynchronize();

		protected NTNodeEx(Object element, Container c) {
			super(element, c);
		}

		protected NTNode createNode(Object element, Container c) {
			return new OrganizationTree.NTNodeEx(element, c);
		}

		protected List children() {
			// A node with no first child returns the shared immutable empty list without taking
			// the lock.
			if (this.first_ == null) {
				return Collections.EMPTY_LIST;
			} else {
				threadSyn.lock();
				try {
					// The array is built once and then reused. It walks from first_ through
					// rightSib exactly num_children_ times, so for three children it holds first_,
					// its right sibling and that one's right sibling.
					if (this.children_ == null) {
						this.children_ = new NTNodeEx[this.num_children_];

						int i = 0;
						NTNodeEx tmp = (NTNodeEx) this.first_;
						while (i < this.num_children_) {
							this.children_[i] = tmp;
							++i;
							tmp = (NTNodeEx) tmp.rightSib();
						}
					}

					// Arrays.asList wraps the cached array without copying: the list cannot grow
					// or shrink, and set writes into the cached array.
					return Arrays.asList(this.children_);
				} finally {
					threadSyn.unlock();
				}
			}
		}

		protected void replace(NTNode leftSib, NTNode rightSib,
				NTNode leftChild, NTNode rightChild, NTNode parent) {
			threadSyn.lock();
			try {
				super.replace(leftSib, rightSib, leftChild, rightChild, parent);
			} finally {
				threadSyn.unlock();
			}
		}
	}
}
