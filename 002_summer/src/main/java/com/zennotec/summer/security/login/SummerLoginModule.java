/*
 * JAAS login module. login asks the callback handler for a name and password and finds the user
 * through the loginDAO Spring bean. It compares the stored password with the MD5 digest of the
 * entered one and adds the user to the Subject's principals immediately. commit only reports
 * whether a user was found, while abort and logout remove that principal again. initialize must
 * run before login, because it supplies the subject and the handler.
 */
package com.zennotec.summer.security.login;

import com.zennotec.summer.sys.AppContext;
import com.zennotec.summer.sys.GlobalKey;
import com.zennotec.summer.util.encrypt.MD5;

import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Summer的登录模块.
 * <p>
 * 通过Spring bean loginDAO(ILoginDAO)按帐号查找用户, 用户的password属性为口令的MD5值;
 * 验证通过后在login()中即把用户(IUserInfo)加入Subject.
 */
public class SummerLoginModule implements LoginModule {

	private Subject subject;

	private CallbackHandler callbackHandler;

	private IUserInfo user;

	public void initialize(Subject subject, CallbackHandler callbackHandler,
			Map sharedState, Map options) {
		this.subject = subject;
		this.callbackHandler = callbackHandler;
	}

	public boolean login() throws LoginException {
		NameCallback nameCb = new NameCallback("username");
		PasswordCallback pwdCb = new PasswordCallback("password", false);
		try {
			callbackHandler.handle(new Callback[] { nameCb, pwdCb });
		} catch (Exception e) {
			// Any handler failure, including an unsupported callback, becomes a LoginException
			// that keeps the original cause.
			throw (LoginException) new LoginException(e.getMessage()).initCause(e);
		}
		String uid = nameCb.getName();
		char[] pwd = pwdCb.getPassword();
		// A missing name or password fails before any database lookup.
		if (uid == null || pwd == null) {
			throw new FailedLoginException("no username or password");
		}
		ILoginDAO loginDAO = (ILoginDAO) AppContext.getInstance().getSpringContext()
				.getBean(GlobalKey.KEY_LoginDAO);
		IUserInfo found = loginDAO.findUserByUid(uid);
		// An unknown uid and a wrong password both raise the same FailedLoginException, carrying
		// the uid.
		if (found == null || !checkPassword(found, new String(pwd))) {
			throw new FailedLoginException(uid);
		}
		user = found;
		subject.getPrincipals().add(user);
		return true;
	}

	protected boolean checkPassword(IUserInfo found, String password) throws LoginException {
		try {
			// The password is read reflectively through the property named password, so any
			// IUserInfo with getPassword works; reflection errors become a LoginException. Case is
			// ignored, so stored digests in either letter case match, and a null stored value
			// never matches.
			Object stored = PropertyUtils.getSimpleProperty(found, "password");
			return stored != null && ((String) stored).equalsIgnoreCase(MD5.digest(password));
		} catch (Exception e) {
			throw (LoginException) new LoginException(e.getMessage()).initCause(e);
		}
	}

	public boolean commit() throws LoginException {
		return user != null;
	}

	public boolean abort() throws LoginException {
		return logout();
	}

	public boolean logout() throws LoginException {
		// Clearing user makes a second call, such as abort after logout, do nothing and still
		// return true.
		if (user != null) {
			subject.getPrincipals().remove(user);
			user = null;
		}
		return true;
	}
}
