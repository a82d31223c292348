package com.zennotec.summer.util.tree;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class NodeTreeTest {

    private static List elements(ITree tree, INode node) throws Exception {
        List list = new ArrayList();
        for (Iterator it = tree.children(node).iterator(); it.hasNext();) {
            list.add(((INode) it.next()).element());
        }
        return list;
    }

    @Test
    public void insertRemoveAndRanks() throws Exception {
        NodeTree tree = new NodeTree();
        INode root = tree.root();
        assertNull(root.element());
        INode b = tree.insertLastChild(root, "b");
        INode d = tree.insertLastChild(root, "d");
        tree.insertAfterSibling(b, "c");
        tree.insertBeforeSibling(b, "a0");
        tree.insertFirstChild(root, "first");
        tree.insertChildAtRank(root, 2, "a");
        INode last = tree.insertChildAtRank(root, 7, "e");
        assertEquals(Arrays.asList("first", "a", "a0", "b", "c", "d", "e"), elements(tree, root));
        assertEquals(7, tree.numChildren(root));
        assertSame(last, tree.lastChild(root));
        assertEquals(4, tree.rankOfChild(b));
        assertEquals(7, tree.rankOfChild(last));

        INode sub = tree.insertLastChild(b, "b1");
        assertTrue(tree.isInternal(b));
        assertSame(b, tree.parent(sub));
        assertEquals(1, tree.rankOfChild(sub));

        assertEquals("b1", tree.removeExternal(sub));
        assertFalse(tree.isInternal(b));
        assertEquals("first", tree.removeExternal((INode) tree.children(root).get(0)));
        assertEquals("e", tree.removeExternal(last));
        tree.removeExternal(b);
        assertEquals(Arrays.asList("a", "a0", "c", "d"), elements(tree, root));
        assertEquals(4, tree.rankOfChild(d));
        assertSame(d, tree.lastChild(root));

        List order = new ArrayList();
        for (Iterator it = tree.elements(); it.hasNext();) {
            order.add(it.next());
        }
        assertEquals(Arrays.asList(null, "a", "a0", "c", "d"), order);
    }

    @Test
    public void swapReplaceAndSort() throws Exception {
        NodeTree tree = new NodeTree();
        INode root = tree.root();
        assertNull(tree.replaceElement(root, "root"));
        INode x = tree.insertLastChild(root, "x");
        INode y = tree.insertLastChild(root, "y");
        tree.insertLastChild(root, "m");
        tree.swapElements(x, y);
        assertEquals("y", x.element());
        assertEquals(Arrays.asList("y", "x", "m"), elements(tree, root));
        assertEquals("y", tree.replaceElement(x, "z"));
        tree.sortChildren(root, new Comparator() {
            public int compare(Object o1, Object o2) {
                return ((String) o1).compareTo((String) o2);
            }
        });
        assertEquals(Arrays.asList("m", "x", "z"), elements(tree, root));
        assertEquals(3, tree.rankOfChild(x));
        assertSame(x, tree.lastChild(root));
        assertEquals("root", tree.root().element());
    }

    @Test
    public void boundariesAreRefused() throws Exception {
        NodeTree tree = new NodeTree();
        INode root = tree.root();
        INode leaf = tree.insertLastChild(root, "a");
        try { tree.parent(root); fail(); } catch (BoundaryViolationException e) { }
        try { tree.rankOfChild(root); fail(); } catch (BoundaryViolationException e) { }
        try { tree.insertAfterSibling(root, "x"); fail(); } catch (BoundaryViolationException e) { }
        try { tree.insertBeforeSibling(root, "x"); fail(); } catch (BoundaryViolationException e) { }
        try { tree.removeExternal(root); fail(); } catch (BoundaryViolationException e) { }
        try { tree.lastChild(leaf); fail(); } catch (BoundaryViolationException e) { }
        try { tree.insertChildAtRank(root, 0, "x"); fail(); } catch (BoundaryViolationException e) { }
        try { tree.insertChildAtRank(root, 3, "x"); fail(); } catch (BoundaryViolationException e) { }
        assertEquals(1, tree.numChildren(root));
    }

    @Test
    public void invalidAccessorsAreRefused() throws Exception {
        NodeTree tree = new NodeTree();
        NodeTree other = new NodeTree();
        INode parent = tree.insertLastChild(tree.root(), "p");
        INode child = tree.insertLastChild(parent, "c");
        try { tree.removeExternal(parent); fail(); } catch (InvalidAccessorException e) { }
        try { tree.children(other.root()); fail(); } catch (InvalidAccessorException e) { }
        try { tree.insertLastChild(other.root(), "x"); fail(); } catch (InvalidAccessorException e) { }
        try { tree.swapElements(child, other.root()); fail(); } catch (InvalidAccessorException e) { }
        try { tree.isRoot(null); fail(); } catch (InvalidAccessorException e) { }
        tree.removeExternal(child);
        try { tree.parent(child); fail(); } catch (InvalidAccessorException e) { }
        try { tree.replaceElement(child, "y"); fail(); } catch (InvalidAccessorException e) { }
        assertEquals("c", child.element());
    }

    @Test
    public void queueKeepsOrderAcrossWrapAround() {
        IQueue queue = new TwoPartCircularLinkedQueue();
        assertTrue(queue.isEmpty());
        assertNull(queue.dequeue());
        List out = new ArrayList();
        int next = 0;
        for (int round = 0; round < 5; round++) {
            for (int i = 0; i < 3; i++) {
                queue.enqueue(Integer.valueOf(next++));
            }
            out.add(queue.dequeue());
            out.add(queue.dequeue());
        }
        assertEquals(Integer.valueOf(10), queue.getFront());
        while (!queue.isEmpty()) {
            out.add(queue.dequeue());
        }
        for (int i = 0; i < 15; i++) {
            assertEquals(Integer.valueOf(i), out.get(i));
        }
        queue.enqueue("a");
        queue.clear();
        assertTrue(queue.isEmpty());
        assertNull(queue.getFront());
    }
}
