/*
 * Holds one document's metadata: a list of named attributes, an optional file, a scheme name, an
 * id and a version that starts at VERSION_LAST. The two attribute setters first drop any attribute
 * with the same name, so anything added through them has a unique name, and getData then finds it
 * by name. getattrs returns the live list, so changes made through it skip that replacement.
 */
package com.zennotec.summer.util.cm;

import com.zennotec.summer.util.cm.attribute.BaseAttr;
import com.zennotec.summer.util.cm.attribute.MultiValueAttr;
import com.zennotec.summer.util.cm.attribute.SingleValueAttr;

import java.util.ArrayList;

public class CMDocument {
	/**
	 * 最新版本
	 */
	public static final String VERSION_LAST = "0";
	/**
	 * Raw list of BaseAttr objects; every loop casts its elements to BaseAttr, so nothing else may
	 * be put into it.
	 */
	private ArrayList attrs;
	private CMFile file;
	private String scheme;
	private String id;
	private String version = VERSION_LAST;
	public CMDocument() {
		attrs = new ArrayList();
	}
	public CMDocument(String scheme) {
		attrs = new ArrayList();
		this.scheme = scheme;
	}
	
	/**
	 * Returns the internal list itself, so additions or removals made by the caller change this
	 * document.
	 */
	public ArrayList getattrs(){
		return attrs;
	}
	
	/**
	 * Scans the whole list without breaking, so when two attributes share a name the later one
	 * wins. A SingleValueAttr yields its Object and a MultiValueAttr yields its ArrayList of child
	 * attributes. Null comes back when no name matches. AttrName must be non-null.
	 */
	public Object getData(String AttrName){
		Object value = null;
		for(int i=0;i<attrs.size();i++){
			BaseAttr attr=(BaseAttr)attrs.get(i);
			if(AttrName.equals(attr.getName())){
				if(attr instanceof SingleValueAttr){
					value = ((SingleValueAttr)attr).getValue();
				}else if(attr instanceof MultiValueAttr){
					value = ((MultiValueAttr)attr).getValue();
				}
			}
		}
		return value;
	}
	
	public String getScheme(){
		return this.scheme;
	}
	
	/**
	 * Compares names with equals on the stored attribute, so a stored attribute with a null name
	 * throws here.
	 */
	private boolean isAttrExist(BaseAttr attr){
		for(int i=0;i<attrs.size();i++){
			BaseAttr baseAttr=(BaseAttr) attrs.get(i);
			if(baseAttr.getName().equals(attr.getName())){
				return true;
			}
		}
		return false;
	}
	
	public void setMultiValueAttr(MultiValueAttr attr){
		if(isAttrExist(attr)){
			for(int i=0;i<attrs.size();i++){
				BaseAttr baseAttr=(BaseAttr) attrs.get(i);
				if(baseAttr.getName().equals(attr.getName())){
					attrs.remove(i);
					// Stepping i back re-checks the element that shifted into slot i. Example:
					// [a,b,a] while setting a: index 0 is removed, b is re-checked and kept, then
					// the last a is removed, leaving [b].
					i--;
				}
			}
		}
		// The new attribute is appended rather than put in the old slot, so replacing an attribute
		// moves it to the end.
		attrs.add(attr);
	}
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	
	public void setScheme(String scheme) {
		this.scheme = scheme;
	}
	
	/**
	 * Same replace-then-append steps as setMultiValueAttr, for a single value.
	 */
	public void setSingleValueAttr(SingleValueAttr attr){
		if(isAttrExist(attr)){
			for(int i=0;i<attrs.size();i++){
				BaseAttr baseAttr=(BaseAttr) attrs.get(i);
				if(baseAttr.getName().equals(attr.getName())){
					attrs.remove(i);
					i--;
				}
			}
		}
		attrs.add(attr);
	}
	
	public void setSingleValueAttr(String attrName, Object attrValue) {
		SingleValueAttr attr = new SingleValueAttr(attrName, attrValue);
		setSingleValueAttr(attr);
	}
	
	public CMFile getFile() {
		return file;
	}
	public void setFile(CMFile file) {
		this.file = file;
	}
	
}
