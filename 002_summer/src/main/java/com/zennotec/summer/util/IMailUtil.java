/*
 * Declares the operations a mail server integration provides: building webmail page URLs from a
 * mail address, forming addresses from a user and domain, reporting the server, and adding,
 * deleting, searching or changing user accounts. The COMMAND_* codes name those four account
 * operations.
 */
package com.zennotec.summer.util;

public interface IMailUtil {
	int COMMAND_ADD_USER		= 0x00;
	int COMMAND_DEL_USER		= 0x01;
	int COMMAND_SEARCH_USER	= 0x02;
	int COMMAND_CHANGE_USER	= 0x03;
	
	void load();
	
	String getServerDomain();
	
	String getLoginURL(String username);
	
	String getDisplayDirURL(String inboxURL);
	
	String getInboxURL(String mailAddress);
	
	String getAddressBookURL(String mailAddress);
	
	String getComposeURL(String mailAddress);
	
	String getComposeToURL(String mailAddress, String receiverMailAddress);
	
	String getSearchURL(String mailAddress);
	
	String getMailAddress(String username, String domain);
	
	String getMailServerIP();
	
	boolean command(int command, String mailAddress, String domain, String password, boolean forceDelete) throws Exception;
	
	boolean addOneUser(String mailAddress, String domain, String password, boolean showExceptionMsg) throws Exception;
	
	boolean delOneUser(String mailAddress) throws Exception;
	
	boolean searchOneUser(String mailAddress) throws Exception;
}
