/*
 * Each test builds its own OrganizationTree through a fresh OrganizationManager that shares only
 * the DAO of the common context, so the edits made here never reach the tree the factory hands to
 * other tests. The tests check three things: elements under the wrong kind of parent are refused
 * and leave no trace, the id and uid indexes follow inserts, removals and swaps, and registered
 * listeners hear every change in order.
 */
package com.zennotec.summer.support.organ;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.zennotec.summer.support.organ.impl.DefaultOrganizationDao;
import com.zennotec.summer.util.tree.INode;
import com.zennotec.summer.util.tree.ITree;
import com.zennotec.summer.util.tree.ITreeChangeListener;
import com.zennotec.summer.util.tree.InvalidAccessorException;
import com.zennotec.summer.util.tree.NodeNotFoundException;

public class OrganizationTreeTest {
    private OrganizationTree tree;

    @Before
    public void buildOwnTree() {
        // A new manager rather than the organizationManager bean, so loading the tree again gives
        // a private copy that can be changed freely.
        OrganizationManager manager = new OrganizationManager();
        manager.setOrganizationDao((DefaultOrganizationDao) OrganTestContext.get().getBean("organizationDao"));
        tree = manager.getOrganizationTree();
    }

    private static Employee emp(String id, String uid) {
        Employee e = new Employee();
        e.setId(id);
        e.setUid(uid);
        return e;
    }

    private static Department dept(String id) {
        Department d = new Department();
        d.setId(id);
        return d;
    }

    /**
     * Passes only if insertLastChild throws InvalidAccessorException; any other exception escapes
     * and fails the test.
     */
    private void refused(INode parent, Object elem) throws Exception {
        try {
            tree.insertLastChild(parent, elem);
            fail();
        } catch (InvalidAccessorException e) {
        }
    }

    @Test
    public void wrongParentsAreRefused() throws Exception {
        INode office = tree.getDepartment("11");
        INode zhang = tree.getEmployee("101");
        Corporation corp = new Corporation();
        corp.setId("3");
        // A corporation may not hang under a department, and employees take no children of any
        // kind.
        refused(office, corp);
        refused(zhang, dept("16"));
        refused(zhang, emp("107", "zhou"));
        try {
            // Inserting a corporation next to wang would put it inside Dept12, so the sibling
            // insert is refused too.
            tree.insertAfterSibling(tree.getEmployee("102"), corp);
            fail();
        } catch (InvalidAccessorException e) {
        }
        try {
            // Replacement checks the kind as well: the root's corporation can't become a
            // department, nor an employee's node a department.
            tree.replaceElement(tree.root(), dept("16"));
            fail();
        } catch (InvalidAccessorException e) {
        }
        try {
            tree.replaceElement(zhang, dept("16"));
            fail();
        } catch (InvalidAccessorException e) {
        }
        // The refused calls left no trace: Dept11 still holds only Dept12 and Emp101, and
        // corporation 3 never reached the index.
        assertEquals(2, tree.numChildren(office));
        try {
            tree.getCorporation("3");
            fail();
        } catch (NodeNotFoundException e) {
        }
    }

    @Test
    public void indexesFollowInsertAndRemove() throws Exception {
        INode zhang = tree.getEmployee("101");
        INode zhou = tree.insertAfterSibling(zhang, emp("107", "zhou"));
        // The rank given on insert is the rank read back below, whatever base the tree counts
        // from.
        INode audit = tree.insertChildAtRank(tree.root(), 2, dept("16"));
        INode wu = tree.insertFirstChild(audit, emp("108", "wu"));
        assertSame(zhou, tree.getEmployeeByUid("zhou"));
        assertSame(audit, tree.getDepartment("16"));
        assertSame(audit, tree.parent(tree.getEmployee("108")));
        assertEquals(2, tree.rankOfChild(audit));
        // Dept11 now holds Dept12, Emp101 and the new Emp107 after it, three in all.
        assertEquals(3, tree.numChildren(tree.parent(zhang)));

        // Both removed nodes are leaves; afterwards the id and uid indexes no longer hold them,
        // while the now empty Dept16 stays indexed.
        tree.removeExternal(wu);
        tree.removeExternal(zhou);
        for (String id : new String[] {"107", "108"}) {
            try {
                tree.getEmployee(id);
                fail(id);
            } catch (NodeNotFoundException e) {
            }
        }
        try {
            tree.getEmployeeByUid("zhou");
            fail();
        } catch (NodeNotFoundException e) {
        }
        assertSame(audit, tree.getDepartment("16"));
    }

    @Test
    public void swappedElementsAreFoundByTheirIds() throws Exception {
        INode office = tree.getDepartment("11");
        INode finance = tree.getDepartment("15");
        // Only the elements move, not the nodes: the node first found as Dept11 now holds Dept15,
        // and the id index follows the elements.
        tree.swapElements(office, finance);
        assertSame(office, tree.getDepartment("15"));
        assertSame(finance, tree.getDepartment("11"));
    }

    @Test
    public void listenersHearEveryChange() throws Exception {
        final List<String> heard = new ArrayList<String>();
        // Each callback records a short text, so the whole order of events can be compared with
        // one string.
        tree.addListener(new ITreeChangeListener() {
            public void changeNodeValue(ITree t, INode node, Object elem) {
                heard.add("change " + elem);
            }
            public void insertNode(ITree t, INode node) {
                heard.add("insert " + node.element());
            }
            public void removeNode(ITree t, INode node) {
                heard.add("remove " + node.element());
            }
            public void swappNodes(ITree t, INode node1, INode node2) {
                heard.add("swap " + node1.element() + " " + node2.element());
            }
        });
        INode finance = tree.getDepartment("15");
        INode li = tree.getEmployee("104");
        Employee e = emp("109", "chen");
        e.setName("陈九");
        INode chen = tree.insertLastChild(finance, e);
        // Replacing an element with itself still fires a change event.
        tree.replaceElement(li, li.element());
        tree.removeExternal(chen);
        INode office = tree.getDepartment("11");
        // The swap event lists financial first, then office, because the listener reads the nodes
        // after the elements have been exchanged.
        tree.swapElements(office, finance);
        assertEquals("[insert 陈九, change 李四, remove 陈九, swap 财务部 办公室]", heard.toString());
        // the manager's own listener gives each swapped element the rank of its new place
        assertEquals(2, ((Department) office.element()).getOrder());
        assertEquals(3, ((Department) finance.element()).getOrder());
    }
}
