/*
 * Manages notification plans stored in the trigger configuration and runs the started ones on a
 * Quartz scheduler. Each plan gets one job and one trigger, both named after the plan. start must
 * run before add, update, remove, addJob or removeJob, because each of those uses the scheduler
 * that start creates. Each firing goes from NoticeJob to send, which mails the plan's report
 * through the configured mail server. Any failure in send is logged and posted as an error event.
 * Public methods are synchronized, so a configuration change and its rescheduling happen together.
 */
package com.zennotec.exchangeplatform.scheduler;

import com.zennotec.PlatformContext;
import com.zennotec.exchangeplatform.config.platform.MailConfig;
import com.zennotec.exchangeplatform.config.platform.TriggerConfig;
import com.zennotec.exchangeplatform.event.EPEventID;
import com.zennotec.exchangeplatform.event.EventLevel;
import com.zennotec.exchangeplatform.event.SystemEvent;

import java.util.Date;
import java.util.Map;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.quartz.CronExpression;
import org.quartz.CronScheduleBuilder;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;

/**
 * 通知计划: 保存在 Trigger.xml 中(add/update/remove), 由 Quartz 按各自的 cron 表达式执行(addJob/removeJob,
 * 并记下是否启动). 平台启动时 start() 执行已启动的通知计划, 平台停止时 stop() 停止调度.
 * 执行时经 MailConfig 的邮件服务器(host 可带 :端口, 用户名即发件人; 用户名为空时不认证)发送服务器状态;
 * 发送失败记入日志并投递事件.
 */
public class NoticeManager {
	private static final Logger LOG = Logger.getLogger(NoticeManager.class);

	private final PlatformContext context;
	/**
	 * Null until start creates it.
	 */
	private Scheduler scheduler;

	public NoticeManager(PlatformContext context) {
		this.context = context;
	}

	private TriggerConfig config() {
		return context.localConfig().getTriggerConfig();
	}

	public synchronized boolean contain(String name) {
		return config().getNotice().containsKey(name);
	}

	/**
	 * Re-attaches the context to every plan on each call, since plans read from configuration have
	 * none, then returns the live map.
	 */
	public synchronized Map<String, Notice> getNoticeMap() {
		for (Notice n : config().getNotice().values()) {
			n.setContext(context);
		}
		return config().getNotice();
	}

	public synchronized void add(Notice notice) throws Exception {
		update(notice);
	}

	/**
	 * 保存通知计划(同名的被替换); 已启动的按新的时间执行
	 */
	public synchronized void update(Notice notice) throws Exception {
		// Building a CronExpression only validates the time; a bad expression throws
		// ParseException before anything is changed.
		new CronExpression(notice.getTime());
		// The old job, if any, is deleted first so that scheduling again under the same name does
		// not clash with an existing job.
		unschedule(notice.getName());
		config().getNotice().put(notice.getName(), notice);
		save();
		if (notice.isStart()) {
			schedule(notice);
		}
	}

	public synchronized void remove(String name) throws Exception {
		unschedule(name);
		config().getNotice().remove(name);
		save();
	}

	/**
	 * 启动通知计划: 按其时间执行, 并记为已启动
	 */
	public synchronized void addJob(Notice notice) throws Exception {
		// Unscheduling first lets an already started plan be started again without a
		// duplicate-name error.
		unschedule(notice.getName());
		schedule(notice);
		notice.setStart(true);
		save();
	}

	/**
	 * 停止通知计划, 并记为已停止
	 */
	public synchronized void removeJob(String name) throws Exception {
		unschedule(name);
		// An unknown name is only unscheduled; nothing is saved.
		Notice notice = config().getNotice().get(name);
		if (notice != null) {
			notice.setStart(false);
			save();
		}
	}

	private void save() throws Exception {
		config().update();
	}

	private void schedule(Notice notice) throws Exception {
		JobDataMap data = new JobDataMap();
		// NoticeJob reads these two objects back. They are stored by reference, which works with
		// the in-memory job store that the default Quartz factory settings use.
		data.put("manager", this);
		data.put("notice", notice);
		scheduler.scheduleJob(JobBuilder.newJob(NoticeJob.class).withIdentity(notice.getName()).usingJobData(data).build(),
				TriggerBuilder.newTrigger().withIdentity(notice.getName())
						.withSchedule(CronScheduleBuilder.cronSchedule(notice.getTime())).build());
	}

