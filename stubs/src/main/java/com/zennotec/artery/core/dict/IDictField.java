package com.zennotec.artery.core.dict;

/**
 * Stand-in for the Artery form engine (host program): a dictionary field.
 */
public interface IDictField {
}
