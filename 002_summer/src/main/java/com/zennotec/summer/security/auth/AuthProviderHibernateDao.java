/*
 * Loads a logged-in user's rights by running each configured HQL query with the user's id as its
 * one parameter. The results of every query are merged into a new UserRight.
 */
package com.zennotec.summer.security.auth;

import com.zennotec.summer.security.login.IUserInfo;
import com.zennotec.summer.security.login.UserAuthentication;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class AuthProviderHibernateDao extends HibernateDaoSupport implements
        IAuthProvider {
    protected final Log logger = LogFactory.getLog(this.getClass());

    private Class[] paramType = null;
    private List lstLoadRightsQuery = null;

    public UserRight loadUserRight(HttpServletRequest request) {
        IUserInfo userInfo = UserAuthentication.getLoginUserInfo(request);
        if (logger.isDebugEnabled()) {
            logger.debug("load user rights-> " + userInfo.getUid());
        }
        UserRight userRight = new UserRight();

        // With no queries configured, the user gets an empty UserRight.
        if (lstLoadRightsQuery == null || lstLoadRightsQuery.isEmpty()) {
            return userRight;
        }

        String query = null;
        List lstRights = null;
        Object param = userInfo.getId();
        for (int i = 0; i < lstLoadRightsQuery.size(); i++) {
            query = (String) lstLoadRightsQuery.get(i);
            // Blank queries are skipped but still take up their index, so paramType[i] stays
            // paired with query i.
            if (StringUtils.isBlank(query)) {
                continue;
            }

            // paramType[i] converts the id before binding; for example, Long.class makes a Long.
            if (this.paramType != null && i < this.paramType.length) {
                param = ConvertUtils.convert(userInfo.getId(),
                        this.paramType[i]);
            }

            // The param value is bound to the query's single positional parameter.
            lstRights = getHibernateTemplate().find(query, param);
            // addRight casts each result to String, so every query must select string values.
            userRight.addRight(lstRights);
        }

        return userRight;
    }

    public Class[] getParamType() {
        return paramType;
    }

    public void setParamType(Class[] paramType) {
        this.paramType = paramType;
    }

    public List getLstLoadRightsQuery() {
        return lstLoadRightsQuery;
    }

    public void setLstLoadRightsQuery(List lstLoadRightsQuery) {
        this.lstLoadRightsQuery = lstLoadRightsQuery;
    }
}
