/*
 * Names the service calls exchanged between the center and its sub-servers.
 */
package com.zennotec.exchangeplatform.service.common;

/**
 * 中心与子服务器之间的服务: 子服务器的心跳(中心), 取配置文件、写入配置文件、状态、状态集、检测(子服务器)
 */
public enum CenterServiceSymbol {
	sub_server_heartbeat, get_config, syn_config, get_status, get_status_set, detect
}
