/*
 * Builds the fixed handler tree and serves as the entry point into it. The constructor creates a
 * ServiceHandler as the root, hangs one CommandHandler under the name held in service, and
 * registers a child on that CommandHandler for each command below. process delegates to the root.
 * initService must run before initCommand, because initCommand adds children to mainHandler.
 */
package com.zennotec.summer.component.dataexchange.exchange.handler;

import com.zennotec.summer.component.dataexchange.exchange.HandlerContext;
import com.zennotec.summer.component.dataexchange.exchange.common.Command;

public class ExchangeHandler extends BaseHandler {


    private IDataHandler mainHandler = null;

    /**
     * Public and non-final; a later change does not move the CommandHandler already registered
     * under the old name.
     */
    public static String service = "data-exchange-service";




    public ExchangeHandler(){
        initService();
        initCommand();
    }

    private void initService(){
        ServiceHandler sh = new ServiceHandler();

        mainHandler = sh;
    }

    private void initCommand(){
        CommandHandler ch = new CommandHandler();
        // Runs only after initService has set mainHandler; in the other order, this call would
        // throw NullPointerException.
        mainHandler.addChildHandler(service,ch);

        FileTransferHandler fth = new FileTransferHandler();
        ch.addChildHandler(Command.DO_FILE_TRANSFER,fth);

        GetFileInfoHandler gfih = new GetFileInfoHandler();
        ch.addChildHandler(Command.DO_GET_SERVER_FILE_INFO,gfih);

        ConnectTestHandler cth = new ConnectTestHandler();
        ch.addChildHandler(Command.DO_CONNECT_TEST,cth);

        // A single FeedBackHandler instance is shared by three feedback commands.
        FeedBackHandler fbh = new FeedBackHandler();
        ch.addChildHandler(Command.FEEDBACK_CONNECT_TEST,fbh);
        ch.addChildHandler(Command.FEEDBACK_FILE_TRANSFER,fbh);
        ch.addChildHandler(Command.FEEDBACK_GET_SERVER_FILE_INFO,fbh);

        IssueSSLCertHandler ish = new IssueSSLCertHandler();
        ch.addChildHandler(Command.DO_GET_SSL_CERT,ish);

        TrustSSLCertHandler tsh = new TrustSSLCertHandler();
        ch.addChildHandler(Command.FEEDBACK_GET_SSL_CERT,tsh);

        BinaryDataDoHandler cdh = new BinaryDataDoHandler();
        ch.addChildHandler(Command.DO_BINARY_DATA_TRANSFER,cdh);

        BinaryDataFeedBackHandler bdfbh = new BinaryDataFeedBackHandler();
        ch.addChildHandler(Command.FEEDBACK_BINARY_DATA_TRANSFER,bdfbh);

        ReceiveHandler rhc = new ReceiveHandler();
        ch.addChildHandler(Command.DO_GET_DATA_ENTITY, rhc);

        FeedBackReceiveHandler frh = new FeedBackReceiveHandler();
        ch.addChildHandler(Command.FEEDBACK_GET_DATA_ENTITY, frh);

    }

    /**
     * Every handler reached from here works on this one HandlerContext, so feedback queued by any
     * of them accumulates on it.
     */
    public void process(HandlerContext context) throws Exception {
        mainHandler.process(context);
    }
}
