/*
 * Serves as the default IResponse for client actions. process turns the reply stream into a
 * HandlerContext and closes the stream. getDataInfo later reads a typed info object from that
 * context's feedback packet. isOk is the status check that ExchangeClient relies on, and it turns
 * any failure into false.
 */
package com.zennotec.summer.component.dataexchange.exchange.client;

import com.zennotec.summer.component.dataexchange.core.channel.IResponse;
import com.zennotec.summer.component.dataexchange.core.channel.ITransportChannel;
import com.zennotec.summer.component.dataexchange.exchange.ExchangeContext;
import com.zennotec.summer.component.dataexchange.exchange.HandlerContext;
import com.zennotec.summer.component.dataexchange.exchange.common.HandlerUtil;
import com.zennotec.summer.component.dataexchange.exchange.packet.DataInfoConver;
import com.zennotec.summer.component.dataexchange.exchange.packet.ExchangeDataPacket;
import com.zennotec.summer.component.dataexchange.exchange.packet.IDataInfo;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.StatusInfo;

import java.io.InputStream;

/**
 * 动作执行后反馈对象
 * 
 */
public class ExchangeResponse implements IResponse {
    protected ExchangeContext exchangeContext = null;
    /**
     * Null until process runs, so getDataInfo and isOk depend on a reply having been processed
     * first.
     */
    protected HandlerContext handlerContext = null;

    public ExchangeResponse(ExchangeContext exchangeContext) {
        this.exchangeContext = exchangeContext;
    }

    public void process(ITransportChannel channel, InputStream dataStream)
                    throws Exception {
        try {
            // The stream is closed after the context is built and also when building fails, and
            // the original exception is then rethrown.
            handlerContext = new HandlerContext(dataStream, exchangeContext);
            dataStream.close();
        } catch (Exception e) {
            dataStream.close();
            throw e;
        }

    }

    public ExchangeContext getExchangeContext() {
        return exchangeContext;
    }

    public void setExchangeContext(ExchangeContext exchangeContext) {
        this.exchangeContext = exchangeContext;
    }

    public HandlerContext getHandlerContext() {
        return handlerContext;
    }

    public void setHandlerContext(HandlerContext handlerContext) {
        this.handlerContext = handlerContext;
    }

    /**
     * The class's fully qualified name is passed to the converter. For example, StatusInfo.class
     * gives the name of StatusInfo, and the result must be cast by the caller.
     */
    public IDataInfo getDataInfo(Class<?> clazz)
                    throws Exception {
        DataInfoConver infoConver = handlerContext.getInfoConver();
        ExchangeDataPacket edp = HandlerUtil.getFeedBackDataPacket(handlerContext);
        return infoConver.getDataInfo(clazz.getName(), edp);
    }

    /**
     * Any exception while reading or casting the status, including an unprocessed reply, is
     * printed and reported as false.
     */
    public boolean isOk() {
        try {
            StatusInfo fbsi = (StatusInfo) getDataInfo(StatusInfo.class);
            return fbsi.isOk();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
