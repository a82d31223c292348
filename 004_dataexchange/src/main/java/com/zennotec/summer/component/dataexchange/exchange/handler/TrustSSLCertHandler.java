package com.zennotec.summer.component.dataexchange.exchange.handler;

import com.zennotec.summer.component.dataexchange.core.util.CertificateUtil;
import com.zennotec.summer.component.dataexchange.exchange.HandlerContext;
import com.zennotec.summer.component.dataexchange.exchange.exception.HandlerException;
import com.zennotec.summer.component.dataexchange.exchange.packet.ExchangeDataPacket;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.SSLCertInfo;

import java.security.cert.Certificate;

/**
 * 
 * <p>
 * Title : 信任SSL证书<br>
 * Description : 信任SSL证书<br>
 * 任务说明：把当前的证书数据写入到指定的证书库中<br>
 * 错误说明：如果当前的证书写入证书库出错，抛出异常<br>
 * </p>
 */

public class TrustSSLCertHandler extends BaseHandler{

	@Override
	public void process(HandlerContext context) throws Exception {
		if(context == null){
			//校验参数
			throw new NullPointerException("HandlerContext can not be null !");
		}

		// Only the reply to this host's own request (ExchangeClient.getSSLCert) is trusted. A request
		// that reached the server carries the caller's host (ExchangeServer.process).
		if (context.getRemoteHost() != null && context.getRemoteHost().length() > 0) {
			throw new HandlerException("Can not trust a SSL cert sent by host [" + context.getRemoteHost() + "] !");
		}

		// 进行业务处理
		ExchangeDataPacket exchangeData = context.getDataPacket();

		// 读取单元的信息
		SSLCertInfo sci = new SSLCertInfo();
		sci.parse(exchangeData);
		
		//读取当作证书名称
		String keyName = sci.getName();
		//读取证书库文件
		String keyStorePath = context.getClientKeystore();
		String keyStorePassWord = context.getClientKeystorePws();
		//将byte[]转成证书
		Certificate cert = CertificateUtil.byteToCert(sci.getData());
		//将证书写入证书库
		CertificateUtil.addCert(keyName, cert, keyStorePath, keyStorePassWord, true);
		//返回成功表示写入证书库成功
		context.addFeedBackData(exchangeData);
	}
}
