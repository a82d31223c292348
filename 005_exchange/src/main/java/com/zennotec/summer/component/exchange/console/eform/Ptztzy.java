package com.zennotec.summer.component.exchange.console.eform;

import com.zennotec.artery.parse.support.LogicClass;

/**
 * * 平台状态监控 * *
 */
public class Ptztzy extends LogicClass {

}
