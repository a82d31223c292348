/*
 * Checks the packet wire format in memory. packetBytes builds a base packet carrying a
 * file-transfer command and a range beyond 32 bits, then serialises it through NormalTransferData.
 * The tests parse those bytes back, cut or alter them, or move an element before sending.
 */
package com.zennotec.summer.component.dataexchange;

import static org.junit.Assert.*;

import com.zennotec.summer.component.dataexchange.core.packet.data.NormalTransferData;
import com.zennotec.summer.component.dataexchange.core.packet.data.XMLExchangeData;
import com.zennotec.summer.component.dataexchange.core.parse.DataResolver;
import com.zennotec.summer.component.dataexchange.core.parse.IDataParser;
import com.zennotec.summer.component.dataexchange.exchange.common.Command;
import com.zennotec.summer.component.dataexchange.exchange.common.HandlerUtil;
import com.zennotec.summer.component.dataexchange.exchange.packet.ExchangeDataPacket;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.CommandInfo;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.TransferInfo;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

public class PacketTest {

	private static byte[] packetBytes() throws Exception {
		ExchangeDataPacket packet = HandlerUtil.getBasePacket();
		packet.addInfo(new CommandInfo(Command.DO_FILE_TRANSFER));
		TransferInfo range = new TransferInfo();
		// 1L << 40 is 1099511627776, far above Integer.MAX_VALUE, so the round trip fails if a
		// position loses its upper bits.
		range.setStartPos(1L << 40);
		range.setEndPos((1L << 40) + 5);
		packet.addInfo(range);
		NormalTransferData td = new NormalTransferData();
		td.addExchangeData(packet);
		byte[] b = IOUtils.toByteArray(td.getInputStream());
		// The bytes actually streamed must match the size the transfer data declares.
		assertEquals(td.size(), b.length);
		return b;
	}

	private static ExchangeDataPacket parse(byte[] b) throws Exception {
		IDataParser parser = new DataResolver().selectDataParser(new ByteArrayInputStream(b));
		return new ExchangeDataPacket((XMLExchangeData) parser.getNextExchangeData());
	}

	@Test
	public void writtenPacketParsesBack() throws Exception {
		byte[] b = packetBytes();
		IDataParser parser = new DataResolver().selectDataParser(new ByteArrayInputStream(b));
		// Only one packet was added, so the parser must count exactly one.
		assertEquals(1, ((com.zennotec.summer.component.dataexchange.core.parse.parser.NormalDataParser) parser).count());
		ExchangeDataPacket packet = new ExchangeDataPacket((XMLExchangeData) parser.getNextExchangeData());
		CommandInfo command = new CommandInfo();
		command.parse(packet);
		assertEquals(Command.DO_FILE_TRANSFER, command.getCommand());
		TransferInfo range = new TransferInfo();
		range.parse(packet);
		assertEquals((1L << 40) + 5, range.getEndPos());
	}

	@Test
	public void shortOrCorruptPacketIsRefused() throws Exception {
		byte[] b = packetBytes();
		byte[] unknownMode = b.clone();
		unknownMode[0] = 9;
		byte[] unknownType = b.clone();
		unknownType[10] = 7;
		// Each input must be refused: an empty array, the first 6 bytes, the first 15 bytes, all
		// but the last 3 bytes, and two full copies with byte 0 or byte 10 replaced.
		byte[][] bad = { new byte[0], Arrays.copyOf(b, 6), Arrays.copyOf(b, 15), Arrays.copyOf(b, b.length - 3),
				unknownMode, unknownType };
		for (int i = 0; i < bad.length; i++) {
			try {
				parse(bad[i]);
				fail("packet " + i + " was accepted");
			} catch (Exception expected) {
			}
		}
	}

	@Test
	public void elementMovedToTheTopIsSentWithItsNewLength() throws Exception {
		XMLExchangeData data = new XMLExchangeData();
		data.createDataElement(null, "packet");
		data.createDataElement("/packet", "item");
		data.addData("/packet/item", "hello");
		// size() runs before the move, so the test covers a length taken while the item was still
		// under /packet.
		data.size();
		// A null target moves the item to the top level, which is why it is read back as "/item".
		data.moveElement("/packet/item", null);
		NormalTransferData td = new NormalTransferData();
		td.addExchangeData(data);
		IDataParser parser = new DataResolver().selectDataParser(td.getInputStream());
		assertEquals("hello", ((XMLExchangeData) parser.getNextExchangeData()).getData("/item"));
	}
}
