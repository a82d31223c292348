package com.zennotec.exchangeplatform.service.call;

/**
 * 服务的调用接口: 远程平台的数据交换请求, Web服务, 1.X版本的Web服务
 */
public enum ServiceInterfaceType {
	exchange_service, web_service, web_service_1_x
}
