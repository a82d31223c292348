/*
 * Prepares the organization tree for a tag by reading the tag parameters and building the tree to
 * show, then storing the result back on the same parameter object. The filter comes from the class
 * named in the tag, or is the default one. The tree is cut down from the full organization tree
 * using the logged-in user's id, the filter, the organization scope and the organization type.
 */
package com.zennotec.summer.support.datadic.printer;

import com.zennotec.summer.security.login.IUserInfo;
import com.zennotec.summer.support.datadic.filter.DefaultOrganizationFilter;
import com.zennotec.summer.support.datadic.filter.IOrganizationFilter;
import com.zennotec.summer.support.organ.OrganizationFactory;
import com.zennotec.summer.util.ReflectUtils;
import com.zennotec.summer.util.tree.ITree;
import com.zennotec.summer.util.tree.InvalidAccessorException;
import com.zennotec.summer.util.tree.NodeNotFoundException;
import com.zennotec.summer.web.taglib.render.TagRender;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 界面显示
 *
 */
public abstract class BaseOrganizationTreePrinter implements IOrganizationTreePrinter,TagRender{
	
	private static Log log = LogFactory.getLog(BaseOrganizationTreePrinter.class);

	/**
	 * 标签初始化
	 * @param tagParam 标签参数
	 */
	public void prepare(OrganizationTreeTagParam tagParam){
		String organScope=tagParam.getOrganScope();
		// 取得树形的Code数据
		ITree codeTree = OrganizationFactory.getOrganizationTree();
		// 取得标签参数

		Object filterObj=tagParam.getFilterObj();

		// 创建过滤器
		IOrganizationFilter filterClass = null;
		// Only the default branch converts filterObj through makeFilterList; a filter class named
		// in the tag receives the tag's filterObj unchanged.
		if( tagParam.getFilterClass() != null ) {
			// 如果设置了过滤器类型的参数,则按该类型创建过滤器对象
			filterClass =  (IOrganizationFilter) ReflectUtils
					.newInstance(tagParam.getFilterClass());
		}
		else {
			// 否则创建默认数据过滤器对象
			filterClass = new DefaultOrganizationFilter();
			filterObj=OutputOrganTreeMaker.makeFilterList(filterObj);
		}

		// 创建显示的树形数据对象
		ITree showTree = null;
		// 生成要显示的树形数据
		try{
			IUserInfo loginUserInfo=tagParam.getLoginUserInfo();
			String userID =null;
			// With no logged-in user, userID stays null and is passed to makePrintTree as null.
			if (loginUserInfo !=null){
				userID=loginUserInfo.getId();
			}
			showTree = OutputOrganTreeMaker.makePrintTree( codeTree,userID,filterClass,filterObj,organScope,tagParam.getOrganType());
		}
		catch( NodeNotFoundException e ){
           // 打印错误
			log.error(e);
			// Returning here skips the write-back below, so tagParam keeps whatever showTree and
			// filterObj it already held.
			return;
		}
		catch(InvalidAccessorException e){
			log.error("Access user node exception;",e);
			return;
		}
		// Writing back lets later rendering see the converted filter list as well as the built
		// tree.
		tagParam.setFilterObj(filterObj);
		tagParam.setShowTree(showTree);
	}


}
