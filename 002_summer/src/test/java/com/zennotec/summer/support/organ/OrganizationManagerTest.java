package com.zennotec.summer.support.organ;

import static org.junit.Assert.*;

import org.junit.Test;

import com.zennotec.summer.util.tree.INode;
import com.zennotec.summer.util.tree.ITree;
import com.zennotec.summer.util.tree.NodeNotFoundException;

public class OrganizationManagerTest {

    private static String name(INode node) {
        return ((OrganizationEntry) node.element()).getName();
    }

    @Test
    public void factoryBuildsFindsAndReloadsTheTree() throws Exception {
        OrganTestContext.get();
        ITree tree = OrganizationFactory.getOrganizationTree();
        assertSame(OrganTestContext.manager().getOrganizationTree(), tree);
        assertEquals("总公司", name(tree.root()));
        assertEquals(4, tree.numChildren(tree.root()));
        assertEquals("分公司", name(OrganizationFactory.getCorporation(tree, "2")));
        INode secretary = OrganizationFactory.getDepartment(tree, "12");
        assertSame(OrganizationFactory.getDepartment(tree, "11"), tree.parent(secretary));
        INode wang = OrganizationFactory.getEmployeeByPK(tree, "102");
        assertSame(wang, OrganizationFactory.getEmployeeByUid(tree, "wang"));
        assertSame(secretary, tree.parent(wang));
        assertSame(wang, OrganizationFactory.getEmployeeByUidAndDeptPK(tree, "11", "wang"));
        assertSame(wang, OrganizationFactory.getOrganEntry(tree, "102"));
        try {
            OrganizationFactory.getEmployeeByPK(tree, "999");
            fail();
        } catch (NodeNotFoundException e) {
        }
        try {
            OrganizationFactory.getEmployeeByPKAndDeptPK(tree, "15", "102");
            fail();
        } catch (NodeNotFoundException e) {
        }

        OrganTestContext.emp(OrganTestContext.jdbc(), "106", "孙八", "sun", "1", "15", true, 2);
        try {
            try {
                OrganizationFactory.getEmployeeByUid(tree, "sun");
                fail();
            } catch (NodeNotFoundException e) {
            }
            ITree reloaded = OrganizationFactory.reloadOrganizationTree();
            assertSame(reloaded, OrganizationFactory.getOrganizationTree());
            INode sun = OrganizationFactory.getEmployeeByUid(reloaded, "sun");
            assertSame(OrganizationFactory.getDepartment(reloaded, "15"), reloaded.parent(sun));
        } finally {
            OrganTestContext.jdbc().update("delete from SUMMER_EMP where ID = ?", new Object[] {"106"});
            OrganizationFactory.reloadOrganizationTree();
        }
    }
}
