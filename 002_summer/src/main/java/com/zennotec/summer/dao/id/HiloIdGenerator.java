package com.zennotec.summer.dao.id;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A high/low generator that generates a long number: each hi value fetched
 * from the HivalGetter is multiplied by maxLo and followed by lo values
 * 1..maxLo.
 */
public class HiloIdGenerator extends AbstractIdGenerator {

	public static final int MAX_LO_DEFAULT = 100;
	
	protected final Log logger = LogFactory.getLog(getClass());

	private int maxLo; // maximum value of lo number
	private HivalGetter hiGetter = null; // an interface to get hi value from.
	private long hi; // hi value of the the hi/lo pairs
	private int lo; // lo value of the hi/lo pairs

	public HiloIdGenerator(HivalGetter hiGetter) {
		configure(hiGetter, MAX_LO_DEFAULT);
	}

	public HiloIdGenerator(HivalGetter hiGetter, int maxLo) {
		configure(hiGetter, maxLo);
	}
	
	/**
	 * configure this generator with max-lo
	 */
	protected synchronized void configure(HivalGetter hiGetter, int maxLo) {
		this.hiGetter = hiGetter;
		// lo starts past maxLo, so the first generate call fetches a hi value before issuing any
		// id.
		this.maxLo = maxLo;
		// lo is the index while filling 0-maxLo
		lo = maxLo + 1;
	}

	/**
	 * generate a long id, with an explicit deciding parameter addPrefix
	 */
	@Override
	public synchronized long generate(boolean addPrefix) {
		long id;
		// With maxLo below 2, every id is a fresh hi value used as is, which costs one getHiValue
		// call per id.
		if (maxLo < 2) { // keep the behavior consistent even for boundary
							// usages
			id = hiGetter.getHiValue();
		} else {
			if (lo > maxLo) {
				long hiVal = hiGetter.getHiValue();
				lo = 1;
				// Example: maxLo 100 and hi value 5 give ids 501 to 600. Hi value 6 continues at
				// 601, so consecutive hi values never overlap.
				hi = hiVal * maxLo;
				
				if(logger.isDebugEnabled()) {
					logger.debug("new hi value for key@"
							+ hiGetter.getKey() + ": " + hiVal);
				}
			}
			// Post-increment issues the current lo and then advances it. Once lo passes maxLo, the
			// next call fetches a new hi value.
			id = hi + lo++;
		}

		if(addPrefix) 
			id = addPrefix(id);
		
		//debug information
		if(logger.isDebugEnabled()) {
			StringBuffer sbuff = new StringBuffer();
	        sbuff.append(hiGetter.getConfigInfo()).append("#generate(maxLo,hi,lo,id)=");
	        sbuff.append("(").append(maxLo).append(",").append(hi)
	            .append(",");
	        sbuff.append(this.lo).append(",").append(id).append(")");
	        logger.debug(sbuff.toString());
		}
		
		return id;
	}

	/**
	 * add prefix to id, do nothing if no prefix.
	 */
	protected synchronized long addPrefix(long id) {
		// A zero or negative prefix leaves the id unchanged.
		if(hiGetter.getPrefix() > 0) {
			id += hiGetter.getPrefix();
		}
		return id;
	}


}
