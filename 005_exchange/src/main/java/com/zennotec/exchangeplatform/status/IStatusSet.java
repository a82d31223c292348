package com.zennotec.exchangeplatform.status;

import java.util.List;

/**
 * 状态集: 平台一个运行部分的状态; describe 为其中出错的状态, 没有时为 null
 */
public interface IStatusSet {

	String id();

	String name();

	String describe();

	List<IStatus> getStatusList();
}
