/*
 * Extends CacheProxy so that, after a write method returns, a synchronization message is sent
 * through AlertMessageUtils. The message names this cache and its reloadMethod, and carries this
 * host's address and port from SysConfiguration. Read methods and all other calls behave as in the
 * parent.
 */
package com.zennotec.summer.util.cache;

import com.zennotec.summer.support.alert.client.AlertMessageUtils;
import com.zennotec.summer.support.alert.client.IDistribtutionSynchronizeMessage;
import com.zennotec.summer.sys.SysConfiguration;

import java.lang.reflect.Method;

import net.sf.cglib.proxy.MethodProxy;

public class DistributionCacheProxy extends CacheProxy {

    public static final String MSG_SERVER_IP = "apphost.ip";

    public static final String MSG_SERVER_PORT = "apphost.port";

    protected String reloadMethod;

    public Object intercept(Object obj, Method method, Object[] args,
	    MethodProxy proxy) throws Throwable {
        // The message goes out only after the parent call returns, so if the write throws, nothing
        // is sent.
        Object retValFromSuper = super.intercept(obj, method, args, proxy);
        try {
            String methodName = method.getName();
            // A failure while building or sending the message, such as a missing or non-numeric
            // port property, is logged and rethrown even though the write has already taken
            // effect.
            if (getWriteMethod().contains(methodName)) {
                SysConfiguration configuration = SysConfiguration
                        .getInstance();

                IDistribtutionSynchronizeMessage message = AlertMessageUtils
                        .createDistributionSynchronizeMessage();
                message.setSynchronizedObject(getProxyName());
                message.setReloadMethod(this.reloadMethod);
                message.setLocalIPAddress(configuration.getProperty(MSG_SERVER_IP));
                // The message carries the port as a short: ports above 32767 wrap to negative
                // values, read back unsigned (AlertMessageUtils.send).
                message.setLocalPort((short) Integer.parseInt(configuration
                        .getProperty(MSG_SERVER_PORT)));

                AlertMessageUtils.send(message);
            }

            return retValFromSuper;
        } catch (Throwable t) {
            logger.error(t);
            throw t.fillInStackTrace();
        }
    }

    public void setReloadMethod(String methodName) {
	this.reloadMethod = methodName;
    }
}
