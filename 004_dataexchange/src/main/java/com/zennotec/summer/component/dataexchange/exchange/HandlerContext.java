/*
 * Reads one incoming exchange message and prepares its reply. in() optionally rate-limits the
 * stream, lets the resolver choose a parser, turns the first XML exchange data into an
 * ExchangeDataPacket, and then hands this context to the handler. Processing code adds feedback
 * data to a list, and out() writes that list through the inherited transfer data and writeTo.
 */
package com.zennotec.summer.component.dataexchange.exchange;

import com.zennotec.summer.component.dataexchange.core.packet.IExchangeData;
import com.zennotec.summer.component.dataexchange.core.packet.ITransferData;
import com.zennotec.summer.component.dataexchange.core.packet.data.XMLExchangeData;
import com.zennotec.summer.component.dataexchange.core.parse.IDataParser;
import com.zennotec.summer.component.dataexchange.exchange.callback.IDataEntityResponseCallBack;
import com.zennotec.summer.component.dataexchange.exchange.exception.HandlerException;
import com.zennotec.summer.component.dataexchange.exchange.packet.ExchangeDataPacket;
import com.zennotec.summer.component.dataexchange.io.RateInputStream;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * HandlerContext，主要是接收输入数据流，并产生ExchangeDataPacket(从指定的数据流中
 * 产生ExchangeData的包)、以及补充反馈数据列表，之后经过约定输出数据流
 */
public class HandlerContext extends ExchangeContext {

	/**
	 * Set by in() from the resolver, and required non-null by dataParse.
	 */
	private IDataParser dataParser = null;

	private ExchangeDataPacket dataPacket;

	private String version = "1.0";

	/**
	 * A random UUID for each instance; the copy constructors do not carry it over from the parent.
	 */
	private String id = UUID.randomUUID().toString();

	/**
	 * Collected by addFeedBackData during processing and written by out().
	 */
	private List<IExchangeData> feedBackDataList = new ArrayList<IExchangeData>();

	private IDataEntityResponseCallBack dataEntityResponse = null;


	/**
	 * super(parent) runs first, so in() uses the parent's inSpeed, resolver and handler.
	 */
	public HandlerContext(InputStream in, ExchangeContext parent) throws Exception {
		super(parent);
		in(in);
	}


	public HandlerContext() {
		super();
	}


	public HandlerContext(ExchangeContext context) {
		super(context);
	}


	/**
	 * Runs in() with the default field values: no in-speed limit, a new resolver and a new
	 * handler.
	 */
	public HandlerContext(InputStream in) throws Exception {
		in(in);
	}


	public void in(InputStream in) throws Exception {
		InputStream dataIn = in;
		// The -1L argument is passed unchanged to RateInputStream.
		if (inSpeed > 0) {
			dataIn = new RateInputStream(dataIn, inSpeed, -1L);
		}
		dataParser = resolver.selectDataParser(dataIn);
		dataParse();

		// The handler runs only after dataPacket is set, so processing can read the parsed packet.
		handler.process(this);
	}


	public IDataParser getDataParser() {
		return dataParser;
	}


	private void dataParse() throws Exception {
		if (dataParser == null) {
			throw new NullPointerException("DataParser can not be null !");
		}
		// Reads only the first exchange data item; anything other than XMLExchangeData is
		// rejected.
		IExchangeData data = dataParser.getNextExchangeData();
		if (data instanceof XMLExchangeData) {
			XMLExchangeData xmlData = (XMLExchangeData)data;

			ExchangeDataPacket xdp = new ExchangeDataPacket(xmlData);
			dataPacket = xdp;
		} else {
			throw new HandlerException("Not suport the ExchangeData packet !");
		}

	}


	public ExchangeDataPacket getDataPacket() {
		return dataPacket;
	}


	public void setDataPacket(ExchangeDataPacket dataPacket) {
		this.dataPacket = dataPacket;
	}


	public String getVersion() {
		return version;
	}


	public void setVersion(String version) {
		this.version = version;
	}


	public List<IExchangeData> getFeedBackDataList() {
		return feedBackDataList;
	}


	public void setFeedBackDataList(List<IExchangeData> feedBackDataList) {
		this.feedBackDataList = feedBackDataList;
	}


	/**
	 * A null entry is rejected, so out() never receives null feedback items from this method.
	 */
	public void addFeedBackData(IExchangeData feedBackData) throws Exception {
		if (feedBackData == null) {
			throw new NullPointerException("FeedBackData can not be null !");
		} else {
			feedBackDataList.add(feedBackData);
		}

	}


	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}


	/**
	 * 根据当前上下文信息，并将产生的数据流传输到out参数指定的流中
	 *
	 * @param out
	 * @throws Exception
	 */
	public void out(OutputStream out) throws Exception {
		// Uses the current mode and outSpeed settings, writes all collected feedback data, and
		// leaves out open for the caller.
		ITransferData td = getTransferData();
		td.addExchangeData(getFeedBackDataList());
		writeTo(td.getInputStream(), out);
	}


	public IDataEntityResponseCallBack getDataEntityResponse() {
		return dataEntityResponse;
	}


	public void setDataEntityResponse(IDataEntityResponseCallBack dataEntityResponse) {
		this.dataEntityResponse = dataEntityResponse;
	}

}
