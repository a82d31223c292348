/*
 * Keeps named string parameters in a JSONObject and, after every change, copies them as UTF-8 JSON
 * text into the inherited byteArray, the part that is sent. valueOf parses that text back and
 * keeps the received stream and its size.
 */
package com.zennotec.summer.component.dataexchange.exchange.client;

import com.zennotec.summer.component.dataexchange.exchange.packet.info.BinaryDataEntity;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.IDataEntity;

import net.sf.json.JSONObject;

/**
 * 带命名参数的数据对象：参数以JSON文本（UTF-8）存于字节数组中传输。
 */
public class ExchangeDataEntity extends BinaryDataEntity {

	private JSONObject parameters = new JSONObject();

	public ExchangeDataEntity() {
		// Starts with the bytes of an empty object, so even a new entity has a byte array to send.
		byteArray = toBytes(parameters);
	}

	/**
	 * 由收到的数据对象还原参数，数据流随之保留
	 */
	public static ExchangeDataEntity valueOf(IDataEntity data) throws Exception {
		ExchangeDataEntity ede = new ExchangeDataEntity();
		if (data.getByteArray() != null) {
			// A null byte array keeps the empty parameters; otherwise the bytes must hold a JSON
			// object for fromObject to parse.
			ede.parameters = JSONObject.fromObject(new String(data.getByteArray(), "utf-8"));
			ede.byteArray = data.getByteArray();
		}
		ede.setInputStream(data.getInputStream(), data.inputStreamSize());
		return ede;
	}

	public Object getParameter(String name) {
		return parameters.get(name);
	}

	public void putParameter(String name, String value) {
		parameters.put(name, value);
		// Rebuilt on each put, so byteArray always matches the parameters.
		byteArray = toBytes(parameters);
	}

	private static byte[] toBytes(JSONObject json) {
		try {
			return json.toString().getBytes("utf-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e.getMessage());
		}
	}
}
