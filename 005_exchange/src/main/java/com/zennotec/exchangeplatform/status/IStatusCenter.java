/*
 * Gives the status sets of one platform, local or remote.
 */
package com.zennotec.exchangeplatform.status;

import java.util.List;

/**
 * 一个平台的状态中心: 平台各运行部分的状态集
 */
public interface IStatusCenter {

	List<IStatusSet> getStatusSetList();
}
