package com.zennotec.summer.util.cm;

import com.zennotec.summer.util.cm.exception.ICMException;

/**
 * A session obtained from callSession is handed back through revokeSession.
 */
public interface ICMFactory {
	public ICM callSession() throws ICMException;
	public void revokeSession(ICM cm) throws ICMException;
}
