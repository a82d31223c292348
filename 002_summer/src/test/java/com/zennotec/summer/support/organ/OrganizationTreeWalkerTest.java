/*
 * Runs the static OrganizationTreeWalker helpers against the shared tree of the example
 * organization. These helpers find a node's own corporation or department, iterate over ancestors
 * and descendants of a given kind, build a filtered level-order list, search with a callback and
 * test ancestry. Each expected id list shows the exact order a walk yields, checked against the
 * tree drawn in OrganTestContext.
 */
package com.zennotec.summer.support.organ;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

import com.zennotec.summer.util.tree.Filter;
import com.zennotec.summer.util.tree.ILocateNodeCallback;
import com.zennotec.summer.util.tree.INode;
import com.zennotec.summer.util.tree.NodeNotFoundException;

public class OrganizationTreeWalkerTest {

    /**
     * Turns an iterator of nodes into the list text of their entry ids, for example [Dept12,
     * Dept11, Corp1].
     */
    private static String ids(Iterator iter) {
        List<String> list = new ArrayList<String>();
        while (iter.hasNext()) {
            list.add(((OrganizationEntry) ((INode) iter.next()).element()).getEntryId());
        }
        return list.toString();
    }

    /**
     * The search goes on while this answers true, so it stops at the employee with the given uid
     * and passes over every other node, departments and corporations included.
     */
    private static ILocateNodeCallback uid(final String uid) {
        return new ILocateNodeCallback() {
            public boolean isContinue(INode node) {
                return !(node.element() instanceof Employee && uid.equals(((Employee) node.element()).getUid()));
            }
        };
    }

    @Test
    public void walksTheOrganizationTree() throws Exception {
        OrganTestContext.get();
        OrganizationTree tree = OrganTestContext.manager().getOrganizationTree();
        INode root = tree.root();
        INode wang = tree.getEmployee("102");
        INode qian = tree.getEmployee("105");
        INode office = tree.getDepartment("11");

        // Wang's chain Dept12, Dept11 reaches the root Corp1 as the first corporation, while
        // qian's first corporation is Corp2.
        assertSame(root, OrganizationTreeWalker.getOwnCorporation(tree, wang));
        assertSame(tree.getCorporation("2"), OrganizationTreeWalker.getOwnCorporation(tree, qian));
        assertSame(tree.getDepartment("12"), OrganizationTreeWalker.getOwnDepartment(tree, wang));
        // A department's own department is the nearest department above it; Dept11 hangs directly
        // under Corp1, so asking for its own department fails.
        assertSame(office, OrganizationTreeWalker.getOwnDepartment(tree, tree.getDepartment("12")));
        try {
            OrganizationTreeWalker.getOwnDepartment(tree, office);
            fail();
        } catch (NodeNotFoundException e) {
        }

        // Ancestors come from the parent up to the root, nearest first, without the start node.
        assertEquals("[Dept12, Dept11, Corp1]", ids(OrganizationTreeWalker.higherNodeIterator(tree, wang)));
        // Dept12, wang's own department, is left out; only the departments above it come.
        assertEquals("[Dept11]", ids(OrganizationTreeWalker.higherDepartmentIterator(tree, wang)));
        assertEquals("[Corp1]", ids(OrganizationTreeWalker.higherCorporationIterator(tree, qian)));
        assertEquals("[Corp2]", ids(OrganizationTreeWalker.lowerCorporationIterator(tree, root)));
        // Breadth order: Dept11 and Dept15, then Dept12; Dept21 under Corp2 is not yielded, so the
        // walk does not enter another corporation.
        assertEquals("[Dept11, Dept15, Dept12]", ids(OrganizationTreeWalker.lowerDepartmentIterator(tree, root)));
        // Emp102 under Dept12 is missing, so only employees directly in Dept11 are yielded.
        assertEquals("[Emp101]", ids(OrganizationTreeWalker.lowerEmployeeIterator(tree, office)));
        // Depth-first order that starts with the start node itself and visits Dept12 with its
        // employee before Emp101.
        assertEquals("[Dept11, Dept12, Emp102, Emp101]", ids(OrganizationTreeWalker.lowerNodeIterator(tree, office)));
        // Level by level, with the filter dropping the invalid Emp104: Corp1; Corp2, Dept11,
        // Dept15, Emp103; Dept21, Dept12, Emp101; Emp105, Emp102.
        List level = OrganizationTreeWalker.levelOrderList(tree, root, new Filter() {
            public boolean isSatisfied(Object element) {
                return ((OrganizationEntry) element).isValid();
            }
        });
        assertEquals("[Corp1, Corp2, Dept11, Dept15, Emp103, Dept21, Dept12, Emp101, Emp105, Emp102]",
            ids(level.iterator()));

        assertSame(qian, OrganizationTreeWalker.locateNode(tree, uid("qian")));
        assertSame(wang, OrganizationTreeWalker.locateLowerNode(tree, office, uid("wang")));
        try {
            // Qian sits under Corp2, outside Dept11, so the search below office finds nothing and
            // throws.
            OrganizationTreeWalker.locateLowerNode(tree, office, uid("qian"));
            fail();
        } catch (NodeNotFoundException e) {
        }

        assertTrue(OrganizationTreeWalker.isAncestor(tree, root, wang));
        assertTrue(OrganizationTreeWalker.isAncestor(tree, office, wang));
        assertFalse(OrganizationTreeWalker.isAncestor(tree, tree.getDepartment("15"), wang));
        // A node does not count as its own ancestor.
        assertFalse(OrganizationTreeWalker.isAncestor(tree, wang, wang));
    }
}
