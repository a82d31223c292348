/*
 * Static helpers that navigate an organization tree whose node elements are Corporation,
 * Department or Employee objects. Upward queries climb through tree.parent until a null parent or
 * a BoundaryViolationException ends the chain. Downward queries walk tree.children, breadth-first
 * with a queue or depth-first by recursion. The typed lower iterators build on levelOrderList and
 * then drop its first entry, which is the start node. No state is kept between calls.
 */
package com.zennotec.summer.support.organ;

import com.zennotec.summer.support.organtree.IOrganEntry;
import com.zennotec.summer.util.tree.BoundaryViolationException;
import com.zennotec.summer.util.tree.Filter;
import com.zennotec.summer.util.tree.ILocateNodeCallback;
import com.zennotec.summer.util.tree.INode;
import com.zennotec.summer.util.tree.IQueue;
import com.zennotec.summer.util.tree.ITree;
import com.zennotec.summer.util.tree.InvalidAccessorException;
import com.zennotec.summer.util.tree.NodeNotFoundException;
import com.zennotec.summer.util.tree.TwoPartCircularLinkedQueue;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 组织机构树的遍历
 */
public class OrganizationTreeWalker {

	/**
	 * Finds the nearest Corporation strictly above the node. For a node that is itself a
	 * Corporation, the direct parent is returned with no type check; otherwise the loop climbs
	 * until it meets a Corporation element. Reaching a null parent falls through to
	 * NodeNotFoundException, and a BoundaryViolationException from the tree is rethrown as
	 * InvalidAccessorException.
	 */
	public static INode getOwnCorporation(ITree tree, INode node)
		throws NodeNotFoundException, InvalidAccessorException {
		Object obj = node.element();

		try {
			INode parent = tree.parent(node);

			if (obj instanceof Corporation) {
				return parent;
			}
            
			while (parent != null) {
				obj = parent.element();

				if (obj instanceof Corporation) {
					return parent;
				}

				parent = tree.parent(parent);
			}
		} catch (BoundaryViolationException e) {
			throw new InvalidAccessorException(e.getMessage());
		}

		IOrganEntry entry = (IOrganEntry) node.element();
		throw new NodeNotFoundException("Can't find the owner of type " +
		    "Corporation for node->" + entry.getEntryId());
	}

	/**
	 * Looks only one level up. A Department's owner is its parent when that parent is also a
	 * Department, and an Employee's owner is its parent whatever its type. Any other element, or a
	 * Department directly under a non-Department, ends in NodeNotFoundException.
	 */
	public static INode getOwnDepartment(ITree tree, INode node)
		throws NodeNotFoundException, InvalidAccessorException {
		Object obj = node.element();

		try {
			INode parent = tree.parent(node);

			if (obj instanceof Department) {
				obj = parent.element();

				if (obj instanceof Department) {
					return parent;
				}
			} else if (obj instanceof Employee) {
				return parent;
			}
		} catch (BoundaryViolationException e) {
			throw new InvalidAccessorException(e.getMessage());
		}

		IOrganEntry entry = (IOrganEntry) node.element();
		throw new NodeNotFoundException("Can't find the owner of type " +
		    "Department for node->" + entry.getEntryId());
	}

	/**
	 * Lists the ancestors above the owning corporation, nearest first and of every type. Lookup
	 * failures are swallowed, so a node with no owning corporation yields an empty iterator, and a
	 * boundary error yields whatever was gathered so far.
	 */
	public static Iterator higherCorporationIterator(ITree tree, INode node)
		throws InvalidAccessorException {
		List list = new LinkedList();
		
		try {
			INode parent = getOwnCorporation(tree, node);
			parent = tree.parent(parent);

			while (parent != null) {
				list.add(parent);
				parent = tree.parent(parent);
			}
		} catch (BoundaryViolationException e) {
		} catch (NodeNotFoundException e) {
		}
		return list.iterator();
	}

	public static Iterator higherDepartmentIterator(ITree tree, INode node)
		throws InvalidAccessorException {
		List list = new LinkedList();

		try {
			INode parent = getOwnDepartment(tree, node);
			parent = tree.parent(parent);

			// Stops at the first ancestor that is not a Department, so the result is the unbroken
			// chain of department ancestors above the owning department.
			while (parent.element() instanceof Department) {
				list.add(parent);
				parent = tree.parent(parent);
			}
		} catch (BoundaryViolationException e) {
		} catch (NodeNotFoundException e) {
		}
		return list.iterator();
	}
   
	/**
	 * Returns all ancestors of the node, nearest first; the node itself is not included.
	 */
	public static Iterator higherNodeIterator(ITree tree, INode node)
	    throws InvalidAccessorException {
		List list = new LinkedList();

		try {
			INode parent = tree.parent(node);

			while (parent != null) {
				list.add(parent);
				parent = tree.parent(parent);
			}
		} catch (BoundaryViolationException e) {
		}
		return list.iterator();
	}
	
