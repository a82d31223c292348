package com.zennotec.artery.service.right;

/**
 * Stand-in for the Artery form engine (host program): the right service.
 */
public interface IRightService {
}
