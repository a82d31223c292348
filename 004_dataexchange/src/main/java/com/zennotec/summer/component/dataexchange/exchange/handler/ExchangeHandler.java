package com.zennotec.summer.component.dataexchange.exchange.handler;

import com.zennotec.summer.component.dataexchange.exchange.HandlerContext;

public class ExchangeHandler extends BaseHandler {


    /**
     * Root of the tree; process only delegates here.
     */
    private IDataHandler mainHandler = null;

    /**
     * Public and not final, so it can be reassigned. It is read only when the constructor runs, so
     * existing instances keep the old key.
     */
    public static String service = "data-exchange-service";




    /**
     * initService must run first, because initCommand adds to mainHandler.
     */
    public ExchangeHandler(){
        initService();
        initCommand();
    }

    private void initService(){
        ServiceHandler sh = new ServiceHandler();

        mainHandler = sh;
    }

    /**
     * Each D- command has a matching FB- command. One FeedBackHandler instance serves FB-CT, FB-FT
     * and FB-GSFO.
     */
    private void initCommand(){
        CommandHandler ch = new CommandHandler();
        mainHandler.addChildHandler(service,ch);

        FileTransferHandler fth = new FileTransferHandler();
        ch.addChildHandler("D-FT",fth);

        GetFileInfoHandler gfih = new GetFileInfoHandler();
        ch.addChildHandler("D-GSFO",gfih);

        ConnectTestHandler cth = new ConnectTestHandler();
        ch.addChildHandler("D-CT",cth);

        FeedBackHandler fbh = new FeedBackHandler();
        ch.addChildHandler("FB-CT",fbh);
        ch.addChildHandler("FB-FT",fbh);
        ch.addChildHandler("FB-GSFO",fbh);

        IssueSSLCertHandler ish = new IssueSSLCertHandler();
        ch.addChildHandler("D-GSC",ish);

        TrustSSLCertHandler tsh = new TrustSSLCertHandler();
        ch.addChildHandler("FB-GSC",tsh);

        BinaryDataDoHandler cdh = new BinaryDataDoHandler();
        ch.addChildHandler("D-BDT",cdh);

        BinaryDataFeedBackHandler bdfbh = new BinaryDataFeedBackHandler();
        ch.addChildHandler("FB-BDT",bdfbh);

        ReceiveHandler rhc = new ReceiveHandler();
        ch.addChildHandler("D-GDE", rhc);

        FeedBackReceiveHandler frh = new FeedBackReceiveHandler();
        ch.addChildHandler("FB-GDE", frh);

    }

    public void process(HandlerContext context) throws Exception {
        mainHandler.process(context);
    }
}
