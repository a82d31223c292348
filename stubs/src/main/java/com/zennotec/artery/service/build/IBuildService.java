package com.zennotec.artery.service.build;

/**
 * Stand-in for the Artery form engine (host program): the form build service.
 */
public interface IBuildService {
}
