/*
 * Reads the OrganProvider that the Spring context stored as a servlet context attribute, which the
 * attribute map of OrganTestContext's proxy servlet context captures. The test checks the
 * provider's lookups by entry id (a type prefix plus the code, such as Dept15), by code, parent,
 * level and children, together with the OrganProviderUtils helpers. It then renames a department
 * in the database to show that the provider keeps the cached value until reload.
 */
package com.zennotec.summer.support.organtree;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

import com.zennotec.summer.support.organ.OrganTestContext;
import com.zennotec.summer.support.organ.OrganizationFactory;

public class CacheOrganProviderTest {

    /**
     * Maps entries to their ids in list text; a null list gives null instead of throwing.
     */
    private static String ids(List entries) {
        if (entries == null) {
            return null;
        }
        List<String> list = new ArrayList<String>();
        for (Iterator it = entries.iterator(); it.hasNext();) {
            list.add(((IOrganEntry) it.next()).getEntryId());
        }
        return list.toString();
    }

    private static String id(IOrganEntry entry) {
        return entry == null ? null : entry.getEntryId();
    }

    @Test
    public void providerAnswersFromTheCachedTree() throws Exception {
        OrganTestContext.get();
        // The attribute is present only because get() refreshed the context with the proxy servlet
        // context that records every setAttribute.
        OrganProvider provider = (OrganProvider) OrganTestContext.servletAttributes
            .get(OrganProvider.ROOT_ORGAN_PROVIDER_CONTEXT_ATTRIBUTE);
        OrganProviderUtils utils = OrganProviderUtils.getInstance();

        assertEquals("Corp1", id(provider.getRootEntry()));
        assertTrue(utils.isRootEntry(provider, "Corp1"));
        assertEquals("财务部", provider.getEntryById("Dept15").getName());
        assertNull(provider.getEntryById("Dept99"));
        // Type and code pick out Dept12; no Corp12 exists, so the answer is null rather than an
        // exception.
        assertEquals("Dept12", id(provider.getEntryByCode("Dept", "12")));
        assertNull(provider.getEntryByCode("Corp", "12"));
        // With a parent id, the search finds Emp102 two levels below Dept11 but not under Dept15.
        assertEquals("Emp102", id(provider.getEntryByCode("Dept11", "Emp", "102")));
        assertNull(provider.getEntryByCode("Dept15", "Emp", "102"));
        assertEquals("wang", utils.getEmpByCode(provider, "102").getUid());
        assertEquals("Dept15", id(utils.getDeptByCode(provider, "15")));
        assertEquals("Corp2", id(utils.getCorpByCode(provider, "2")));

        assertEquals("Dept12", id(provider.getParentEntry("Emp102")));
        // Given a type, the walk goes up to the first ancestor of that kind: Corp1 for Corp,
        // Dept12 for Dept. Emp103 has no department above it and the root has no parent, so both
        // give null.
        assertEquals("Corp1", id(provider.getParentEntry("Emp102", "Corp")));
        assertEquals("Dept12", id(provider.getParentEntry("Emp102", "Dept")));
        assertNull(provider.getParentEntry("Emp103", "Dept"));
        assertNull(provider.getParentEntry("Corp1"));
        // Levels count from the root at 0: Corp1 0, Dept11 1, Dept12 2, Emp102 3.
        assertEquals(3, provider.getEntryLevel("Emp102"));
        assertEquals(0, provider.getEntryLevel("Corp1"));

        assertEquals("[Corp2, Dept11, Dept15, Emp103]", ids(provider.getSubEntrys("Corp1")));
        assertEquals("[Dept11, Dept15]", ids(utils.getSubEntrys(provider, "Dept", "Corp1")));
        // A leaf gives null, not an empty list.
        assertNull(provider.getSubEntrys("Emp101"));
        assertTrue(provider.hasSubEntrys("Dept15"));
        // Dept15 has only the employee Emp104, so it has no children of type Dept; that employee
        // is invalid, so filtering leaves an empty list.
        assertFalse(provider.hasSubEntrys("Dept15", Collections.singleton("Dept")));
        assertEquals("[]", ids(utils.filterInvalidEntrys(provider.getSubEntrys("Dept15"))));
        // The whole name joins the names from the root down to the entry: 总公司, 办公室, 秘书科, 王五.
        assertEquals("总公司办公室秘书科王五", utils.getWholeName(provider, "Emp102"));

        // The update bypasses the cache, so the next read still shows the old name.
        OrganTestContext.jdbc().update("update SUMMER_DEPT set NAME = ? where ID = ?", new Object[] {"计划财务部", "15"});
        try {
            assertEquals("财务部", provider.getEntryById("Dept15").getName());
            ((CacheOrganProvider) provider).reload();
            assertEquals("计划财务部", provider.getEntryById("Dept15").getName());
            // After reload the provider's root is the very element of the factory's tree root, so
            // the provider answers from the tree the factory holds.
            assertSame(OrganizationFactory.getOrganizationTree().root().element(), provider.getRootEntry());
        } finally {
            // Restores the name and reloads again, so later tests see the example data.
            OrganTestContext.jdbc().update("update SUMMER_DEPT set NAME = ? where ID = ?", new Object[] {"财务部", "15"});
            ((CacheOrganProvider) provider).reload();
        }
    }
}
