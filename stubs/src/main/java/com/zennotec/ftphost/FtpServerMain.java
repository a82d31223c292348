package com.zennotec.ftphost;

import com.zennotec.exchangeplatform.config.platform.DestConfig;

import java.io.File;
import java.util.Arrays;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * Launcher of the host program that stands in for a platform's FTP server (runs and tests only): Apache
 * FtpServer serving the platform's local FTP folder (DestConfig localFtpRealPath, relative to the platform
 * folder) to its local FTP user and password on localFtpIp:localFtpPort, as read from the platform's
 * configuration folder. Argument: that configuration folder. Ctrl-C stops it.
 */
public class FtpServerMain {

	public static FtpServer start(File configDir) throws Exception {
		DestConfig d = new DestConfig();
		d.setFile(new File(configDir, "Destination.xml"));
		d.load();
		File home = d.resolve(d.getLocalFtpRealPath()).getAbsoluteFile();
		home.mkdirs();
		BaseUser user = new BaseUser();
		user.setName(d.getLocalFtpUser());
		user.setPassword(d.getLocalFtpPassword());
		user.setHomeDirectory(home.getPath());
		user.setAuthorities(Arrays.<Authority> asList(new WritePermission()));
		FtpServerFactory server = new FtpServerFactory();
		server.getUserManager().save(user);
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress(d.getLocalFtpIp());
		listener.setPort(Integer.parseInt(d.getLocalFtpPort().trim()));
		server.addListener("default", listener.createListener());
		FtpServer ftp = server.createServer();
		ftp.start();
		System.out.println("FTP server on " + d.getLocalFtpIp() + ":" + d.getLocalFtpPort() + " serves " + home + " to "
				+ d.getLocalFtpUser());
		return ftp;
	}

	public static void main(String[] args) throws Exception {
		final FtpServer ftp = start(new File(args[0]));
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				ftp.stop();
			}
		});
	}
}
