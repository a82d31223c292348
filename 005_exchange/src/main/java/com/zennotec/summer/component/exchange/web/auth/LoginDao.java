/*
 * Supplies login user records by looking up console users in the platform's local configuration
 * and copying them into a User, so it depends on ExchangePlatformInit having created the platform;
 * an unknown id yields null.
 */
package com.zennotec.summer.component.exchange.web.auth;

import com.zennotec.PlatformMain;
import com.zennotec.artery.module.organ.IUser;
import com.zennotec.artery.module.organ.domain.User;
import com.zennotec.exchangeplatform.common.console.ConsoleUser;
import com.zennotec.exchangeplatform.config.platform.ConsoleUserConfig;
import com.zennotec.summer.component.exchange.main.ExchangePlatformInit;
import com.zennotec.summer.security.login.ILoginDAO;
import com.zennotec.summer.security.login.IUserInfo;
import com.zennotec.summer.util.encrypt.Encryption;

public class LoginDao implements ILoginDAO {

	@Override
	public IUserInfo findUserByUid(String userId) {
		PlatformMain pm = ExchangePlatformInit.getPlatformInstance();
		ConsoleUserConfig cuc = pm.getContext().localConfig().getConsoleUserConfig();
		ConsoleUser cUser = cuc.getUser(userId);
		if (cUser != null) {
			IUser user = new User();
			user.setUid(cUser.getLoginId());
			user.setName(cUser.getUserName());
			// Corp and dept ids are fixed strings, not values taken from the console user.
			user.setCorpId("corpid");
			user.setDeptId("deptid");
			try {
				user.setPassword(Encryption.encodeMD5(cUser.getPassWord()));
			} catch (Exception e) {
				user.setPassword("");
			}
			return (IUserInfo) user;
		}
		return null;
	}
}
