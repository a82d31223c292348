package com.zennotec.artery.service.plugin;

/**
 * Stand-in for the Artery form engine (host program): the plugin service.
 */
public interface IPluginService {
}
