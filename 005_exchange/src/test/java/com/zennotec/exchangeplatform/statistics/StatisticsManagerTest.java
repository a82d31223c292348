/*
 * Checks StatisticsManager over a real TaskStoreManager in a fresh folder holding one send task to
 * B for r1 and one receive task from C for r2. The ranges tried are the creation day, the creation
 * instant alone and the two days before, which must group nothing; a null start date must throw.
 */
package com.zennotec.exchangeplatform.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zennotec.exchangeplatform.platformtask.Task;
import com.zennotec.exchangeplatform.platformtask.TaskStoreManager;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import net.sf.json.JSONObject;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.time.DateUtils;
import org.junit.Test;

/**
 * The statistics' grouping rule: send tasks by destination, receive tasks by source platform, both by receiver,
 * over the tasks created from the range's first instant to the end of its last day.
 */
public class StatisticsManagerTest {

	@Test
	public void rangeRunsFromItsFirstInstantToTheEndOfItsLastDay() throws Exception {
		File dir = new File("target/test-statistics");
		FileUtils.deleteQuietly(dir);
		TaskStoreManager store = new TaskStoreManager(dir, false);
		Task send = store.create(Task.SEND, JSONObject.fromObject("{dest: 'B', receiver: 'r1'}"), 1);
		Task receive = store.create(Task.RECEIVE, JSONObject.fromObject("{srcDomain: 'C', receiver: 'r2'}"), 1);
		StatisticsManager sm = new StatisticsManager(store);
		// Midnight of the creation date, so a range from it to itself covers the whole creation
		// day.
		Date day = DateUtils.truncate(send.getCreateTime(), Calendar.DATE);

		sm.statistics(day, day);
		assertEquals(send, sm.platforms().get("B").dataUser().get("r1").sendtasks().get(send.getId()));
		assertEquals(receive, sm.platforms().get("C").dataUser().get("r2").receivetasks().get(receive.getId()));
		// Both ends at the creation instant still count the task, because the end reaches to the
		// close of that day.
		sm.statistics(send.getCreateTime(), send.getCreateTime());
		assertEquals(1, sm.platforms().get("B").getSendCount());
		// This range ends the day before creation, so no platform is grouped at all.
		sm.statistics(DateUtils.addDays(day, -2), DateUtils.addDays(day, -1));
		assertTrue(sm.platforms().isEmpty());
	}

	@Test(expected = IllegalArgumentException.class)
	public void missingDateIsRefusedWithoutAnyTask() throws Exception {
		File dir = new File("target/test-statistics-empty");
		FileUtils.deleteQuietly(dir);
		// The store is empty, so the exception comes from checking the date and not from any task.
		new StatisticsManager(new TaskStoreManager(dir, false)).statistics(null, new Date());
	}
}
