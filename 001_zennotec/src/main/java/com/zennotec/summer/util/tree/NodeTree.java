/*
 * Keeps an ordered tree as linked NTNode objects below a root that the constructor makes and that
 * can never be removed. Every public method that takes a node first passes it through toNTNode, so
 * nodes of another tree or already removed nodes are rejected before any link is read. Inserts,
 * removals and sorting rewrite each affected node in one replace call, which also recounts its
 * children and drops its cached child array. Child order lives only in the sibling links, and a
 * node's rank is found by walking them from the first child.
 */
package com.zennotec.summer.util.tree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 用节点链接实现的树：每个节点记住父节点、第一个和最后一个子节点以及左右兄弟。
 * 所有节点都由createNode创建，所有链接都通过NTNode.replace修改。子节点序号从1开始。
 */
public class NodeTree implements ITree, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Only the constructor assigns it here, and removeExternal refuses the root, so it stays
     * attached.
     */
    protected NTNode root_;

    /**
     * 创建只有一个根节点的树，根节点的元素为null
     */
    public NodeTree() {
        // The root also goes through createNode, so a subclass's node type applies to it; the
        // override runs before the subclass's own fields are set.
        root_ = createNode(null, this);
    }

    /**
     * 创建节点，子类可以返回NTNode的子类
     */
    protected NTNode createNode(Object element, Container c) {
        return new NTNode(element, c);
    }

    /**
     * 检查节点属于该树并且没有被删除
     */
    protected NTNode toNTNode(Accessor a) throws InvalidAccessorException {
        // A null argument fails the instanceof test and is rejected too; a removed node fails
        // because removeExternal cleared its container_.
        if (!(a instanceof NTNode) || ((NTNode) a).container_ != this) {
            throw new InvalidAccessorException("node does not belong to this tree: " + a);
        }
        return (NTNode) a;
    }

    public INode root() {
        return root_;
    }

    public boolean isRoot(INode node) throws InvalidAccessorException {
        return toNTNode(node) == root_;
    }

    public boolean isInternal(INode node) throws InvalidAccessorException {
        // Reads the count kept by replace, so no walk over the children is needed.
        return toNTNode(node).num_children_ > 0;
    }

    public INode parent(INode node) throws BoundaryViolationException,
            InvalidAccessorException {
        NTNode n = toNTNode(node);
        if (n == root_) {
            throw new BoundaryViolationException("the root has no parent");
        }
        return n.parent_;
    }

    public List children(INode node) throws InvalidAccessorException {
        // The list is read-only and shows the children at the time of the call; later inserts or
        // removals don't change it, because replace drops the array rather than editing it.
        return toNTNode(node).children();
    }

    public int numChildren(INode node) throws InvalidAccessorException {
        return toNTNode(node).num_children_;
    }

    public INode lastChild(INode node) throws BoundaryViolationException,
            InvalidAccessorException {
        NTNode n = toNTNode(node);
        // last_ is null exactly when the node has no children: link sets it for a first child and
        // removeExternal clears it when the only child goes.
        if (n.last_ == null) {
            throw new BoundaryViolationException("the node has no child");
        }
        return n.last_;
    }

    public int rankOfChild(INode node) throws BoundaryViolationException,
            InvalidAccessorException {
        NTNode n = toNTNode(node);
        if (n == root_) {
            throw new BoundaryViolationException("the root has no rank");
        }
        // Counts steps along right links from the parent's first child: for the third of three
        // children the loop runs twice and returns 3.
        int rank = 1;
        for (NTNode tmp = n.parent_.first_; tmp != n; tmp = tmp.right_) {
            rank++;
        }
        return rank;
    }

    /**
     * 在parent下、left和right之间链入新节点；left或right为null表示在头或尾
     */
    protected INode link(NTNode parent, NTNode left, NTNode right, Object elem) {
        // The new node gets its siblings and parent first, then each neighbour and finally the
        // parent are rewritten, so the parent's recount in replace walks links that are already
        // complete; rewriting the parent earlier would count the old chain.
        NTNode n = createNode(elem, this);
        n.replace(left, right, null, null, parent);
        if (left != null) {
            left.replace(left.left_, n, left.first_, left.last_, parent);
        }
        if (right != null) {
            right.replace(n, right.right_, right.first_, right.last_, parent);
        }
        // A null left means the new node is now the first child and a null right means it is the
        // last; for a childless parent both hold, so first and last both become the new node.
        parent.replace(parent.left_, parent.right_, left == null ? n : parent.first_,
                right == null ? n : parent.last_, parent.parent_);
        return n;
    }

    public INode insertFirstChild(INode node, Object elem)
            throws InvalidAccessorException {
        NTNode p = toNTNode(node);
        return link(p, null, p.first_, elem);
    }

    public INode insertLastChild(INode node, Object elem)
            throws InvalidAccessorException {
        NTNode p = toNTNode(node);
        return link(p, p.last_, null, elem);
    }

    public INode insertAfterSibling(INode node, Object elem)
            throws BoundaryViolationException, InvalidAccessorException {
        NTNode n = toNTNode(node);
        if (n == root_) {
            throw new BoundaryViolationException("the root has no sibling");
        }
        // The new node goes between node and its current right sibling, which is null when node is
        // last.
        return link(n.parent_, n, n.right_, elem);
    }

    public INode insertBeforeSibling(INode node, Object elem)
            throws BoundaryViolationException, InvalidAccessorException {
        NTNode n = toNTNode(node);
        if (n == root_) {
            throw new BoundaryViolationException("the root has no sibling");
        }
        return link(n.parent_, n.left_, n, elem);
    }

    /**
     * 插入后新节点的序号为rank，rank从1到子节点数加1
     */
    public INode insertChildAtRank(INode node, int rank, Object elem)
            throws BoundaryViolationException, InvalidAccessorException {
        NTNode p = toNTNode(node);
        // Valid ranks run from 1 to the count plus 1, the last value appending. With three
        // children, rank 2 walks right once to the second child and links between the first and
        // second; rank 4 walks off the end to null and links after last_.
        if (rank < 1 || rank > p.num_children_ + 1) {
            throw new BoundaryViolationException("rank out of range: " + rank);
        }
        NTNode right = p.first_;
        for (int i = 1; i < rank; i++) {
            right = right.right_;
        }
        return link(p, right == null ? p.last_ : right.left_, right, elem);
    }

    /**
     * 删除叶子节点，返回它的元素；删除后该节点不再属于这棵树
     */
    public Object removeExternal(INode node) throws BoundaryViolationException,
            InvalidAccessorException {
        NTNode n = toNTNode(node);
        if (n == root_) {
            throw new BoundaryViolationException("the root can't be removed");
        }
        // Only a leaf may go; a node with children is refused before anything changes.
        if (n.first_ != null) {
            throw new InvalidAccessorException("node is not external");
        }
        // The neighbours are joined to each other, and the parent's first or last link moves past
        // the node when it sat at an end; for an only child both become null and the parent's
        // count drops to 0.
        NTNode p = n.parent_, left = n.left_, right = n.right_;
        if (left != null) {
            left.replace(left.left_, right, left.first_, left.last_, p);
        }
        if (right != null) {
            right.replace(left, right.right_, right.first_, right.last_, p);
        }
        p.replace(p.left_, p.right_, left == null ? right : p.first_,
                right == null ? left : p.last_, p.parent_);
        // Clearing the links and container_ detaches the node, so any later call passing it fails
        // in toNTNode, while its element is still handed back.
        n.replace(null, null, null, null, null);
        n.container_ = null;
        return n.element_;
    }

    public void swapElements(INode n1, INode n2) throws InvalidAccessorException {
        // Only the elements move; both nodes keep their places and links, and passing the same
        // node twice leaves it as it was.
        NTNode a = toNTNode(n1), b = toNTNode(n2);
        Object tmp = a.element_;
        a.element_ = b.element_;
        b.element_ = tmp;
    }

    /**
     * 按元素排序node的子节点
     */
    public void sortChildren(INode node, final Comparator cp)
            throws InvalidAccessorException {
        NTNode p = toNTNode(node);
        // Copied because children() returns a read-only list; the copy is sorted, not the node's
        // cache.
        List list = new ArrayList(p.children());
        // A node without children returns here, which also keeps list.get(0) below from failing.
        if (list.isEmpty()) {
            return;
        }
        // Collections.sort is stable, so children whose elements compare equal keep their current
        // order; the given comparator sees elements, not nodes.
        Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2) {
                return cp.compare(((NTNode) o1).element_, ((NTNode) o2).element_);
            }
        });
        // Each child keeps its own children but is relinked to its new neighbours: for sorted
        // children x, y, z, x gets null and y, y gets x and z, z gets y and null.
        for (int i = 0; i < list.size(); i++) {
            NTNode c = (NTNode) list.get(i);
            c.replace(i == 0 ? null : (NTNode) list.get(i - 1),
                    i == list.size() - 1 ? null : (NTNode) list.get(i + 1), c.first_, c.last_, p);
        }
        // The parent is rewritten last so its recount walks the new chain from the new first to
        // the new last child.
        p.replace(p.left_, p.right_, (NTNode) list.get(0),
                (NTNode) list.get(list.size() - 1), p.parent_);
    }

    public Object replaceElement(Accessor a, Object newElement)
            throws InvalidAccessorException {
        NTNode n = toNTNode(a);
        Object old = n.element_;
        n.element_ = newElement;
        return old;
    }

    public Iterator nodes() {
        // The nodes are gathered into a new list up front, so the iterator shows the tree as it
        // was at the call and later changes don't affect it.
        List list = new ArrayList();
        preorder(root_, list, false);
        return list.iterator();
    }

    public Iterator elements() {
        List list = new ArrayList();
        preorder(root_, list, true);
        return list.iterator();
    }

    /**
     * Recursive pre-order walk: each node is added before its children, which follow left to
     * right, so a root with children a (having a1) and b yields root, a, a1, b.
     */
    private void preorder(NTNode n, List list, boolean elements) {
        list.add(elements ? n.element_ : n);
        for (NTNode c = n.first_; c != null; c = c.right_) {
            preorder(c, list, elements);
        }
    }

    /**
     * 树的节点
     */
    protected static class NTNode implements INode, Serializable {
        private static final long serialVersionUID = 1L;

        protected Object element_;

        /**
         * 节点所属的树；节点被删除后为null
         */
        protected Container container_;

        /**
         * Null for the root and for a removed node.
         */
        protected NTNode parent_;

        protected NTNode left_;

        protected NTNode right_;

        /**
         * 第一个子节点
         */
        protected NTNode first_;

        /**
         * 最后一个子节点
         */
        protected NTNode last_;

        /**
         * Only replace writes it, recounting from first_ to last_.
         */
        protected int num_children_;

        /**
         * 子节点数组的缓存，子节点变化时置为null
         */
        protected NTNode[] children_;

        protected NTNode(Object element, Container c) {
            element_ = element;
            container_ = c;
        }

        public Object element() {
            return element_;
        }

        protected NTNode rightSib() {
            return right_;
        }

        /**
         * No first child gives the shared empty list; otherwise the array is filled once by
         * following num_children_ right links and reused until replace drops it.
         */
        protected List children() {
            if (first_ == null) {
                return Collections.EMPTY_LIST;
            }
            if (children_ == null) {
                NTNode[] arr = new NTNode[num_children_];
                NTNode tmp = first_;
                for (int i = 0; i < num_children_; i++) {
                    arr[i] = tmp;
                    tmp = tmp.rightSib();
                }
                children_ = arr;
            }
            // The wrapper keeps callers from writing into the cached array.
            return Collections.unmodifiableList(Arrays.asList(children_));
        }

        /**
         * 一次设置节点的左右兄弟、第一个和最后一个子节点以及父节点，并重新计算子节点数
         */
        protected void replace(NTNode leftSib, NTNode rightSib, NTNode leftChild,
                NTNode rightChild, NTNode parent) {
            // All five links are set together, then children are counted from first_ along right
            // links until last_ or a null link; with chain a, b, c and last_ c the count is 3.
            left_ = leftSib;
            right_ = rightSib;
            first_ = leftChild;
            last_ = rightChild;
            parent_ = parent;
            int count = 0;
            for (NTNode tmp = first_; tmp != null; tmp = tmp.right_) {
                count++;
                if (tmp == last_) {
                    break;
                }
            }
            num_children_ = count;
            // Any cached child array may now be stale, so it is dropped and children() rebuilds it
            // on the next call.
            children_ = null;
        }

        public String toString() {
            return String.valueOf(element_);
        }
    }
}
