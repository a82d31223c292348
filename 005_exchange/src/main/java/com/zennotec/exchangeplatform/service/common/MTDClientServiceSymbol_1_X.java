/*
 * Enumerates 1.X client service symbols as plain constants with no fields or methods.
 */
package com.zennotec.exchangeplatform.service.common;

public enum MTDClientServiceSymbol_1_X {
	get_mdt_port, get_mtd_file_name, get_error_info, get_Sending_error_code, get_Sending_status, send_mdt,
	send_to_receiver, del_mdt, check_mdt
}
