/*
 * Controls a named queue manager by running MQ command-line tools as separate processes. Each
 * query or action starts one process, reads all its output, waits for it, and treats a nonzero
 * exit code as failure. The two queries turn any exception into false, while the three actions let
 * exceptions propagate.
 */
package com.zennotec.exchangeplatform.common.mq;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * MQ队列管理器: 通过已安装的MQ中间件的控制命令(crtmqm/strmqm/endmqm/dspmq)控制名为 name 的队列管理器,
 * port 为其TCP监听端口. 未安装MQ中间件时命令无法执行.
 */
public class MQManager {
	private String name;
	private int port;

	public MQManager() {
	}

	public MQManager(String name, int port) {
		this.name = name;
		this.port = port;
	}

	public String getName() {
		return name;
	}

	public int getPort() {
		return port;
	}

	/**
	 * 队列管理器是否存在; 命令无法执行时为不存在
	 */
	public boolean isExit() {
		try {
			// Any dspmq run that exits with 0 counts as existing; an exception, such as the
			// command being absent, gives false.
			return run("dspmq", "-m", name) != null;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean isStart() {
		try {
			String out = run("dspmq", "-m", name);
			// Running only when the dspmq output contains STATUS(Running); a failed run or an
			// exception gives false.
			return out != null && out.contains("STATUS(Running)");
		} catch (Exception e) {
			return false;
		}
	}

	public boolean create() throws Exception {
		return run("crtmqm", "-p", String.valueOf(port), name) != null;
	}

	public boolean start() throws Exception {
		return run("strmqm", name) != null;
	}

	public boolean stop() throws Exception {
		return run("endmqm", "-i", name) != null;
	}

	/**
	 * 执行控制命令, 返回其输出; 命令失败(退出码非0)时返回null
	 */
	private static String run(String... command) throws IOException, InterruptedException {
		// stderr is merged into stdout and read to the end before waitFor, so the process cannot
		// stall on a full output pipe.
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		InputStream in = p.getInputStream();
		try {
			String out = IOUtils.toString(in, "UTF-8");
			return p.waitFor() == 0 ? out : null;
		} finally {
			in.close();
		}
	}
}
