/*
 * Holds a named, ordered list of child attributes. getValue returns the live list, so edits show
 * up wherever it is held.
 */
package com.zennotec.summer.util.cm.attribute;

import java.util.ArrayList;

public class MultiValueAttr extends BaseAttr {
	private ArrayList value;
	public MultiValueAttr(String name){
		this.name=name;
		this.value=new ArrayList();
	}
	public void addValue(BaseAttr SingleAttr){
		value.add(SingleAttr);
	}
	public ArrayList getValue() {
		return value;
	}
	
	
}
