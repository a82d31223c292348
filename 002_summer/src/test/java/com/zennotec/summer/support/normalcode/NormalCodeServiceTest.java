/*
 * Checks NormalCodeService, the cache of normal codes that CodesTestContext builds, together with
 * BitCodeUtil and DefaultNormalCodeFilter, which read codes from it. One test inserts a row into
 * NORMAL_SUBCODE and reloads, then deletes the row and reloads again in a finally block, so the
 * shared cache goes back to the codes-data.sql rows for later tests.
 */
package com.zennotec.summer.support.normalcode;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.zennotec.summer.dao.jdbc.JdbcDAO;
import com.zennotec.summer.support.CodesTestContext;
import com.zennotec.summer.support.datadic.filter.DefaultNormalCodeFilter;

/**
 * Normal codes of codes-data.sql: string main codes "sex" and "post" (level codes, memo separator
 * ";"), integer main codes 1 and 2.
 */
public class NormalCodeServiceTest {

    /**
     * Looked up by cache name; the first call also starts the shared context.
     */
    private static NormalCodeService service() {
        return (NormalCodeService) CodesTestContext.cache("normalCodeService");
    }

    private static String subCodes(List list) {
        List<String> codes = new ArrayList<String>();
        for (Object o : list) {
            codes.add(((INormalSubCode) o).getSubCode());
        }
        return codes.toString();
    }

    @Test
    public void loadsMainAndSubCodesOfBothEntityKinds() {
        NormalCodeService service = service();
        assertEquals("性别", service.transMainCode("sex"));
        assertEquals("女", service.transCode("sex", "2"));
        // Unknown sub codes and unknown main codes both translate to "", but the sub-code list of
        // an unknown main code is null.
        assertEquals("", service.transCode("sex", "9"));
        assertEquals("", service.transCode("nosuchcode", "1"));
        assertNull(service.getSubCodeList("nosuchcode"));
        assertEquals(4, service.getMainCodeList().length);

        // An integer main code is held in the intcode entity kind.
        assertTrue(service.getNormalCode("1") instanceof com.zennotec.summer.support.normalcode.intcode.NormalCode);
        assertEquals("是", service.transCode("1", "1"));
        // sorted by order number, not by code
        assertEquals("[1, 0]", subCodes(service.getSubCodeList("1")));
        assertEquals(4, service.getSubCodeNum("2"));

        // level codes: "01.02" gets the sibling with level "01" as parent
        List post = service.getSubCodeList("post");
        assertEquals("[01, 0101, 0102, 02]", subCodes(post));
        // Index 2 is "0102".
        INormalSubCode deputy = (INormalSubCode) post.get(2);
        assertEquals("01", deputy.getParentCode());
        // "02" has no parent because it is a top-level code.
        assertNull(((INormalSubCode) post.get(3)).getParentCode());
        assertTrue(((com.zennotec.summer.support.normalcode.strcode.NormalSubCode) post.get(0)).hasChild());
        // memo parameters split with the main code's separator
        assertEquals("B", deputy.getOtherParameter("grade"));
        // A code without that memo parameter gives null.
        assertNull(((INormalSubCode) service.getSubCodeList("sex").get(0)).getOtherParameter("grade"));

        JdbcTemplate jdbc = ((JdbcDAO) CodesTestContext.get().getBean("jdbcDAO")).getJdbcTemplate();
        // The new row is written straight to the table, so the cache shows it only after reload.
        jdbc.update("insert into NORMAL_SUBCODE (MAIN_CODE, SUB_CODE, NAME, MAINTAIN, SORT_ORDER, IS_VALID) values (?, ?, ?, ?, ?, ?)",
            new Object[] {"sex", "9", "未说明", 0, 0, Boolean.TRUE});
        try {
            service.reload();
            // SORT_ORDER 0 puts "9" ahead of "1" and "2".
            assertEquals("[9, 1, 2]", subCodes(service.getSubCodeList("sex")));
        } finally {
            // Deletes the row and reloads even when an assert fails, so the sex codes go back to
            // [1, 2] for other tests.
            jdbc.update("delete from NORMAL_SUBCODE where MAIN_CODE = ? and SUB_CODE = ?", new Object[] {"sex", "9"});
            service.reload();
        }
    }

    @Test
    public void bitCodesCombineAndSplitOverValidSubCodes() {
        // Called only to start the context and caches; its result is not used.
        service();
        // Code n sets bit n-1, so "1" gives 1 and "3" gives 4, and 1 + 4 = 5.
        assertEquals(5, BitCodeUtil.combine2BitCode(Arrays.asList(new Object[] {"1", "3"})));
        // A null list gives 0.
        assertEquals(0, BitCodeUtil.combine2BitCode(null));
        // 5 has bit value 4 set, which is code 3, and not bit value 2, which is code 2.
        assertTrue(BitCodeUtil.hasCode(5, 3));
        assertFalse(BitCodeUtil.hasCode(5, 2));
        // 13 = 1, 3 and 4; 4 is not valid and is left out
        assertEquals("[1, 3]", BitCodeUtil.transBitCode2List("2", 13).toString());
        // Each code is followed by the separator, including the last.
        assertEquals("1,3,", BitCodeUtil.transBitCode2StrCode("2", 13, ","));
        assertEquals("当场办理;邮寄办理;", BitCodeUtil.transBitCode2CnCode("2", 13, ";"));
        // Value 0 has no bits set, so the result is empty.
        assertEquals("", BitCodeUtil.transBitCode2CnCode("2", 0, ";"));
    }

    @Test
    public void defaultFilterKeepsOrDropsTheListedCodes() {
        List sex = service().getSubCodeList("sex");
        INormalSubCode male = (INormalSubCode) sex.get(0);
        INormalSubCode female = (INormalSubCode) sex.get(1);
        List listed = Arrays.asList(new String[] {"1"});
        DefaultNormalCodeFilter exclude = new DefaultNormalCodeFilter();
        // With true, a listed code is filtered out and any other code passes.
        assertFalse(exclude.isValid(male, listed, true));
        assertTrue(exclude.isValid(female, listed, true));
        DefaultNormalCodeFilter only = new DefaultNormalCodeFilter();
        // With false, only listed codes pass.
        assertTrue(only.isValid(male, listed, false));
        assertFalse(only.isValid(female, listed, false));
    }
}
