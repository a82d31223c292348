package com.zennotec.summer.component.dataexchange.server;

import com.zennotec.summer.component.dataexchange.server.config.HttpServerConfig;
import com.zennotec.summer.component.dataexchange.server.config.ServletInfo;
import com.zennotec.summer.component.dataexchange.server.servlet.ExchangeServlet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.KeyStore;

/**
 * 描述：数据交换服务端启动类
 * 参数：http端口 https端口 根目录 keystore路径 keystore密码
 * ExchangeServlet 映射在 /exchange，根目录下的文件另以 /res 提供。
 */
public class TransferServerMain {

	/**
	 * config sets these as JVM-wide system properties, so each later config call overwrites the
	 * values an earlier one set.
	 */
	public static final String HOME = "dataexchange.home";
	public static final String KEYSTORE = "dataexchange.keystore";
	public static final String KEYSTORE_PASSWORD = "dataexchange.keystorePassword";

	public static void main(String[] args) throws Exception {
		if (args.length != 5) {
			System.out.println("usage: TransferServerMain <httpPort> <httpsPort> <homeDirectory> <keystorePath> <keystorePassword>");
			// exit ends the JVM here, so the args indexes below never run on an array of the wrong
			// length.
			System.exit(1);
		}
		if (!new HttpTransferServer(config(args)).start()) {
			System.exit(1);
		}
		System.out.println("exchange: http://127.0.0.1:" + args[0] + "/exchange");
	}

	/**
	 * 由参数生成服务端配置，keystore不存在时创建一个空的，并把根目录与keystore交给ExchangeServlet
	 */
	public static HttpServerConfig config(String[] args) throws Exception {
		HttpServerConfig config = new HttpServerConfig();
		config.setPort(Integer.parseInt(args[0]));
		config.setHttpsPort(Integer.parseInt(args[1]));
		config.setResPath(args[2]);
		config.setResContextPath("/res");
		config.setServletContextPath("/");
		config.setKeystorePath(args[3]);
		config.setKeystorePassword(args[4]);
		config.addServlet("exchange", new ServletInfo("exchange", "/exchange/*", ExchangeServlet.class.getName()));
		System.setProperty(HOME, args[2]);
		System.setProperty(KEYSTORE, args[3]);
		System.setProperty(KEYSTORE_PASSWORD, args[4]);
		createKeyStore(args[3], args[4]);
		return config;
	}

	/**
	 * 创建空的JKS密钥库（文件已存在时不做处理）
	 */
	public static void createKeyStore(String path, String password) throws Exception {
		if (new File(path).exists()) {
			return;
		}
		KeyStore ks = KeyStore.getInstance("JKS");
		// Loading with a null stream starts an empty store instead of reading one; the password
		// passed to store then protects the written file.
		ks.load(null, null);
		OutputStream out = new FileOutputStream(path);
		try {
			ks.store(out, password.toCharArray());
		} finally {
			out.close();
		}
	}
}
