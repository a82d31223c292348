package com.zennotec.artery.service.organ;

/**
 * Stand-in for the Artery form engine (host program): the kinds of organization entries.
 */
public enum OrganType {
	Corp("corp"), Dept("dept"), User("user"), All("all");

	private final String typeStr;

	private OrganType(String typeStr) {
		this.typeStr = typeStr;
	}

	public String getTypeStr() {
		return typeStr;
	}

	/** whether the entry is of this kind */
	public boolean matches(IBaseOrgan organ) {
		return this == All || (this == Corp ? organ instanceof ICorp : this == Dept ? organ instanceof IDept : organ instanceof IUser);
	}
}
