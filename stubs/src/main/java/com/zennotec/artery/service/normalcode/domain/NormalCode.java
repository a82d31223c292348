package com.zennotec.artery.service.normalcode.domain;

import com.zennotec.artery.service.normalcode.INormalCode;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Artery form engine (host program): an entry of a code table.
 */
public class NormalCode implements INormalCode {

	private String name;
	private String code;
	private String dmjp;
	private String levelInfo;
	private String type;
	private boolean valid = true;
	private INormalCode parent;
	private final List<INormalCode> subList = new ArrayList<INormalCode>();

	public NormalCode() {
	}

	public NormalCode(String type, String code, String name, boolean valid) {
		this.type = type;
		this.code = code;
		this.name = name;
		this.valid = valid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDmjp() {
		return dmjp;
	}

	public void setDmjp(String dmjp) {
		this.dmjp = dmjp;
	}

	public String getLevelInfo() {
		return levelInfo;
	}

	public void setLevelInfo(String levelInfo) {
		this.levelInfo = levelInfo;
	}

	public String getType() {
		return type;
	}

	public boolean isValid() {
		return valid;
	}

	public INormalCode getParent() {
		return parent;
	}

	public void setParent(INormalCode parent) {
		this.parent = parent;
	}

	public List<INormalCode> getSubList() {
		return subList;
	}
}
