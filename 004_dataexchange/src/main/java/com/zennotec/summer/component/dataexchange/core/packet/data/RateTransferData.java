/*
 * Wraps another transfer package and passes every call through to it, changing only
 * getInputStream. With a positive speed, the wrapped stream is handed to RateInputStream together
 * with the wrapped package's total size. A zero or negative speed returns the wrapped stream
 * unchanged.
 */
package com.zennotec.summer.component.dataexchange.core.packet.data;

import com.zennotec.summer.component.dataexchange.core.packet.IExchangeData;
import com.zennotec.summer.component.dataexchange.core.packet.ITransferData;
import com.zennotec.summer.component.dataexchange.io.RateInputStream;

import java.io.InputStream;
import java.util.List;

public class RateTransferData implements ITransferData {

	private ITransferData data = null;
	private int speed = 0;

	public RateTransferData(ITransferData data, int speed) {
		this.data = data;
		this.speed = speed;
	}

	@Override
	public void addExchangeData(IExchangeData eData) throws Exception {
		this.data.addExchangeData(eData);
	}

	@Override
	public void addExchangeData(List<IExchangeData> dataList) throws Exception {
		this.data.addExchangeData(dataList);

	}

	@Override
	public InputStream getInputStream() throws Exception {
		if (speed > 0) {
			// The size is taken from the wrapped package at the moment the stream is built, so it
			// matches the header that stream carries.
			return new RateInputStream(data.getInputStream(), speed, data.size());
		}
		return data.getInputStream();
	}

	@Override
	public byte mode() {
		return this.data.mode();
	}

	@Override
	public long size() {
		return this.data.size();
	}

}
