package com.zennotec.summer.component.dataexchange;

import com.zennotec.summer.component.dataexchange.exchange.ExchangeContext;
import com.zennotec.summer.component.dataexchange.exchange.client.ExchangeClient;
import com.zennotec.summer.component.dataexchange.exchange.client.ExchangeFile;
import com.zennotec.summer.component.dataexchange.exchange.client.ExchangeResponse;
import com.zennotec.summer.component.dataexchange.exchange.client.action.TransferFileAction;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.FileInfo;
import com.zennotec.summer.component.dataexchange.server.TransferServerMain;

import java.io.File;

/**
 * Client example: connect test, upload of a local file into the server's home directory, and
 * download of what the server stored (under the name its reply gives) back as <file>.downloaded.
 * Arguments: url localFile [sslCertUrl]. With an https url, the server certificate is fetched over
 * sslCertUrl (http) into the client keystore.
 */
public class ExchangeClientExample {

	public static void main(String[] args) throws Exception {
		ExchangeClient client = args.length > 2 ? new ExchangeClient(args[0], args[2])
				: new ExchangeClient(args[0]);
		ExchangeContext context = client.getExchangeContext();
		TransferServerMain.createKeyStore(context.getClientKeystore(), context.getClientKeystorePws());

		System.out.println("connect: " + client.isConnectAble());
		File file = new File(args[1]);
		ExchangeResponse reply = client.doAction(new TransferFileAction(new ExchangeFile(file.getPath())));
		String stored = ((FileInfo) reply.getDataInfo(FileInfo.class)).getName();
		System.out.println("uploaded: " + file.getName() + " stored as " + stored);
		client.receive("", stored, file.getPath() + ".downloaded");
		System.out.println("downloaded: " + file.getPath() + ".downloaded");
	}
}
