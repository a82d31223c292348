/*
 * Changes the password of the logged-in console user. The typed old password is checked against
 * the plain value held in ConsoleUserConfig. On success the IUser receives an MD5-encoded value
 * and the ConsoleUser receives the new value as typed, then the config is written. If any step
 * fails, both objects get their previous values back. Outcomes go to the page under "successMsg"
 * or "errorMsg".
 */
package com.zennotec.summer.component.exchange.console.eform;

import com.zennotec.artery.module.organ.IUser;
import com.zennotec.artery.module.organ.util.ArteryOrganUtil;
import com.zennotec.artery.parse.support.LogicClass;
import com.zennotec.artery.plugin.base.Item;
import com.zennotec.artery.util.ParamUtil;
import com.zennotec.exchangeplatform.common.console.ConsoleUser;
import com.zennotec.exchangeplatform.config.platform.ConsoleUserConfig;
import com.zennotec.summer.component.exchange.console.EPConfigUtils;
import com.zennotec.summer.util.encrypt.Encryption;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码
 */
public class XgmmLogic extends LogicClass {

    /**
     * Read once, when the instance is created, and shared by every method of the instance.
     */
    private ConsoleUserConfig userConfig = EPConfigUtils.getConsoleUserConfig();

    @SuppressWarnings("unchecked")
    public Object buttonChangePwd_onClickServer(Item item) {
        return this.alterPassword();
    }

    /**
     * If updateUserPwd returns normally, its map replaces the one made here. Any exception is
     * logged and produces only the generic "errorMsg".
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> alterPassword() {
        Map<String, Object> result = new HashMap<String, Object>();
        String oldValue = ParamUtil.getString("oldPwd");
        String newValue = ParamUtil.getString("newPwd");
        try {
            result = updateUserPwd(oldValue, newValue);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            result.put("errorMsg", "修改密码失败，请联系管理员");
        }
        return result;
    }

    /**
     * There are three outcomes: no current user (session gone), old password matches (then the
     * result depends on updatePassword), or old password does not match.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> updateUserPwd(String oldValue, String newValue) {
        Map<String, Object> result = new HashMap<String, Object>();
        IUser user = ArteryOrganUtil.getCurrUserInfo();
        if (null == user) {
            result.put("errorMsg", "您长时间未操作，请重新登录");
        } else if (isOldPassword(oldValue)) {
            if (updatePassword(user, newValue)) {
                result.put("successMsg", "修改密码成功");
            } else {
                result.put("errorMsg", "修改密码失败，请联系管理员");
            }
        } else {
            result.put("errorMsg", "旧密码输入不正确，请重新输入");
        }
        return result;
    }

    /**
     * Encoding runs first; if it throws, the IUser password is restored and nothing else changes.
     * Only after that is the ConsoleUser changed and written, and a failed write reverts both so
     * memory matches the stored file.
     */
    private boolean updatePassword(IUser user, String pwd) {

        String oldPwd = user.getPassword();
        try {
            user.setPassword(Encryption.encodeMD5(pwd));
        } catch (Exception e) {
            user.setPassword(oldPwd);
            return false;
        }

        ConsoleUser consoleUser = userConfig.getUser(user.getLoginId());
        String oldConsolePwd = consoleUser.getPassWord();
        consoleUser.setPassWord(pwd);

        //保存配置文件
        try {
            userConfig.update();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            user.setPassword(oldPwd);
            consoleUser.setPassWord(oldConsolePwd);
            return false;
        }
    }

    /**
     * Looks up the current user again and compares the stored console password with the input
     * using exact, case-sensitive equals.
     */
    private boolean isOldPassword(String password) {
        IUser user = ArteryOrganUtil.getCurrUserInfo();
        ConsoleUser consoleUser = userConfig.getUser(user.getLoginId());
        if (consoleUser.getPassWord().equals(password)) {
            return true;
        }
        return false;
    }
}
