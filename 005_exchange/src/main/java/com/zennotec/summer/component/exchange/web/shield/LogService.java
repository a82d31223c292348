/*
 * Implements ILogService with methods that all return without doing anything, so every login,
 * maintenance, form and business log record passed in is discarded and nothing is persisted.
 */
package com.zennotec.summer.component.exchange.web.shield;

import com.zennotec.artery.module.log.ILogService;
import com.zennotec.artery.module.maintain.IBaseLog;
import com.zennotec.artery.module.organ.IUser;

public class LogService implements ILogService {

	@Override
	public void saveLog(IBaseLog log) {

	}

	@Override
	public void saveSysLoginLog(IUser user, long cost, String error) {

	}

	@Override
	public void saveSubSysLoginLog(String sysId, String sysName, IUser user, long cost, String error) {

	}

	@Override
	public void saveMaintainLog(IUser user, long cost, String error, String operations) {

	}

	@Override
	public void saveFormLoginLog(String formId, String formName, int type, IUser user, long cost, String error) {

	}

	@Override
	public void saveBusinessLog(IUser user, long cost, String error, String operations) {

	}

}
