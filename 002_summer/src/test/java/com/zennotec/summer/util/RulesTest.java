package com.zennotec.summer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

/**
 * Rules the jobs rest on: permission expressions, and date and type conversions with empty or bad
 * input.
 */
public class RulesTest {

	@Test
	public void expressionPrecedenceAndParentheses() {
		assertTrue(Expression.evaluateExpression("1"));
		assertFalse(Expression.evaluateExpression("0"));
		assertTrue(Expression.evaluateExpression("1 | 0 & 0"));
		assertFalse(Expression.evaluateExpression("(1 | 0) & 0"));
		assertTrue(Expression.evaluateExpression("0|(1&(0|1))"));
		String[] bad = {"", "1 &", "(1 | 0", "1 0", "2"};
		for (int i = 0; i < bad.length; i++) {
			try {
				Expression.evaluateExpression(bad[i]);
				fail("accepted " + bad[i]);
			} catch (IllegalArgumentException expected) {
			}
		}
	}

	@Test
	public void datesWithBadInput() {
		assertEquals(2024, DateUtils.getYear("2024-02-29 10:30:00"));
		assertEquals(29, DateUtils.getMonthDays(2024, 2));
		assertEquals("2024-03-01", DateUtils.getNextDate("2024-02-29", false));
		assertTrue(DateUtils.after("2024-03-01", "2024-02-29"));
		assertFalse(DateUtils.after("2024-02-29", "2024-02-29"));
		String[] bad = {"", "2023-02-29", "29.02.2024"};
		for (int i = 0; i < bad.length; i++) {
			try {
				DateUtils.getYear(bad[i]);
				fail("accepted " + bad[i]);
			} catch (IllegalArgumentException expected) {
			}
		}
	}

	@Test
	public void typeConversionsWithEmptyAndBadInput() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2024, 1, 29, 8, 5, 9);
		Date d = c.getTime();
		assertEquals("2024-02-29", TypeConvertUtils.convertDate2String(d));
		assertEquals("2024-02-29 08:05", TypeConvertUtils.convertTime2String(d, false));
		assertNull(TypeConvertUtils.convertDate2String(null));
		assertEquals(d, TypeConvertUtils.toDate("2024-02-29 08:05:09"));
		assertNull(TypeConvertUtils.toDate(null));
		assertEquals(42L, TypeConvertUtils.toLong("42"));
		assertEquals(7, TypeConvertUtils.toInt(new Long(7)));
		assertEquals(0, TypeConvertUtils.toInt("x"));
		assertEquals(0.5, TypeConvertUtils.toDouble("0.5"), 0);
		try {
			TypeConvertUtils.toDate("29.02.2024");
			fail("accepted a bad date");
		} catch (IllegalArgumentException expected) {
		}
	}
}
