/*
 * Hibernate identifier generator that keeps an entity's own id unless it is null or prints as "0",
 * and otherwise returns ArteryUtil.getUuid(). Hibernate calls configure first to store the entity
 * name that generate uses to find the persister.
 */
package com.zennotec.artery.util.uuid;

import com.zennotec.artery.util.ArteryUtil;

import java.io.Serializable;
import java.util.Properties;

import org.hibernate.HibernateException;
import org.hibernate.MappingException;
import org.hibernate.dialect.Dialect;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.id.Configurable;
import org.hibernate.id.IdentifierGenerator;
import org.hibernate.persister.entity.EntityPersister;
import org.hibernate.type.Type;

/**
 * 自定义的hibernate主键生成器：实体已有非"0"的主键时沿用，否则生成uuid
 */
public class HibernateIDGenerator implements IdentifierGenerator,Configurable {
	
	private String entityName;

	@Override
	public Serializable generate(SessionImplementor sessionImpl, Object obj) throws HibernateException {
		try {
			EntityPersister persister = sessionImpl.getEntityPersister(entityName, obj);
			Serializable id = null;
			id = persister.getIdentifier(obj, sessionImpl.getEntityMode());
			// Example: a Long id of 0 prints "0" and gets a uuid; 42 is kept.
			if (id == null || "0".equals(id.toString())) {
				
				return ArteryUtil.getUuid();
			}
			return id;
		} catch (Exception e) {
			throw new HibernateException(e);
		}
	}

	@Override
	public void configure(Type type, Properties params, Dialect d) throws MappingException {
		this.entityName = params.getProperty("entity_name");
		// Fails at mapping time when no entity name is passed.
		if (entityName == null) {
			throw new MappingException("no entity name");
		}
	}
}
