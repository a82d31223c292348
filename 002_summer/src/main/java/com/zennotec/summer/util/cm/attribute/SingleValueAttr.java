/*
 * Wraps one named value of any type. getAttObject/setAttObject and getValue/setValue share one
 * field. It is null after clearValue or the one-argument constructor.
 */
package com.zennotec.summer.util.cm.attribute;

public class SingleValueAttr extends BaseAttr {
	private Object value;
	public Object getAttObject(){
		return this.value;
	}
	public void setAttObject(Object value){
		this.value=value;
	}
	public SingleValueAttr(String name) {
		this.name = name;
	}
	public SingleValueAttr(String name,Object value) {
		this.name = name;
		this.value = value;
	}
	
	public void clearValue(){
		this.value = null;
	}
	public Object getValue() {
		return value;
	}
	public void setValue(Object value) {
		this.value = value;
	}
}
