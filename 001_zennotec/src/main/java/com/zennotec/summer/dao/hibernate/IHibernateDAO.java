package com.zennotec.summer.dao.hibernate;

import java.io.Serializable;
import java.util.List;

import org.hibernate.Session;

/**
 * Every method works on Hibernate-mapped entities; persistentClass must be a mapped class and each
 * object an instance of one.
 */
public interface IHibernateDAO {

	/**
	 * 指定ID得到对象
	 * <p>
	 * 指定id查询对象
	 * 
	 * @param persistentClass
	 *            持久化对象类名
	 * @param id
	 *            对象ID
	 * @return 查找到反回当前对象，否则为空
	 */
	public Object get(Class persistentClass, Serializable id);

	/**
	 * 查询对象列表
	 * <p>
	 * 不带条件的单表查询，返回当前实体的列表
	 * 
	 * @param persistentClass
	 *            持久化对象类名
	 * @return 当前实体的列表
	 */
	public List select(Class persistentClass);

	/**
	 * 根据查询语句查询
	 * 
	 * @param sql
	 *            查询语句
	 * @return 查询后的List
	 */
	public List select(String sql);

	/**
	 * 删除单个实体
	 * 
	 * @param o
	 *            hibernate 实体
	 */
	public void delete(Object o);

	/**
	 * Takes a mapped entity instance, like delete; update and saveOrUpdate do the same.
	 */
	public void insert(Object o);

	public void update(Object o);

	public void saveOrUpdate(Object o);

	/**
	 * 暴露hibernateSession
	 * <p>
	 * 暴露hibernateSession
	 * 
	 */
	public Session getHibernateSession();
	
}
