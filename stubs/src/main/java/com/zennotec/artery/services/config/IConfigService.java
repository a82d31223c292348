package com.zennotec.artery.services.config;

/**
 * Stand-in for the Artery form engine (host program): the configuration service.
 */
public interface IConfigService {
}
