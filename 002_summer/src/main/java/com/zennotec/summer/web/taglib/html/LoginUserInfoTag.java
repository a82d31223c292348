package com.zennotec.summer.web.taglib.html;

import com.zennotec.summer.security.login.IUserInfo;
import com.zennotec.summer.security.login.UserAuthentication;
import com.zennotec.summer.support.organ.OrganizationEntry;
import com.zennotec.summer.support.organ.OrganizationFactory;
import com.zennotec.summer.support.organ.OrganizationTreeWalker;
import com.zennotec.summer.util.tree.INode;
import com.zennotec.summer.util.tree.ITree;
import com.zennotec.summer.util.tree.InvalidAccessorException;
import com.zennotec.summer.util.tree.NodeNotFoundException;
import com.zennotec.summer.web.taglib.AbstractTag;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 登陆用户信息标签
 * 
 */
public class LoginUserInfoTag extends AbstractTag {

	private static final long serialVersionUID = -3523413933937983637L;

	private static final Log logger = LogFactory.getLog(LoginUserInfoTag.class);
    // 类型： 用户名称
    private static final String TYPE_USERNAME = "UserName";

    // 类型： 用户ID
    private static final String TYPE_USERID   = "UserId";

    // 类型： 部门名称
    private static final String TYPE_USERDEPT = "UserDept";

    // 类型： 企业名称
    private static final String TYPE_USERCORP = "UserCorp";
    
    /** 登陆用户信息标签的类型*/
    private String type = TYPE_USERNAME;
    
    /**
     * 设置登陆用户信息标签的类型
     * @param type 登陆用户信息标签的类型
     */
    public void setType(String type) {
    	this.type = type;
    }
    
    /**
     * 获取登陆用户信息标签的类型
     * @return 登陆用户信息标签的类型
     */
    public String getType() {
    	return this.type;
    }
    
    /**
	 * 输出获取登陆用户信息标签信息的HTML
	 * @return 登陆用户信息标签信息的HTML
     * @throws JspException 
	 */
    protected String render() throws JspException {

    	StringBuffer sbOutHtml = new StringBuffer();
		
		try {
	
			HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
			// A visitor who is not logged in gets fixed text, and no user info is looked up.
			if( !UserAuthentication.isLogin(request.getSession()) ){
				sbOutHtml.append("未登录用户");
				return sbOutHtml.toString();
			}
			
			IUserInfo userInfo = UserAuthentication.getLoginUserInfo(request);
			// The comparison is case-sensitive. An unknown type writes nothing, and a null type
			// fails here and is rethrown as a JspException. UserDept and UserCorp write the names
			// found in the organization tree.
			if (type.equals(TYPE_USERNAME)) {
				sbOutHtml.append(userInfo.getName());
			} else if (type.equals(TYPE_USERID)) {
				sbOutHtml.append(userInfo.getUid());
			} else if (type.equals(TYPE_USERDEPT)) {
				sbOutHtml.append(getOwnOrganName(userInfo, true));
			} else if (type.equals(TYPE_USERCORP)) {
				sbOutHtml.append(getOwnOrganName(userInfo, false));
			}
			return sbOutHtml.toString();
		
		} catch (Exception e) {
			logger.error(e);
			throw new JspException(e.getMessage());
		}
	} 

	/**
	 * The name of the department (dept) or corporation that the login user's employee node, the
	 * one whose id is the user's id, belongs to in the organization tree; "" for a user outside
	 * the tree.
	 */
	private String getOwnOrganName(IUserInfo userInfo, boolean dept) throws InvalidAccessorException {
		ITree tree = OrganizationFactory.getOrganizationTree();
		try {
			INode node = OrganizationFactory.getEmployeeByPK(tree, userInfo.getId());
			node = dept ? OrganizationTreeWalker.getOwnDepartment(tree, node)
					: OrganizationTreeWalker.getOwnCorporation(tree, node);
			return ((OrganizationEntry) node.element()).getName();
		} catch (NodeNotFoundException e) {
			return "";
		}
	}

	/**
	 * 重置类中的数据成员值
	 */
	public void release() {
    	super.release();
    	// Restores the default type so a reused instance starts from UserName.
    	this.type = TYPE_USERNAME;
	}
	
}
