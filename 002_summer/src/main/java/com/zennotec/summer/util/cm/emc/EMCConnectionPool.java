/*
 * Despite its name, keeps no pool. Each getConnection logs in to the docbase through the local
 * DfClient, using the userName, password and docbase set beforehand. It stores the new session in
 * the session field and returns it. freeConnection disconnects whatever session it is given.
 * Library failures are rethrown as ICMException with a fixed message and without the DfException
 * attached.
 */
package com.zennotec.summer.util.cm.emc;

import com.documentum.fc.client.DfClient;
import com.documentum.fc.client.IDfClient;
import com.documentum.fc.client.IDfSession;
import com.documentum.fc.common.DfException;
import com.documentum.fc.common.DfLoginInfo;
import com.documentum.fc.common.IDfLoginInfo;
import com.zennotec.summer.util.cm.exception.ICMException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EMCConnectionPool {

    private static final Log logger = LogFactory
            .getLog(EMCConnectionPool.class);

    /**
     * Holds the session from the latest getConnection. Each call overwrites it, and freeConnection
     * never clears it.
     */
    private IDfSession session;

    private String userName;

    private String password;

    private String docbase;

    /**
     * Opens a fresh session on every call, so callers that call it twice hold two sessions. Only
     * the second one stays in the field.
     */
    public IDfSession getConnection() throws ICMException {
        // 创建IDfclient对象
        try {
            IDfClient client = DfClient.getLocalClient();
            // 利用用户登录信息对象设置用户登录名,密码
            IDfLoginInfo li = new DfLoginInfo();
            li.setUser(userName);
            li.setPassword(password);
            // 通过client对象来取得session对象
            session = client.newSession(docbase, li);
            // Only the log line depends on isConnected; a session that reports not connected is
            // still returned.
            if (session.isConnected()) {
                logger.info("connection is created ok!");
            }
            return session;
        } catch (DfException dfe) {
            throw new ICMException("connection is created fail!");
        }
    }

    /**
     * Works on the session passed in, not on the stored field. A null argument throws
     * NullPointerException at isConnected.
     */
    public void freeConnection(IDfSession session) throws ICMException {
        try {
            if (session.isConnected()) {
                session.disconnect();
            } else {
                logger.info("No Connection is avaliable!");
                // An already disconnected session is only logged, so freeing it twice does not
                // raise an error.
                return;
            }
            // Re-checks after disconnect only to log the outcome; neither branch throws.
            if (!session.isConnected()) {
                logger.info("Connection is disconnected!");
            } else {
                logger.info("Unknown error,connection is not opened!");
            }
        } catch (DfException dfe) {
            throw new ICMException("Disconnected failed!");
        }
    }

    public String getDocbase() {
        return docbase;
    }

    public void setDocbase(String docbase) {
        this.docbase = docbase;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public IDfSession getSession() {
        return session;
    }

    /**
     * Replaces the stored session; the next getConnection overwrites it again.
     */
    public void setSession(IDfSession session) {
        this.session = session;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
