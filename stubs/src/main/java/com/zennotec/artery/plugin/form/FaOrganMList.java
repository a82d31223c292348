package com.zennotec.artery.plugin.form;

import com.zennotec.artery.plugin.base.Item;

/**
 * Stand-in for the Artery form engine (host program): the organization list (multi-select)
 * field.
 */
public class FaOrganMList extends Item {
}
