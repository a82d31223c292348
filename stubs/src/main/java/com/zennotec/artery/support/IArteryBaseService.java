package com.zennotec.artery.support;

/**
 * Stand-in for the Artery form engine (host program): base type of the engine services.
 */
public interface IArteryBaseService {
}
