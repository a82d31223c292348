package com.zennotec.summer.component.dataexchange.exchange.callback;

import com.zennotec.summer.component.dataexchange.exchange.HandlerContext;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.IDataEntity;

/**
 * 
 * 对数据进行处理的接口
 * 
 */

public interface IDataEntityRequestCallBack {

	/**
	 * 对收到的dataEntity进行处理，处理完成后返回一个IDataEntity对象
	 * 
	 * @param dataEntity
	 *            　数据对象，格式
	 * @param hc
	 *            　传输上下文
	 * @return返回数据对象
	 * @throws Exception
	 */
	public IDataEntity request(IDataEntity dataEntity, HandlerContext hc)
			throws Exception;
}
