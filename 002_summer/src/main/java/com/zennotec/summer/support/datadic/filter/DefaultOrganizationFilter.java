/*
 * Turns a list of organization IDs into the matching nodes, each looked up under the given node in
 * the organization tree.
 */
package com.zennotec.summer.support.datadic.filter;

import com.zennotec.summer.support.organ.OrganizationFactory;
import com.zennotec.summer.util.tree.INode;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DefaultOrganizationFilter implements IOrganizationFilter{
	protected Log logger = LogFactory.getLog(getClass());

	/**
	 * A null filterObj returns null; an exception is logged and the nodes found before it are
	 * returned, one entry per ID processed, added as the lookup returned it.
	 */
	public List doFilter(INode node, Object filterObj) {
		if (null==filterObj) {
			return null;
		}
		List lstFilter = (List)filterObj;
		List lstNodeFilter = new ArrayList();
		try{	
			int size = lstFilter.size();
			//逐一获取lstFilter中的ID所代表的INode对象
			for (int i = 0; i < size; i++) {
				String id = (String) lstFilter.get(i);
				INode temp = OrganizationFactory.getOrganEntry(OrganizationFactory
						.getOrganizationTree(), node, id);
				lstNodeFilter.add(temp);
			}
			
		}catch(Exception e){
			logger.error("", e);
		}
		return lstNodeFilter;
	}

}