	/**
	 * The callback answers false to mean the node is the one sought. The root is tested here
	 * because locateLowerNode never tests its start node.
	 */
	public static INode locateNode(ITree tree, ILocateNodeCallback callback)
		throws NodeNotFoundException, InvalidAccessorException {

		if (!callback.isContinue(tree.root())) {
			return tree.root();
		}

		return locateLowerNode(tree, tree.root(), callback);
	}
	
	/**
	 * Breadth-first search below the node: children are tested as they are seen, and the first one
	 * the callback stops on is returned, so shallower matches win over deeper ones. The start node
	 * is excluded, and if nothing matches, the exception names the start entry.
	 */
	public static INode locateLowerNode(ITree tree, INode node,
		ILocateNodeCallback callback) throws NodeNotFoundException, InvalidAccessorException {
		IQueue queue = new TwoPartCircularLinkedQueue();
		queue.enqueue(node);

		while (!queue.isEmpty()) {
			INode headNode = (INode) queue.dequeue();

			Iterator iter = tree.children(headNode).iterator();

			while (iter.hasNext()) {
				INode nextNode = (INode) iter.next();

				if (!callback.isContinue(nextNode)) {
					return nextNode;
				}

				queue.enqueue(nextNode);
			}
		}
		
		IOrganEntry entry = (IOrganEntry) node.element();
		throw new NodeNotFoundException("Can't locate lowerNode for node->" +
		    entry.getEntryId());
		
	}

	/**
	 * Breadth-first listing that starts with the node itself. The filter is applied to children
	 * only, so a child that fails it is not queued and its whole subtree is skipped even if it
	 * holds matching nodes. For root R with children D (Department) and E (Employee), a Department
	 * filter gives [R, D].
	 */
	public static List levelOrderList(ITree tree, INode node, Filter filter)
	    throws InvalidAccessorException {
		List list = new LinkedList();
		IQueue queue = new TwoPartCircularLinkedQueue();

		queue.enqueue(node);

		while (!queue.isEmpty()) {
			INode headNode = (INode) queue.dequeue();

			Iterator iter = tree.children(headNode).iterator();

			while (iter.hasNext()) {
				INode nextNode = (INode) iter.next();

				if (filter.isSatisfied(nextNode.element())) {
					queue.enqueue(nextNode);
				}
			}

			list.add(headNode);
		}

		return list;
	}

	public static Iterator lowerCorporationIterator(ITree tree, INode node)
		throws InvalidAccessorException {
		List list = levelOrderList(tree, node, new Filter() {
		    public boolean isSatisfied(Object obj) {
			if (obj instanceof Corporation) {
				return true;
			}

			return false;
		    }
		});

		// Drops the start node, which levelOrderList always puts first whatever its type.
		if (list.size() > 0) {
			list.remove(0);
		}

		return list.iterator();
	}

	public static Iterator lowerDepartmentIterator(ITree tree, INode node)
		throws InvalidAccessorException {
		List list = levelOrderList(tree, node, new Filter() {
		    public boolean isSatisfied(Object obj) {
			if (obj instanceof Department) {
				return true;
			}

			return false;
		    }
		});

		if (list.size() > 0) {
			list.remove(0);
		}

		return list.iterator();
	}

	public static Iterator lowerEmployeeIterator(ITree tree, INode node)
		throws InvalidAccessorException {
		List list = levelOrderList(tree, node, new Filter() {
		    public boolean isSatisfied(Object obj) {
		    	
			if (obj instanceof Employee) {
				return true;
			}

			return false;
		    }
		});
		
		

		if (list.size() > 0) {
			list.remove(0);
		}
		

		return list.iterator();
	}

	/**
	 * Builds a depth-first pre-order list that includes the node itself, unlike the filtered lower
	 * iterators; the recursion depth equals the subtree depth.
	 */
	public static Iterator lowerNodeIterator(ITree tree, INode node)
		throws InvalidAccessorException {
		List list = new LinkedList();
		lowerNodeAll(list, tree, node);
		return list.iterator();
	}
	private static void lowerNodeAll(List list, ITree tree, INode node)
		throws InvalidAccessorException{
			list.add(node);
			List lstChildren = tree.children(node);
			Iterator iter = lstChildren.iterator();
			while(iter.hasNext()){
				INode child = (INode)iter.next();
				lowerNodeAll(list, tree, child);
			}
	}
	
	/**
	 * Walks up from the node's parent comparing by reference, so a node is never its own ancestor
	 * and an equal but distinct INode object does not match. A boundary error counts as not found.
	 */
	public static boolean isAncestor(ITree tree, INode ancestor, INode node)
		throws InvalidAccessorException {
		try {
			INode parent = tree.parent(node);

			while (parent != null) {
				if (parent == ancestor) {
					return true;
				}

				parent = tree.parent(parent);
			}
		} catch (BoundaryViolationException e) {
			return false;
		}

		return false;
	}
}
