package com.zennotec.artery.service.organ;

/**
 * Stand-in for the Artery form engine (host program): a user of the organization tree.
 */
public interface IUser extends IBaseOrgan {
}
