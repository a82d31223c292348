package com.zennotec.summer.support.organ;

import com.zennotec.summer.support.organtree.IOrganEntry;

import java.util.Collections;
import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Subclasses override only the query methods they support. A null result from any of them means
 * that kind of child is absent.
 */
public abstract class AbstractOrganizationDao extends HibernateDaoSupport implements IOrganizationDao {

	protected List corps;
	protected List depts;
	protected List persons;

	/*
	 * queryEnd () sets corps, depts and persons to null
	 */
	public void queryEnd() {

		corps = null;
		depts = null;
		persons = null;
	}

	/* Collects the sub-corporations, departments and employees of the entry */
	public List queryChildren (IOrganEntry entry) {
		
		// Dispatches on the type strings returned by Corporation and Department. Employees and any
		// other type fall through to the empty list.
		if ( "Corp".equals( entry.getEntryType() ) ) {
			// Children come back sub-corporations first, then departments, then employees. The
			// first non-null list is extended in place and returned, so overriding queries must
			// return lists that support addAll.
			List corpList = queryCorporation ((Corporation) entry);
			List deptList = queryDepartment ((Corporation) entry);
			List empList = queryEmployee ((Corporation) entry);
			if (corpList != null) {
				if (deptList != null)
					corpList.addAll (deptList);
				if (empList != null)
					corpList.addAll (empList);
				return corpList;
			} else {
				if (deptList != null) {
					if (empList != null)
						deptList.addAll (empList);
					return deptList;
				} else {
					if (empList != null)
						return empList;
				}
			}
		} else if ( "Dept".equals( entry.getEntryType() ) ) {
			List deptList = queryDepartment ((Department) entry);
			List empList = queryEmployee ((Department) entry);
			if (deptList != null) {
				if (empList != null)
					deptList.addAll (empList);
				return deptList;
			} else {
				if (empList != null)
					return empList;
			}
		}

		// This is also reached when every query returns null. The list is immutable, so callers
		// must not add to it.
		return Collections.EMPTY_LIST;
	}

	/*=== Optional query methods, overridden by sub-classes ===================*/
	
	/**
	 * @param parent
	 * @exclude
	 */
	public List queryCorporation (Corporation parent)
	{
		// Optional implementation; default is to do nothing.
		// Sub-classes should override this method to use sub-corporations.
		return null;
	}
	
	/**
	 * @param parent
	 * @exclude
	 */
	public List queryDepartment (Corporation parent)
	{
		// Optional implementation; default is to do nothing.
		// Sub-classes should override this method to use departments.
		return null;
	}
	
	/**
	 * @param parent
	 * @exclude
	 */
	public List queryEmployee (Corporation parent)
	{
		// Optional implementation; default is to do nothing.
		// Sub-classes should override this method to use employees of the corporation.
		return null;
	}
	
	/**
	 * @param parent
	 * @exclude
	 */
    public List queryDepartment (Department parent)
    {
		// Optional implementation; default is to do nothing.
		// Sub-classes should override this method to use sub-departments.
    	return null;
    }
    
    /**
     * @param parent
     */
    public List queryEmployee (Department parent)
	{
    	// Optional implementation; default is to do nothing.
		// Sub-classes should override this method to use employees of the department.
		return null;
	}
}
