package com.zennotec.exchangeplatform.config.platform;

public class StatusConfig extends AbstractConfig {
}
