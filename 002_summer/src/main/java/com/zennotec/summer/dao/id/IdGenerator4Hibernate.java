package com.zennotec.summer.dao.id;

import java.io.Serializable;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.MappingException;
import org.hibernate.dialect.Dialect;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.id.Configurable;
import org.hibernate.id.IdentifierGenerationException;
import org.hibernate.id.IdentifierGenerator;
import org.hibernate.persister.entity.EntityPersister;
import org.hibernate.type.Type;
import org.hibernate.util.PropertiesHelper;

/**
 * an hibernate adaptor, it can be declared in hibernate config hbm.xml, in the
 * namespace: <generator class="com.zennotec.summer.dao.id.IdGenerator4Hibernate">
 */
public class IdGenerator4Hibernate implements
		IdentifierGenerator, Configurable {
	// logger
	private static final Log logger = LogFactory.getLog(IdGenerator4Hibernate.class);

	/**
	 * Name of the mapping parameter that selects the generator. configure rejects a mapping
	 * without it.
	 */
	public static final String PARAM_KEY = "key";

	protected String entityName;

	protected String key; // key in config file, just required when mapped

	// generator obtained from IdGeneratorFactory
	protected IdGenerator idGen = null;

	// field of Hibernate IdentifierGenerator
	protected Type identifierType;

	/**
	 * configure the id gen, only called by hibernate framework
	 */
	@Override
	public void configure(Type type, Properties params, Dialect d)
			throws MappingException {

		// get entity name or throw exception
		entityName = params.getProperty(ENTITY_NAME);
		// generate needs the entity name to look up the persister, so a mapping without it fails
		// at configuration time.
		if (entityName == null)
			throw new MappingException("no entity name");
		identifierType = type;

		key = PropertiesHelper.getString(PARAM_KEY, params, null);
		if (key != null) { // retrieve config information (hiloId, prefix)
			key = key.trim();
			// The key is trimmed before lookup, so surrounding whitespace in the mapping selects
			// the same cached generator.
			idGen = IdGeneratorFactory.getGenerator(key);
		} else {
			String err = "param \"" + PARAM_KEY + "\" is required!";
			logger.error(err);
			throw new MappingException(err);
		}
	}

	@Override
	public Serializable generate(SessionImplementor session, Object obj)
			throws HibernateException {
		try {
			EntityPersister entityPersister = session.getEntityPersister(
					entityName, obj);
			// An identifier already set on the entity is kept unless it is null or its string form
			// is "0". Only then is a new id generated.
			Serializable id = entityPersister.getIdentifier(obj,
					session.getEntityMode());
			// If the id is a non-zero value, it will assume as to be currect id.
			if(id != null && !"0".equals(id.toString())){
				return id;
			}
			// use the configured id generator
			return createIdentifier(idGen.generate(), identifierType);
		} catch (IdGenerateException e) {
			// Only IdGenerateException is wrapped; any other runtime exception passes through
			// unchanged.
			throw new HibernateException(e);
		}
	}

	/**
	 * create id according to the return type of the property.
	 * 
	 * @param newId
	 * @param type
	 * @return
	 * @throws IdentifierGenerationException
	 */
	protected static Serializable createIdentifier(long newId, Type type)
			throws IdentifierGenerationException {

		Class clazz = type.getReturnedClass();

		if (clazz == Long.class) {
			return new Long(newId);
		} else if (clazz == Integer.class) {
			// The narrowing cast keeps only the low 32 bits, so 2147483648 becomes -2147483648.
			// The short branch keeps 16 bits, turning 32768 into -32768.
			return new Integer((int) newId);
		} else if (clazz == Short.class) {
			return new Short((short) newId);
		} else if (clazz == String.class) {
			return String.valueOf(newId);
		} else {
			// Any other property type fails when an id is generated, not when the mapping is
			// configured.
			throw new IdentifierGenerationException(
					"this id generator generates long, integer, short"
							+ " or string");
		}
	}
}
