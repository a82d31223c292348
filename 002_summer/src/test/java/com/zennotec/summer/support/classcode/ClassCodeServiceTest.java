/*
 * Checks the ClassCodeService caches that CodesTestContext builds from the example's code tables.
 * It covers lookups by code, name and class info and the tree of "area", parents for "subject",
 * answers for unknown types and codes, and reload. Two tests change shared state, a row in
 * AREA_CODE and a swapped loader DAO, and undo it in finally blocks because these caches are
 * shared by all tests in the JVM.
 */
package com.zennotec.summer.support.classcode;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.zennotec.summer.dao.jdbc.JdbcDAO;
import com.zennotec.summer.support.CodesTestContext;

/**
 * Code types of the example's classcode-config.xml on codes-data.sql: "area" splits class info by
 * length (2), "subject" by the separator ".".
 */
public class ClassCodeServiceTest {

    /**
     * Keeps the list's order, so the string comparisons below also check the order of the codes.
     */
    private static List<String> codes(List list) {
        List<String> codes = new ArrayList<String>();
        for (Object o : list) {
            codes.add(((IClassCode) o).getCode());
        }
        return codes;
    }

    @Test
    public void buildsTheTreeOfACodeTypeFromTheDatabase() {
        ClassCodeService area = (ClassCodeService) CodesTestContext.cache("area");
        assertEquals("东城区", area.getCodeName("110101"));
        assertEquals("110100", area.getParent("110101").getCode());
        assertEquals("120000", area.getClassCodeByName("天津市").getCode());
        assertEquals("110100", area.getClassCodeByClassInfo("1101").getCode());
        // Names of the code and its ancestors, from the top down and joined by "-".
        assertEquals("北京市-市辖区-东城区", area.getCodeWholeName("110101"));
        // Codes are split on ";" and each name is followed by ";".
        assertEquals("北京市;天津市;", area.getMultiCodeName("110000;120000"));
        assertEquals("[110000, 120000]", codes(area.getCodeList(ClassCodeService.DEFAULT_ROOT_ID, true)).toString());
        // The boolean changes the result: for 110100, true gives only 110101 while false also
        // gives 110102.
        assertEquals("[110101]", codes(area.getCodeList("110100", true)).toString());
        assertEquals("[110101, 110102]", codes(area.getCodeList("110100", false)).toString());
        assertEquals("110000", area.getCodeAncestorInfo("110101").getCode());
        // The root's two children are the two top codes listed above.
        assertEquals(2, area.getClassCodeTree().getChildCount());

        JdbcTemplate jdbc = ((JdbcDAO) CodesTestContext.get().getBean("jdbcDAO")).getJdbcTemplate();
        // The row goes straight into the table, so the cache does not know about it yet.
        jdbc.update("insert into AREA_CODE (CODE, CLASS_INFO, NAME, MAINTAIN, SORT_ORDER, IS_VALID) values (?, ?, ?, ?, ?, ?)",
            new Object[] {"110105", "110105", "朝阳区", 0, 3, Boolean.TRUE});
        try {
            // The cache does not read the database on lookup, so the new code is unseen until
            // reload.
            assertNull(area.getClassCode("110105"));
            area.reload();
            assertEquals("北京市-市辖区-朝阳区", area.getCodeWholeName("110105"));
        } finally {
            jdbc.update("delete from AREA_CODE where CODE = ?", new Object[] {"110105"});
            area.reload();
        }
    }

    @Test
    public void parentComesFromParentCodeOrFromClassInfoBySplitTypeAndCodeSize() {
        ClassCodeService subject = (ClassCodeService) CodesTestContext.cache("subject");
        // separator ".": "01.02" is under "01"
        assertEquals("01", subject.getParent("0102").getCode());
        assertEquals("理学-物理学", subject.getCodeWholeName("0102"));
        // an explicit parent code wins over class info "99"
        assertEquals("工学-其他工学", subject.getCodeWholeName("0299"));
        // memo parameters with the type's separator ";"
        assertEquals("4", subject.getClassCode("0101").getOtherParameter("years"));
    }

    @Test
    public void unknownCodeTypeAndUnknownCode() {
        ClassCodeTypeService types = (ClassCodeTypeService) CodesTestContext.cache("classCodeTypeService");
        assertEquals("AreaCode", types.getClassCodeTypeMap("area").get("pojo"));
        assertNull(types.getClassCodeTypeMap("nosuchtype"));
        // A type that is not configured gives null from both the type service and the cache
        // lookup, not an exception.
        assertNull(CodesTestContext.cache("nosuchtype"));

        ClassCodeService area = (ClassCodeService) CodesTestContext.cache("area");
        assertNull(area.getClassCode("999999"));
        assertNull(area.getCodeName("999999"));
        // For an unknown code, getCodeName gives null but getCodeWholeName gives "", so callers
        // must handle both.
        assertEquals("", area.getCodeWholeName("999999"));
    }

    @Test
    public void lookupsOfAnUnknownCodeGiveNoResult() {
        ClassCodeService area = (ClassCodeService) CodesTestContext.cache("area");
        assertNull(area.getParent("999999"));
        assertTrue(area.getCodeList("999999", true).isEmpty());
        assertNull(area.getCodeAncestorInfo("999999"));
        // An unknown code adds an empty name, but its ";" is still written: "北京市;" + "" + ";".
        assertEquals("北京市;;", area.getMultiCodeName("110000;999999"));
    }

    @Test
    public void theOldTreeAndIndexesAnswerWhileAReloadLoadsTheCodes() {
        final ClassCodeService area = (ClassCodeService) CodesTestContext.cache("area");
        final IClassCodeDAO dao = area.getLoaderDAO();
        final List<Object> seen = new ArrayList<Object>();
        area.setLoaderDAO(new IClassCodeDAO() {
            public List loadClassCodeSubCode(String pojo) {
                seen.add(area.getClassCodeTree());
                seen.add(area.getClassCodeByName("天津市"));
                return dao.loadClassCodeSubCode(pojo);
            }
        });
        try {
            area.reload();
        } finally {
            // The real DAO is put back even if reload fails, because the cache is shared.
            area.setLoaderDAO(dao);
        }
        // Both are non-null: during a reload, readers still get a tree and a name index instead of
        // empty ones.
        assertNotNull(seen.get(0));
        assertNotNull(seen.get(1));
    }
}
