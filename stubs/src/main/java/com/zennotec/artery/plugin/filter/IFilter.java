package com.zennotec.artery.plugin.filter;

/**
 * Stand-in for the Artery form engine (host program): turns an entry into a tree node, or null to
 * leave it out.
 */
public interface IFilter {

	Object filter(Object entry);
}
