package com.zennotec.artery.service.subsys;

/**
 * Stand-in for the Artery form engine (host program): the sub-system service.
 */
public interface ISystemService {
}
