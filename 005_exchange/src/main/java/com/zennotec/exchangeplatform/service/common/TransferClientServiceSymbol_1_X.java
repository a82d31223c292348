/*
 * Enumerates 1.X transfer client service symbols as plain constants with no fields or methods.
 */
package com.zennotec.exchangeplatform.service.common;

public enum TransferClientServiceSymbol_1_X {
	send_data, get_send_status, get_send_status_info, del_send_task, get_data, get_data_list, get_data_info_by_id,
	get_data_head_by_id, get_data_by_id, receive_ack
}
