/*
 * Abstract base for handlers that form a tree. Each handler keeps a map of named children.
 * doNextProcess looks up a child by name and passes the same HandlerContext on to it, throwing
 * HandlerException when no child matches. getData asks the context's data parser for its next item
 * and accepts it only if it is a StreamExchangeData, so handlers call it at the point where a
 * stream item is expected.
 */
package com.zennotec.summer.component.dataexchange.exchange.handler;

import com.zennotec.summer.component.dataexchange.core.packet.IExchangeData;
import com.zennotec.summer.component.dataexchange.core.packet.data.StreamExchangeData;
import com.zennotec.summer.component.dataexchange.exchange.HandlerContext;
import com.zennotec.summer.component.dataexchange.exchange.exception.HandlerException;
import com.zennotec.summer.component.dataexchange.exchange.exception.transfer.GetDataException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseHandler implements IDataHandler {

    /**
     * The default is a ConcurrentHashMap, so children can be registered while other threads look
     * them up; that map rejects a null name or a null handler with NullPointerException.
     */
    private Map<String,IDataHandler> childrenHandler = new ConcurrentHashMap<String, IDataHandler>();

    public void addChildHandler(final String name, final IDataHandler handler){
        childrenHandler.put(name, handler);
    }

    public Map<String, IDataHandler> getChildrenHandler() {
        return childrenHandler;
    }

    public void setChildrenHandler(Map<String, IDataHandler> childrenHandler) {
        this.childrenHandler = childrenHandler;
    }

    /**
     * Returns null for an unknown name; with the default concurrent map, a null name throws
     * NullPointerException from containsKey.
     */
    public IDataHandler getChildHandler(final String name){
        if(childrenHandler.containsKey(name))
            return childrenHandler.get(name);
        return null;
    }


    /**
     * A missing child becomes a HandlerException that names it, so an unrecognised name surfaces
     * as an error instead of being silently ignored.
     */
    public void doNextProcess(final String handlerName, final HandlerContext context)throws Exception{
        IDataHandler dataHandler = getChildHandler(handlerName);
        if(dataHandler != null){
            dataHandler.process(context);
        }else{
            throw new HandlerException("Can not find the handler by name of [" + handlerName + "]");
        }
    }

    /**
     * Any other item type, including null (instanceof is false for null), ends in
     * GetDataException.
     */
    protected StreamExchangeData getData(final HandlerContext context) throws Exception{
        IExchangeData data = context.getDataParser().getNextExchangeData();
        if(data instanceof StreamExchangeData){
            return (StreamExchangeData)data;
        }
        throw new GetDataException("Can not find the stream entity data \ufffd\ufffd");
    }
}
