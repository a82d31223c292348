/*
 * Checks that a logic method run through Engine reads typed request parameters and binds prefixed
 * ones to a bean, and that within one begin and end the thread reuses the logic object and keeps
 * values set in code, all of which end discards.
 */
package com.zennotec.artery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.zennotec.artery.parse.support.LogicClass;
import com.zennotec.artery.plugin.base.Item;
import com.zennotec.artery.support.filter.ArteryThread;
import com.zennotec.artery.util.ArteryParamUtil;
import com.zennotec.summer.util.UtilsTest.Person;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

/**
 * A logic method reads the request through LogicClass, and ArteryThread keeps the
 * request's state until it is cleared.
 */
public class LogicClassTest {

	public static class Screen extends LogicClass {
		public Object btn_onClickServer(Item item) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put("s", getParamString("s"));
			m.put("i", getParamInt("i"));
			m.put("l", getParamLong("l"));
			m.put("b", getParamBoolean("b"));
			m.put("d", getParamDate("d"));
			m.put("p", registerProperty("p", Person.class));
			m.put("rtt", Artery.getRunTimeType());
			m.put("self", this);
			return m;
		}
	}

	@After
	public void end() {
		Engine.end();
	}

	@Test
	public void logicMethodGetsTheRequestsTypedParameters() throws Exception {
		// 12345678901 is above the int range, so it is read with getParamLong; p.name and p.age
		// fill the Person registered as p, and rtt gives the run-time type.
		Engine.begin(Screen.class, "s", "text", "i", "42", "l", "12345678901", "b", "true", "d", "2026-12-17",
				"p.name", "Ann", "p.age", "7", "rtt", "insert");
		Map m = (Map) Engine.run("btn", "onClickServer");
		assertEquals("text", m.get("s"));
		assertEquals(42, m.get("i"));
		assertEquals(12345678901L, m.get("l"));
		assertEquals(Boolean.TRUE, m.get("b"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2026-12-17"), m.get("d"));
		assertEquals("Ann", ((Person) m.get("p")).getName());
		assertEquals(7, ((Person) m.get("p")).getAge());
		assertEquals("insert", m.get("rtt"));
	}

	@Test
	public void threadKeepsRequestStateUntilCleared() {
		Engine.begin(Screen.class, "runtimetype", "display", "s", "from request");
		// A value set in code wins over the request's own s, and runtimetype also sets the
		// run-time type.
		ArteryParamUtil.set("s", "set here");
		Map first = (Map) Engine.run("btn", "onClickServer");
		assertEquals("display", first.get("rtt"));
		assertEquals("set here", first.get("s"));
		// A second run in the same span gets the same logic object.
		assertSame(first.get("self"), ((Map) Engine.run("btn", "onClickServer")).get("self"));
		Engine.end();

		// After end, a fresh request without a run-time type gives update, the request's own s, a
		// new logic object and no leftover s in the thread's parameters.
		Engine.begin(Screen.class, "s", "from request");
		Map second = (Map) Engine.run("btn", "onClickServer");
		assertEquals("update", second.get("rtt"));
		assertEquals("from request", second.get("s"));
		assertNotSame(first.get("self"), second.get("self"));
		assertFalse(ArteryThread.getParams().containsKey("s"));
	}
}
