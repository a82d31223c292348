package com.zennotec.artery.service.organ;

/**
 * Stand-in for the Artery form engine (host program): which entries to take, by validity.
 */
public enum OrganValid {
	All, Valid;
}
