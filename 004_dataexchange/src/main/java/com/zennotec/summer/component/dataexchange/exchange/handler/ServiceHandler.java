/*
 * Dispatches an incoming packet. It parses the service and version info and records the version on
 * the context. For version "1.0" only, it passes the service name to doNextProcess inherited from
 * BaseHandler; any other version, null included, throws HandlerException.
 */
package com.zennotec.summer.component.dataexchange.exchange.handler;

import com.zennotec.summer.component.dataexchange.exchange.HandlerContext;
import com.zennotec.summer.component.dataexchange.exchange.exception.HandlerException;
import com.zennotec.summer.component.dataexchange.exchange.packet.ExchangeDataPacket;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.ServiceInfo;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.VersionInfo;

/**
 * 
 * <p>
 * Title : 服务选择<br>
 * Description :服务选择<br>
 * 任务说明：解析接收到的数据包，选择进入具体的业务处理<br>
 * 根据版本信息，可以进行不同版本数据包的处理<br>
 * 错误说明：对于版本无法识别，抛出异常<br>
 * </p>
 */

public class ServiceHandler extends BaseHandler{
	
	@Override
	public void process(HandlerContext context) throws Exception {
		//校验参数
		if(context == null){
			throw new NullPointerException("HandlerContext can not be null !");
		}
		
		ExchangeDataPacket exchangeData = context.getDataPacket();
		
		ServiceInfo si = new ServiceInfo();
		si.parse(exchangeData);
		
		VersionInfo vi  = new VersionInfo();
		vi.parse(exchangeData);

		// The version is stored before the check, so it stays set on the context even when it is
		// then rejected.
		context.setVersion(vi.getVersion());
		//对版本进行校验，保证数据包的处理是在正确的前提下进行的
		if("1.0".equals(context.getVersion())){
			
			doNextProcess(si.getService(), context);
			
		}else{
			throw new HandlerException("Can not suport the "+context.getVersion()+" data version !");
		}
		
	}
}
