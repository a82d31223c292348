/*
 * Answers a request for an SSL certificate. It parses the requester's HostInfo only for logging
 * and loads the certificate stored under CertificateUtil.serverKeyName from the server keystore
 * set on the context. It then replies with an SSLCertInfo holding the certificate's encoded bytes,
 * plus the FEEDBACK_GET_SSL_CERT command.
 */
package com.zennotec.summer.component.dataexchange.exchange.handler;

import com.zennotec.summer.component.dataexchange.core.util.CertificateUtil;
import com.zennotec.summer.component.dataexchange.core.util.SystemUtil;
import com.zennotec.summer.component.dataexchange.exchange.HandlerContext;
import com.zennotec.summer.component.dataexchange.exchange.common.Command;
import com.zennotec.summer.component.dataexchange.exchange.common.HandlerUtil;
import com.zennotec.summer.component.dataexchange.exchange.common.Status;
import com.zennotec.summer.component.dataexchange.exchange.packet.ExchangeDataPacket;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.CommandInfo;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.HostInfo;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.SSLCertInfo;

import java.security.cert.Certificate;

/**
 * 
 * <p>
 * Title : 发放ssl证书<br>
 * Description : 发放ssl证书<br>
 * 任务说明：发证处理<br>
 * 错误说明：出错后需要向上抛出异常<br>
 * </p>
 */

public class IssueSSLCertHandler extends BaseHandler{

	@Override
	public void process(HandlerContext context) throws Exception {
		if(context == null){
			//校验参数
			throw new NullPointerException("HandlerContext can not be null !");
		}

		// 进行业务处理
		ExchangeDataPacket exchangeData = context.getDataPacket();

		HostInfo hostInfo = new HostInfo();
		hostInfo.parse(exchangeData);
		
		//日志输出
		context.logDebug(String.format("Start to process the apply of SSL cert from host [%s] !", hostInfo.getIp()));
		// 得到发证所需的参数（包括证书、证书名称），返回响应
		byte[] certData = getCertByteData(context);
		String localIp = SystemUtil.getLocalhostIp();
		//重新设置证书名称－为当前ip地址
		SSLCertInfo sci = new SSLCertInfo();
		// The certificate is named after this host's IP, not the requester's; TrustSSLCertHandler
		// uses an SSLCertInfo's name as the alias when adding a certificate to a keystore.
		sci.setName(localIp);
		sci.setData(certData);
		//设置返回值
		ExchangeDataPacket exd = HandlerUtil.getFeedBackBasePacket(Status.OK);
		exd.addInfo(sci);
		CommandInfo ci = new CommandInfo(Command.FEEDBACK_GET_SSL_CERT);
		exd.addInfo(ci);
		context.addFeedBackData(exd);
		
		//日志输出
		context.logDebug(String.format("Issue SSL cert to host [%s] !", hostInfo.getIp()));
	}

	/**
	 * 取得证书
	 * @param context
	 * @return 证书
	 * @throws Exception
	 */
	private byte[] getCertByteData(HandlerContext context) throws Exception
	{
		//发证时默认读取服务端证书名称
		String keyName = CertificateUtil.serverKeyName;
		//发证时默认取服务端证书库名称
		String keyStorePath = context.getServerKeystore();
		String keyStorePassWord = context.getServerKeystorePws();
		//取证书
		Certificate cert = CertificateUtil.getCert(keyName, keyStorePath, keyStorePassWord);
		// A missing certificate is logged and then thrown, so no reply packet is added to the
		// context.
		if(cert == null){
			context.logError(String.format("The name[%s] of Certificate is empty !", keyName));
			throw new Exception(String.format("The name[%s] of Certificate is empty !", keyName));
		}
		// getEncoded gives the certificate's encoded form, and those bytes are what SSLCertInfo
		// carries to the peer.
		return cert.getEncoded();
	}
}
