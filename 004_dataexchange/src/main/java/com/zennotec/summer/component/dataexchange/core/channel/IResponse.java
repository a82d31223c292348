package com.zennotec.summer.component.dataexchange.core.channel;

import java.io.InputStream;

/**
 * 应答处理接口。
 */
public interface IResponse {
	
	/**
	 * 处理应答.
	 * @param trans 传输通道
	 * @param inputStream 返回流
	 * @throws Exception 
	 */
	public void process(ITransportChannel trans ,InputStream inputStream) throws Exception;
	
}
