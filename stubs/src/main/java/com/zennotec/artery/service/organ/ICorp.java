package com.zennotec.artery.service.organ;

/**
 * Stand-in for the Artery form engine (host program): a corporation of the organization tree.
 */
public interface ICorp extends IBaseOrgan {
}
