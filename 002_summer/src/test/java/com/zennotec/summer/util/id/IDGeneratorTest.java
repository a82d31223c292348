/*
 * Loads the base application context from the classpath, takes the idGenerator bean and checks the
 * numbers the stored procedure hands out. It then points the generator at a missing procedure to
 * check the error it raises. The context is closed in finally even when an assertion fails.
 */
package com.zennotec.summer.util.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.zennotec.summer.exception.SystemException;
import com.zennotec.summer.util.id.support.IDGenerator;

import org.junit.Test;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.support.GenericApplicationContext;

/**
 * The stored-procedure ID generator of the example application on HSQLDB.
 */
public class IDGeneratorTest {

	@Test
	public void procedureHandsOutIdsPerScaleAndType() throws Exception {
		GenericApplicationContext ctx = new GenericApplicationContext();
		new XmlBeanDefinitionReader(ctx).loadBeanDefinitions("classpath:applicationContext-base.xml");
		ctx.refresh();
		try {
			IIDGenerator gen = (IIDGenerator) ctx.getBean("idGenerator");
			// Scale 7, type 1 gives 7000001 then 7000002; asking for 10 more yields 7000012, the
			// end of that block. Type 2 counts separately from 7000001, and scale 8 starts at
			// 8000001.
			assertEquals(7000001L, gen.getID(7, 1));
			assertEquals(7000002L, gen.getID(7, 1));
			assertEquals(7000012L, gen.getID(7, 1, 10));
			assertEquals(7000001L, gen.getID(7, 2));
			assertEquals(8000001L, gen.getID(8, 1));

			((IDGenerator) gen).setProcName("NO_SUCH_PROC");
			try {
				gen.getID(7, 1);
				fail("missing procedure gave an id");
			} catch (SystemException e) {
				assertEquals("error.summer.id.generator.failed", e.getMessageKey());
				assertEquals("7", e.getMessageArgs()[0]);
			}
		} finally {
			ctx.close();
		}
	}
}
