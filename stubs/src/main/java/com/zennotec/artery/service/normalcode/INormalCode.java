package com.zennotec.artery.service.normalcode;

import java.util.List;

/**
 * Stand-in for the Artery form engine (host program): an entry of a code table.
 */
public interface INormalCode {

	String getName();

	void setName(String name);

	String getCode();

	void setCode(String code);

	/** 代码简拼 */
	String getDmjp();

	void setDmjp(String dmjp);

	/** dotted path of the entry in its table ("1.2" is under "1") */
	String getLevelInfo();

	void setLevelInfo(String levelInfo);

	/** the code table; null for codes made at run time */
	String getType();

	boolean isValid();

	void setParent(INormalCode parent);

	List<INormalCode> getSubList();
}
