/*
 * Contract for filters that map a node and filter object to a node list.
 */
package com.zennotec.summer.support.datadic.filter;

import com.zennotec.summer.util.tree.INode;

import java.util.List;

/**  
 * 级联组织机构过滤器
 */
public interface IOrganizationFilter {
	public List doFilter(INode  node,Object filterObj);
}
