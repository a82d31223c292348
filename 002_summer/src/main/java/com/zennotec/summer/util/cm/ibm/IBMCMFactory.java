/*
 * Hands out and takes back IBM Content Manager sessions drawn from one CMBConnectionPool built
 * from an ICMConfiguration. setConfig must be called before init, which reads the configuration,
 * and init must run before callSession or revokeSession, which use the pool it creates. init
 * builds the pool only once, under a lock. callSession borrows a connection with the configured
 * user and password and wraps it, with its ICM datastore, in an IBMCM. revokeSession hands that
 * connection back to the pool.
 */
package com.zennotec.summer.util.cm.ibm;

import com.ibm.mm.beans.CMBConnection;
import com.ibm.mm.beans.CMBConnectionPool;
import com.ibm.mm.sdk.server.DKDatastoreICM;
import com.zennotec.summer.util.cm.ICM;
import com.zennotec.summer.util.cm.ICMConfiguration;
import com.zennotec.summer.util.cm.ICMFactory;
import com.zennotec.summer.util.cm.exception.ICMException;

public class IBMCMFactory implements ICMFactory {
	
	private ICMConfiguration config;
	private CMBConnectionPool Pool = null;
	/**
	 * The lock is static, so init calls on every factory instance wait on it, though each instance
	 * keeps its own pool.
	 */
	private static Object m_synObject = new Object();
	public IBMCMFactory() {
	}

	/**
	 * 此方法执行完后不会立即创建CMBConnectionPool中指定的connection
	 */
	@Override
	public void init() throws Exception {
		synchronized (m_synObject) {
			if (Pool == null) {
				Pool = new CMBConnectionPool();
				Pool.setDsType("ICM");
				// Only "QUEUE", in any letter case, switches the behavior; null or any other text
				// leaves the pool's default.
				if ("QUEUE"
						.equalsIgnoreCase(config.getMaxConnectionBehavior()))
					Pool
							.setMaxConnectionBehavior(CMBConnectionPool.CMB_MAX_CONNECTIONS_QUEUE);
				Pool.setServerName(config.getDataStoreName());
				// A null or empty connect string leaves the pool's connect string unset.
				if (!(config.getConnectString()==null)&&!"".equals(config.getConnectString()))
					Pool.setConnectString(config.getConnectString());
				// A maximum connection count of 0 or less leaves the pool unlimited.
				Pool.setMaxConnections(config.getMaxConnection() > 0 ? config
						.getMaxConnection() : CMBConnectionPool.CMB_NO_MAX);
				Pool.setMaxConnectionsPerUserid(CMBConnectionPool.CMB_NO_MAX);
			}
		}
	}

	@Override
	public ICM callSession() throws ICMException {
		CMBConnection connect = null;
		IBMCM icm = new IBMCM();
		try {

			connect = Pool.getConnection(config.getUserName(), config
					.getPassword());
			icm.setConnect(connect);
			// The cast relies on the pool having been given the "ICM" datastore type in init.
			icm.setDsICM((DKDatastoreICM) (connect.getDatastore()));
			return icm;
		}
		catch (Exception e) {
			// Any failure while getting the connection or its datastore is wrapped in ICMException
			// with the cause kept.
			throw new ICMException("throw a Exception", e);
		}
	}



	@Override
	public void revokeSession(ICM icm) throws ICMException {
		// A null session, or one without a connection, is ignored rather than rejected.
		if(icm==null)
			return ;
		// The cast sits outside the try, so a session that is not an IBMCM throws
		// ClassCastException unwrapped.
		CMBConnection connect =((IBMCM) icm).getConnect();
		try {
			if(connect==null)
				return ;
			Pool.freeConnection(connect);
		}
		//等同于callSession中的异常处理而失败异常时不销毁connect
		catch (Exception e) {
			throw new ICMException("throw a Exception", e);
		}
	}

	public void setConfig(ICMConfiguration config) {
		this.config = config;
	}

}
