/*
 * Packs up to 127 exchange items into one byte stream. The stream starts with a 10-byte header:
 * mode, item count, then the total size as 8 bytes. Each item follows in insertion order as a
 * 9-byte header (type code, body length) and then its body. Items are collected with
 * addExchangeData, which rejects overflow, null items and negative sizes. getInputStream chains
 * every header and body stream through a SequenceInputStream. size() computes the same total that
 * the header carries.
 */
package com.zennotec.summer.component.dataexchange.core.packet.data;

import com.zennotec.summer.component.dataexchange.core.packet.IExchangeData;
import com.zennotec.summer.component.dataexchange.core.packet.ITransferData;
import com.zennotec.summer.component.dataexchange.core.packet.TransferMode;
import com.zennotec.summer.component.dataexchange.core.packet.exception.ExchangeDataSizeException;
import com.zennotec.summer.component.dataexchange.core.packet.exception.TransferDataException;
import com.zennotec.summer.component.dataexchange.core.util.ByteUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class NormalTransferData implements ITransferData {

	private List<IExchangeData> exchangeDataList=new ArrayList<IExchangeData>(); 
	/**
	 * Kept equal to the list size; it is a byte, and the MAX_COUNT check stops it at 127.
	 */
	private byte count = 0;

	/**
	 * 数据包要求数量的明确取值范围，以服务于校验
	 */
	public final byte MAX_COUNT = Byte.MAX_VALUE;

	@Override
	public InputStream getInputStream() throws Exception {
		final Vector<InputStream> inputStreamVector = new Vector<InputStream>();
		// The package header goes first, so a reader learns the item count and total length before
		// any item.
		inputStreamVector.add(getHeadStream());
		// 遍历交换包各元素，依次加入数据头与数据流
		for (IExchangeData data : exchangeDataList) {
			// 数据前段
			byte[] dataHeadByte = new byte[9];
			// Item header layout: byte 0 is the type code, bytes 1 to 8 hold the body length as
			// given by ByteUtil.longToBytes.
			dataHeadByte[0] = data.type();
			// 数据体长度
			byte[] tmpByte = null;
			tmpByte = ByteUtil.longToBytes(data.size());
			System.arraycopy(tmpByte, 0, dataHeadByte, 1, 8);
			InputStream is = new ByteArrayInputStream(dataHeadByte);
			inputStreamVector.add(is);
			// The item's own stream is chained as-is, so its body is read directly from that item
			// when the sequence reaches it.
			inputStreamVector.add(data.getInputStream());
		}

		// SequenceInputStream takes an Enumeration, so the Vector's iterator is adapted; the
		// streams are read one after another in the order they were added.
		final Iterator<InputStream> iterator = inputStreamVector.iterator();
		SequenceInputStream sequenceDataStream = new SequenceInputStream(
				new Enumeration<InputStream>() {
					public boolean hasMoreElements() {
						return iterator.hasNext();
					}

					public InputStream nextElement() {
						return iterator.next();
					}
				});
		return sequenceDataStream;
	}

	private InputStream getHeadStream() {
		byte[] headByte = new byte[10];
		headByte[0] = this.mode();
		headByte[1] = count;
		// The total written here includes these 10 header bytes, because size() adds them.
		byte[] tmpByte = ByteUtil.longToBytes(size());
		System.arraycopy(tmpByte, 0, headByte, 2, 8);
		InputStream is = new ByteArrayInputStream(headByte);
		return is;
	}

	@Override
	public byte mode() {
		return TransferMode.normal;
	}

	@Override
	public long size() {
		long size = 0;
		for (IExchangeData data : exchangeDataList) {
			size += 1;// 1byte类型码
			size += 8;// 8byte数据体长度码
			size += data.size();// 实际数据体长度
		}
		// Example: two items of sizes 5 and 0 give (9+5)+(9+0)+10 = 33.
		size += 10;// 数据头
		return size;
	}

	@Override
	public void addExchangeData(IExchangeData eData) throws Exception {
		// With 127 items already held, 128 > 127 throws, so at most 127 items fit. The count check
		// runs before the null check.
		if (exchangeDataList.size() + 1 > this.MAX_COUNT) {
			throw new TransferDataException(
					"Data can not be added , ExchangeData package has reach the max count !");
		}
		if (eData == null) {
			throw new NullPointerException("ExchangeData can not be null !");
		}
		if (eData.size() < 0) {
			throw new ExchangeDataSizeException("ExchangeData size less than zero , size is "+eData.size()+" !");
		}
		// count is only incremented after every check has passed, so it stays equal to the list
		// size.
		count++;
		exchangeDataList.add(eData);
	}

	@Override
	public void addExchangeData(List<IExchangeData> dataList) throws Exception {
		if (dataList == null) {
			throw new NullPointerException("Data list can not be null !");
		}
		// Items are added one at a time; if one fails, the items before it stay added.
		for (IExchangeData eData:dataList){
			addExchangeData(eData);
		}
	}

}
