/*
 * Enumerates 1.X service symbols; the constants have no fields or methods.
 */
package com.zennotec.exchangeplatform.service.common;

public enum EPConsoleServiceSymbol_1_X {
	get_ep_name, get_mtd_save_path, get_ftp_path, get_ftp_ip, get_ftp_port, get_ftp_user, get_ftp_password
}
