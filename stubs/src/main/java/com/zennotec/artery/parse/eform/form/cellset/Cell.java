package com.zennotec.artery.parse.eform.form.cellset;

/**
 * Stand-in for the Artery form engine (host program): a cell of a grid.
 */
public class Cell {

	private String backColor;

	public void setBackColor(String backColor) {
		this.backColor = backColor;
	}
}
