package com.zennotec.summer.component.dataexchange.exchange.handler;

import com.zennotec.summer.component.dataexchange.exchange.HandlerContext;

/**
 * 
 * <p>
 * Title : 交换操作的数据处理接口<br>
 * Description : 交换操作的数据处理接口<br>
 * 任务说明：仅仅约束数据处理器的操作
 * 异常说明：整个过程不能出现错误信息，需要分清楚错误和异常<br>
 * </p>
 */

public interface IDataHandler {
	
	/**
	 * 对调用者提供的内部处理接口
	 * @param context 处理执行的上下文
	 * @throws Exception
	 */
	public void process(HandlerContext context) throws Exception;
	
	/**
	 * 得到在处理过程中的子处理单元
	 * @return  子处理单元
	 */
	public IDataHandler getChildHandler(String key);
	
	/**
	 * 添加子处理单元
	 * @param chind 子处理单元
	 */
	public void addChildHandler(String key,IDataHandler chind);
}
