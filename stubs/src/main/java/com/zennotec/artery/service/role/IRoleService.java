package com.zennotec.artery.service.role;

/**
 * Stand-in for the Artery form engine (host program): the role service.
 */
public interface IRoleService {
}
