/*
 * Checks two organization filters on the tree OrganizationFactory gives once CodesTestContext has
 * started. DefaultOrganizationFilter returns the nodes of the listed ids, and
 * OrganizationStaticFilter returns the nodes it drops when only some ids are selected.
 */
package com.zennotec.summer.support.datadic.filter;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.zennotec.summer.support.CodesTestContext;
import com.zennotec.summer.support.organ.OrganizationEntry;
import com.zennotec.summer.support.organ.OrganizationFactory;
import com.zennotec.summer.util.tree.INode;
import com.zennotec.summer.util.tree.ITree;

/**
 * The organization of OrganTestContext, read through OrganizationFactory as the pickers do.
 */
public class OrganizationFilterTest {

    /**
     * Sorts the ids as strings so that the filters' result order does not matter; this is why
     * "104" comes before "12".
     */
    private static String ids(List nodes) {
        List<String> ids = new ArrayList<String>();
        for (Object o : nodes) {
            ids.add(((OrganizationEntry) ((INode) o).element()).getId());
        }
        Collections.sort(ids);
        return ids.toString();
    }

    /**
     * Starts the shared context first, which also sets up the organization data the factory reads.
     */
    private static ITree tree() {
        CodesTestContext.get();
        return OrganizationFactory.getOrganizationTree();
    }

    @Test
    public void defaultFilterGivesTheNodesOfTheListedIds() {
        ITree tree = tree();
        DefaultOrganizationFilter filter = new DefaultOrganizationFilter();
        assertEquals("[104, 12]", ids(filter.doFilter(tree.root(), Arrays.asList(new String[] {"12", "104"}))));
        // A null id list gives null, not an empty list.
        assertNull(filter.doFilter(tree.root(), null));
    }

    @Test
    public void staticFilterDropsAllButTheSelectedAndTheirAncestors() {
        ITree tree = tree();
        // The static filter takes a map with the tree under "tree" and the selected ids under
        // "filterObj".
        Map filterObj = new HashMap();
        filterObj.put("tree", tree);
        filterObj.put("filterObj", Arrays.asList(new String[] {"102", "21"}));
        List dropped = new OrganizationStaticFilter().doFilter(tree.root(), filterObj);
        // The result lists the nodes that are dropped: every node except 102, 21 and their
        // ancestors.
        assertEquals("[101, 103, 104, 105, 15]", ids(dropped));
    }
}
