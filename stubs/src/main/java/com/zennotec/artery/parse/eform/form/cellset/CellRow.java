package com.zennotec.artery.parse.eform.form.cellset;

/**
 * Stand-in for the Artery form engine (host program): a row of a grid.
 */
public class CellRow {
}
