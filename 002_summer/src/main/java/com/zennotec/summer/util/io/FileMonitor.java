package com.zennotec.summer.util.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 文件监视器: 按周期检查文件的修改时间, 变化时通知监听者.
 */
public class FileMonitor {

	private static final Log logger = LogFactory.getLog(FileMonitor.class);

	private static final FileMonitor instance = new FileMonitor();

	private final Timer timer = new Timer("FileMonitor", true);

	protected FileMonitor() {
	}

	public static FileMonitor getInstance() {
		return instance;
	}

	/**
	 * 监视文件
	 * @param listener 监听者, 以文件的完整路径通知
	 * @param fileName 文件名
	 * @param period 检查周期(毫秒)
	 */
	public void addFileChangeListener(FileChangedListener listener, String fileName, long period)
			throws FileNotFoundException {
		addFileChangeListener(listener, new File(fileName), period);
	}

	/**
	 * 监视文件
	 * @param listener 监听者, 以文件的完整路径通知
	 * @param file 文件
	 * @param period 检查周期(毫秒)
	 */
	public void addFileChangeListener(final FileChangedListener listener, final File file, long period)
			throws FileNotFoundException {
		if (!file.exists()) {
			throw new FileNotFoundException(file.getPath());
		}
		timer.schedule(new TimerTask() {
			private long lastModified = file.lastModified();

			public void run() {
				long modified = file.lastModified();
				if (modified != lastModified) {
					lastModified = modified;
					try {
						listener.fileChanged(file.getPath());
					} catch (RuntimeException e) {
						// a failing listener must not stop the timer of the other files
						logger.error("file change listener failed: " + file, e);
					}
				}
			}
		}, period, period);
	}
}
