/*
 * Prepares an organization tag's parameters before rendering: it chooses an organization filter,
 * builds the tree to display from the organization tree factory, and stores both the tree and the
 * possibly converted filter object back into the tag parameter. Subclasses inherit this
 * preparation and supply the rendering.
 */
package com.zennotec.summer.support.datadic.printer;

import com.zennotec.summer.security.login.IUserInfo;
import com.zennotec.summer.support.datadic.filter.DefaultOrganizationFilter;
import com.zennotec.summer.support.datadic.filter.IOrganizationFilter;
import com.zennotec.summer.support.datadic.filter.OrganizationStaticFilter;
import com.zennotec.summer.support.organ.OrganizationFactory;
import com.zennotec.summer.util.ReflectUtils;
import com.zennotec.summer.util.tree.ITree;
import com.zennotec.summer.util.tree.InvalidAccessorException;
import com.zennotec.summer.util.tree.NodeNotFoundException;
import com.zennotec.summer.web.taglib.render.TagRender;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 单位机构TAG输出类的基类 
 */
public abstract class BaseOrganizationCodePrinter implements IOrganizationCodePrinter,TagRender {
	private static Log log = LogFactory.getLog(BaseOrganizationCodePrinter.class);
	public void prepare(OrganizationCodeTagParam tagParam) {
		String organScope = tagParam.getOrganScope();
		ITree codeTree = OrganizationFactory.getOrganizationTree();
		// 采用过滤器类处理
	    Object filterObj = tagParam.getFilterObj();
		IOrganizationFilter filterClass = null;
		// An explicitly named filter class takes precedence and is created by reflection; the
		// filter object is then passed on unchanged.
		if(tagParam.getFilterClass() != null){
			filterClass = (IOrganizationFilter) ReflectUtils.newInstance(tagParam.getFilterClass());
		}else{
			// A static, read-only tag gets the static filter, whose filter object is a map holding
			// the whole tree under "tree" and the selected entries under "filterObj".
			if(tagParam.isStatic() && "readonly".equals(tagParam.getShowType())){
				filterClass = new OrganizationStaticFilter();
				Map mapFilter = new HashMap();
				mapFilter.put("tree", codeTree);
				mapFilter.put("filterObj", tagParam.getLstSelected());
				filterObj = mapFilter;
			}else{
				// Otherwise the default filter is used, and the raw filter object is first
				// converted to a list by makeFilterList.
				filterClass = new DefaultOrganizationFilter();
				filterObj = OutputOrganTreeMaker.makeFilterList(filterObj);
			}
		}
		
	    ITree showTree = null;
		try {
			IUserInfo loginUserInfo = tagParam.getLoginUserInfo();
			String userID = null;
			// Without a logged-in user the tree is built with a null user id.
			if(loginUserInfo!=null){
			    userID = loginUserInfo.getId();
			}
			showTree = OutputOrganTreeMaker.makePrintTree(
                    codeTree, userID, filterClass
			        , filterObj, organScope, tagParam.getOrganType());
            tagParam.setShowTree(showTree);
        } catch (NodeNotFoundException e) {
            log.error(e);
        	return;
        } catch (InvalidAccessorException e) {
            log.error("Access user node exception;", e);
        	return;
        }
		// Written back after the tree is built so that later rendering sees the same filter object
		// the tree was built with.
		tagParam.setFilterObj(filterObj);
	    
	}
}
