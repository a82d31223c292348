package com.zennotec.artery.module.dictcustom;

/**
 * Stand-in for the Artery form engine (host program): a custom dictionary field.
 */
public interface ICustomField {
}
