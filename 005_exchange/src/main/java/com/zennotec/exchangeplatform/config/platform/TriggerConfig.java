package com.zennotec.exchangeplatform.config.platform;

public class TriggerConfig extends AbstractConfig {
}
