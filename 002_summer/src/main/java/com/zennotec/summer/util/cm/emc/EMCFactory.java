/*
 * Hands out EMCDM instances backed by pooled Documentum sessions and returns those sessions to the
 * pool. setConfig must come before init, which builds the pool from the configuration, and init
 * must come before callSession.
 */
package com.zennotec.summer.util.cm.emc;

import com.documentum.fc.client.IDfSession;
import com.zennotec.summer.util.cm.ICM;
import com.zennotec.summer.util.cm.ICMFactory;
import com.zennotec.summer.util.cm.exception.ICMException;

/**
 * ICM的EMC Factory，负责ICM的管理
 */
public class EMCFactory implements ICMFactory
{
	private EMCConfiguration config;
	private IDfSession session;
	private EMCConnectionPool pool;
	//线程同步锁
	private static Object m_synObject = new Object();
	
	/**
	 * CMS连接池等初期化
	 * {@inheritDoc}
	 */
	public void init() throws Exception {
		//连接池
		synchronized(m_synObject)
		{
			// The lock is static, so pool creation is serialized across all factory instances,
			// although each instance keeps its own pool.
			if (pool == null)
			{
				pool = new EMCConnectionPool();
				pool.setDocbase(config.getDataStoreName());
				pool.setUserName(config.getUserName());
				pool.setPassword(config.getPassword());
			}
		}		
	}
	
	/**
	 * {@inheritDoc}
	 */
	public ICM callSession() throws ICMException {
		IDfSession session = pool.getConnection();
		EMCDM icm=new EMCDM();
		icm.setSession(session);		
		return icm;
	}

	/**
	 * {@inheritDoc}
	 */
	public void revokeSession(final ICM icm) throws ICMException {
		// A null icm or one without a session is ignored; otherwise returning is serialized on the
		// same static lock.
		if(((EMCDM)icm)==null)
			return;
		IDfSession session=((EMCDM)icm).getSession();
		if(null==session)
			return;
		synchronized(m_synObject)
		{
			pool.freeConnection(session);
		}		
	}
	

	public void setConfig(EMCConfiguration config) {
		this.config = config;
	}
}