	private void unschedule(String name) throws Exception {
		scheduler.deleteJob(new JobKey(name));
	}

	/**
	 * 启动调度, 执行已启动的通知计划(时间有误的记入日志)
	 */
	public synchronized void start() throws Exception {
		Properties p = new Properties();
		// 同一进程中的各平台各有一个调度器
		p.setProperty(StdSchedulerFactory.PROP_SCHED_INSTANCE_NAME, "Notice " + config().getFile().getAbsolutePath());
		// Daemon threads keep the scheduler from holding the JVM open. A single worker thread runs
		// firings one at a time.
		p.setProperty(StdSchedulerFactory.PROP_SCHED_MAKE_SCHEDULER_THREAD_DAEMON, "true");
		p.setProperty("org.quartz.threadPool.threadCount", "1");
		p.setProperty("org.quartz.threadPool.makeThreadsDaemons", "true");
		scheduler = new StdSchedulerFactory(p).getScheduler();
		scheduler.start();
		// A plan with an invalid cron expression is logged and skipped, so one bad plan does not
		// stop the others from being scheduled.
		for (Notice n : getNoticeMap().values()) {
			if (n.isStart()) {
				try {
					schedule(n);
				} catch (Exception e) {
					LOG.error("Notice [" + n.getName() + "] not scheduled: " + e.getMessage());
				}
			}
		}
	}

	public synchronized void stop() {
		try {
			if (scheduler != null) {
				scheduler.shutdown();
			}
		} catch (Exception e) {
			LOG.warn("Notice scheduler: " + e.getMessage());
		}
	}

	/**
	 * 发送一次通知计划的邮件; 失败记入日志并投递事件
	 */
	void send(Notice notice) {
		try {
			MailConfig mc = context.localConfig().getMailConfig();
			Properties p = new Properties();
			String host = mc.getHost();
			// The last colon splits host from port. For example, "mail:25" gives host "mail" and
			// port "25"; without a colon only the host is set.
			int i = host.lastIndexOf(':');
			p.setProperty("mail.smtp.host", i < 0 ? host : host.substring(0, i));
			if (i >= 0) {
				p.setProperty("mail.smtp.port", host.substring(i + 1));
			}
			// A blank user name turns authentication off. Otherwise the user name also serves as
			// the sender address.
			boolean auth = StringUtils.isNotBlank(mc.getUserName());
			p.setProperty("mail.smtp.auth", String.valueOf(auth));
			MimeMessage m = new MimeMessage(Session.getInstance(p));
			if (auth) {
				m.setFrom(new InternetAddress(mc.getUserName()));
			} else {
				// With no argument, setFrom takes the sender from the session, for example the
				// mail.from property or the local user.
				m.setFrom();
			}
			// InternetAddress.parse splits comma-separated targets into separate recipients.
			m.setRecipients(Message.RecipientType.TO, InternetAddress.parse(notice.getTarget()));
			m.setSubject("通知计划[" + notice.getName() + "] 服务器状态", "UTF-8");
			m.setText(notice.report(), "UTF-8");
			m.setSentDate(new Date());
			if (auth) {
				Transport.send(m, mc.getUserName(), mc.getPassword());
			} else {
				Transport.send(m);
			}
		} catch (Exception e) {
			String msg = "通知计划[" + notice.getName() + "]发送邮件到[" + notice.getTarget() + "]失败: " + e.getMessage();
			LOG.error(msg, e);
			SystemEvent event = new SystemEvent(notice.getName(), EPEventID.NOTICE_MAIL);
			event.setLevel(EventLevel.error);
			event.setDescribe(msg);
			context.getEventPostManager().post(event);
		}
	}

	/**
	 * Quartz 执行通知计划的作业
	 */
	public static class NoticeJob implements Job {
		public void execute(JobExecutionContext c) {
			// The merged map combines job and trigger data; only job data is set, in schedule.
			JobDataMap data = c.getMergedJobDataMap();
			((NoticeManager) data.get("manager")).send((Notice) data.get("notice"));
		}
	}
}
