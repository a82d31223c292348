/*
 * Exposes seven read-only lookups of the local exchange platform's settings over the 1.x
 * interface: name, MDT save path, FTP path, FTP address, port, user and password. Each lookup
 * builds a request holding only its operation symbol plus the inner items the base class adds. It
 * then returns the string reply stored under OUT_SERVICE_INFO.
 */
package com.zennotec.summer.component.exchange.console.service;

import com.zennotec.exchangeplatform.service.call.ServiceInterfaceType;
import com.zennotec.exchangeplatform.service.common.EPConsoleServiceSymbol_1_X;
import com.zennotec.exchangeplatform.service.io.InService;
import com.zennotec.exchangeplatform.service.io.OutService;

public class EPConsoleService extends AbstractService_1_X {
	
	public String getLocalEPName() {
		InService in = this.createInService(EPConsoleServiceSymbol_1_X.get_ep_name);
		try {
			OutService out = this.service(in);
			return out.getString(OUT_SERVICE_INFO);
		} catch (Exception e) {
			// Any failure, from the bus or from reading the reply, is printed and reported as
			// null. The other getters follow the same rule.
			e.printStackTrace();
			return null;
		}
	}

	public String getLocalMDTSavePath() {
		InService in = this.createInService(EPConsoleServiceSymbol_1_X.get_mtd_save_path);
		try {
			OutService out = this.service(in);
			return out.getString(OUT_SERVICE_INFO);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getLocalFtpPath() {
		InService in = this.createInService(EPConsoleServiceSymbol_1_X.get_ftp_path);
		try {
			OutService out = this.service(in);
			return out.getString(OUT_SERVICE_INFO);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getLocalFtpIp() {
		InService in = this.createInService(EPConsoleServiceSymbol_1_X.get_ftp_ip);
		try {
			OutService out = this.service(in);
			return out.getString(OUT_SERVICE_INFO);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The port comes back as a string here, whereas the MDT client reads its port as an int.
	 */
	public String getLocalFtpPort() {
		InService in = this.createInService(EPConsoleServiceSymbol_1_X.get_ftp_port);
		try {
			OutService out = this.service(in);
			return out.getString(OUT_SERVICE_INFO);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getLocalFtpUser() {
		InService in = this.createInService(EPConsoleServiceSymbol_1_X.get_ftp_user);
		try {
			OutService out = this.service(in);
			return out.getString(OUT_SERVICE_INFO);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getLocalFtpPassword() {
		InService in = this.createInService(EPConsoleServiceSymbol_1_X.get_ftp_password);
		try {
			OutService out = this.service(in);
			return out.getString(OUT_SERVICE_INFO);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Tags the caller info in this class's requests as the 1.x web-service interface.
	 */
	@Override
	protected String type() {
		return ServiceInterfaceType.web_service_1_x.toString();
	}
	
}
