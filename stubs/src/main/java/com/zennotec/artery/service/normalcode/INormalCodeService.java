package com.zennotec.artery.service.normalcode;

/**
 * Stand-in for the Artery form engine (host program): the normal code (code table) service.
 */
public interface INormalCodeService {
}
