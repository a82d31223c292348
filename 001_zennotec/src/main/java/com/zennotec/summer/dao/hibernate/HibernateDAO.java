/*
 * Gives callers Hibernate loading, listing, querying and writing of mapped objects by passing each
 * call straight to Spring's HibernateTemplate; the template and session come from
 * HibernateDaoSupport, which needs its SessionFactory set before any call.
 */
package com.zennotec.summer.dao.hibernate;

import java.io.Serializable;
import java.util.List;

import org.hibernate.Session;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Hibernate数据访问基类, 基于Spring的HibernateTemplate.
 */
public class HibernateDAO extends HibernateDaoSupport implements IHibernateDAO {

	public Object get(Class persistentClass, Serializable id) {
		return getHibernateTemplate().get(persistentClass, id);
	}

	public List select(Class persistentClass) {
		return getHibernateTemplate().loadAll(persistentClass);
	}

	public List select(String sql) {
		// Despite the parameter name, the string goes to HibernateTemplate.find, so it must be
		// HQL.
		return getHibernateTemplate().find(sql);
	}

	public void delete(Object o) {
		getHibernateTemplate().delete(o);
	}

	public void insert(Object o) {
		getHibernateTemplate().save(o);
	}

	public void update(Object o) {
		getHibernateTemplate().update(o);
	}

	public void saveOrUpdate(Object o) {
		getHibernateTemplate().saveOrUpdate(o);
	}

	public Session getHibernateSession() {
		return getSession();
	}
}
