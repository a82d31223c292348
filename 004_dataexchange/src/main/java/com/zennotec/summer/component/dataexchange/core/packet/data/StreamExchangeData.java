/*
 * Holds a raw byte stream and its declared length as one exchange item of type stream. Either
 * parse overload sets both fields. Until one is called, size is -1 and the stream is null, and
 * NormalTransferData rejects the item for its negative size.
 */
package com.zennotec.summer.component.dataexchange.core.packet.data;

import com.zennotec.summer.component.dataexchange.core.packet.ExchangeDataType;
import com.zennotec.summer.component.dataexchange.core.packet.IExchangeData;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class StreamExchangeData implements IExchangeData {

	private long size = -1;
	private InputStream dataInputStream = null;

	public StreamExchangeData() {

	}

	@Override
	public byte[] getByte() throws Exception {
		return null;
	}

	@Override
	public InputStream getInputStream() throws Exception {
		return this.dataInputStream;
	}

	@Override
	public long size() {
		return this.size;
	}

	@Override
	public void parse(InputStream is, long size) throws Exception {
		// Neither the stream nor the size is checked here; a negative size is only caught when the
		// item is added to NormalTransferData.
		this.dataInputStream = is;
		this.size = size;
	}

	@Override
	public void parse(byte[] byteData) throws Exception {
		if (byteData == null) {
			throw new NullPointerException("data array must not be null !");
		}
		this.dataInputStream = new ByteArrayInputStream(byteData);
		// The byte-array form takes its size from the array length, so size and content always
		// agree.
		this.size = byteData.length;
	}

	@Override
	public byte type() {
		return ExchangeDataType.stream;
	}

}
