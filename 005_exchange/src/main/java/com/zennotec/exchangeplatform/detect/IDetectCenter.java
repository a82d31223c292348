/*
 * Contract shared by the local and sub-server detect centers: test returns the result lines.
 */
package com.zennotec.exchangeplatform.detect;

import java.util.List;

/**
 * 检测中心: 每项检测一行, 含"检测[成功]"或"检测[失败]"及原因
 */
public interface IDetectCenter {

	List<String> test();
}
