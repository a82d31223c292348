/*
 * A named status value with the time it was last set.
 */
package com.zennotec.exchangeplatform.status;

import java.util.Date;

/**
 * 一项状态: 名称, 值和更新时间
 */
public interface IStatus {

	String getName();

	String status();

	Date getUpdateDate();
}
