package com.zennotec.artery.service.organ;

/**
 * Stand-in for the Artery form engine (host program): a department of the organization tree.
 */
public interface IDept extends IBaseOrgan {
}
