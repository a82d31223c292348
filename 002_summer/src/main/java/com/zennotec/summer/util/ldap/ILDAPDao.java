package com.zennotec.summer.util.ldap;

import javax.naming.NamingException;

public interface ILDAPDao {

	/**
	 * @return Returns the env.
	 */
	public abstract Environment getEnv();

	/**
	 * @return Returns the LDAPTemplate.
	 */
	public abstract ILDAPTemplate getLdapTemplate();

	/**
	 * @return Returns the poolName.
	 */
	public abstract String getPoolName();

	/**
	 * 准备连接
	 * 
	 * @throws NamingException 连接异常
	 */
	public abstract void prepare() throws NamingException;

	/**
	 * 关闭连接
	 */
	public abstract void close();

	/**
	 * @param env
	 *            The env to set.
	 */
	public abstract void setEnv(Environment env);

	/**
	 * @param ldapTemplate
	 *            The LDAPTemplate to set.
	 */
	public abstract void setLdapTemplate(ILDAPTemplate ldapTemplate);

	/**
	 * 是否启动连接池
	 * 
	 * @param poolName
	 *            The poolName to set.
	 */
	public abstract void setPoolName(String poolName);

}
