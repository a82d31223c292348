/*
 * Builds requests for the 1.x service interface and runs them through the service bus. A subclass
 * starts an InService that already holds the operation symbol and the configured authentication
 * string, then adds its own items and calls service. That call runs every non-inner string value
 * through a GBK round trip, adds caller info, dispatches the request, and repeats the pass on the
 * reply.
 */
package com.zennotec.summer.component.exchange.console.service;

import com.zennotec.PlatformContext;
import com.zennotec.exchangeplatform.service.common.EPConsoleServiceSymbol_1_X;
import com.zennotec.exchangeplatform.service.common.MTDClientServiceSymbol_1_X;
import com.zennotec.exchangeplatform.service.common.TransferClientServiceSymbol_1_X;
import com.zennotec.exchangeplatform.service.exception.ServiceException_1_X;
import com.zennotec.exchangeplatform.service.io.DataItem;
import com.zennotec.exchangeplatform.service.io.InService;
import com.zennotec.exchangeplatform.service.io.InnerDataSymbol;
import com.zennotec.exchangeplatform.service.io.OutService;
import com.zennotec.exchangeplatform.service.unit.ServiceBus;
import com.zennotec.summer.component.exchange.main.ExchangePlatformInit;

import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Map;

public abstract class AbstractService_1_X extends AbstractService {
	/**
	 * Read once when the instance is built, not on each call.
	 */
	protected ServiceBus  serviceBus = ExchangePlatformInit.getServiceBus();
	
	/**
	 * Key under which every subclass reads an operation's reply value.
	 */
	public static  String OUT_SERVICE_INFO = "O_SERVICE_INFO";
	
	/**
	 * Each overload records the operation under _SERVICE and adds authentication. The request's
	 * context comes from ExchangePlatformInit.
	 */
	protected InService createInService(EPConsoleServiceSymbol_1_X s){
		InService in = new InService(ExchangePlatformInit.getContext());
		in.put(DataItem.valueOf(InnerDataSymbol._SERVICE.toString(), s.toString()));
		setInnerInfo(in);
		return in;
	}
	
	protected InService createInService(MTDClientServiceSymbol_1_X s){
		InService in = new InService(ExchangePlatformInit.getContext());
		in.put(DataItem.valueOf(InnerDataSymbol._SERVICE.toString(), s.toString()));
		setInnerInfo(in);
		return in;
	}
	
	protected InService createInService(TransferClientServiceSymbol_1_X s){
		InService in = new InService(ExchangePlatformInit.getContext());
		in.put(DataItem.valueOf(InnerDataSymbol._SERVICE.toString(), s.toString()));
		setInnerInfo(in);
		return in;
	}
	
	/**
	 * setInnerInfo depends on the request's context being a PlatformContext; for any other context
	 * this returns null.
	 */
	private PlatformContext context(InService in){
		if(in.context() instanceof PlatformContext){
			return (PlatformContext) in.context();
		}
		return null;
	}
	
	protected void setInnerInfo(InService in){
		String authentication = context(in).localConfig().getGlobalConfig().getAuthentication();
		DataItem item = DataItem.valueOf(InnerDataSymbol._AUTHENTICATION.toString(), authentication);
		in.put(item);
	}
	
	protected InService createInService(String s){
		InService in = new InService(ExchangePlatformInit.getContext());
		in.put(DataItem.valueOf(InnerDataSymbol._SERVICE.toString(), s.toString()));
		setInnerInfo(in);
		return in;
	}
	
	// Re-encodes incoming strings: GBK bytes read back as GBK, on any default charset
	protected Object parseGBKObject(Object s){
		if(s == null)
			return s;
		try {
			if(!(s instanceof String))
				return s;
			// For text that GBK can encode, this yields an equal string. Characters outside GBK
			// come back as the encoder's replacement character.
			String value = new String(s.toString().getBytes("GBK"), "GBK");
			return value;
		} catch (UnsupportedEncodingException e) {
			throw new ServiceException_1_X(e.getMessage());
		}
	}
	
	/**
	 * Rebuilds each non-inner String item with the same id, type and code and puts it back into
	 * the request. Inner items and non-string values stay as they are.
	 */
	protected void checkInGBKStringData(InService in){
		Map<String, DataItem> datas = in.getDataItems();
		Collection<DataItem> values = datas.values();
		for(DataItem di:values){
			if(!this.isInnerData(di) && isStringData(di)){
				Object v = this.parseGBKObject(di.getValue());
				DataItem tmp = new DataItem(di.getId(), v, di.getType(), di.getCode());
				in.put(tmp);
			}
		}
	}
	
	protected void checkOutGBKStringData(OutService out){
		Map<String, DataItem> datas = out.getDataItems();
		Collection<DataItem> values = datas.values();
		for(DataItem di:values){
			if(!this.isInnerData(di) && isStringData(di)){
				Object v = this.parseObjectGBK(di.getValue());
				DataItem tmp = new DataItem(di.getId(), v, di.getType(), di.getCode());
				out.putDataItem(tmp);
			}
		}
	}
	
	protected boolean isStringData(DataItem di){
			if(di.getValue() instanceof String){
				return true;
			}else{
				return false;
			}
		
	}
	
	/**
	 * An item counts as inner when its id is the name of an InnerDataSymbol constant. Any
	 * exception from that lookup, such as for an unknown id, means it is not inner.
	 */
	protected boolean isInnerData(DataItem di){
		try {
			InnerDataSymbol.valueOf(di.getId());
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * The GBK pass runs on the request before caller info is added, and on the reply after
	 * dispatch. Any exception, including one from setCallerInfo outside an Axis call, propagates
	 * to the subclass method.
	 */
	protected OutService service(InService in) throws Exception{
		this.checkInGBKStringData(in);
		this.setCallerInfo(in);
		OutService out = serviceBus.service(in);
		this.checkOutGBKStringData(out);
		return out;
	}
	
	// Re-decodes outgoing strings: GBK bytes read back as GBK, on any default charset
	public Object parseObjectGBK(Object s){
		// Same round trip as parseGBKObject, applied to reply values by checkOutGBKStringData.
		if(s == null)
			return s;
		try {
			if(!(s instanceof String))
				return s;
			String value = new String(s.toString().getBytes("GBK"), "GBK");
			return value;
		} catch (UnsupportedEncodingException e) {
			throw new ServiceException_1_X(e.getMessage());
		}
	}
}
