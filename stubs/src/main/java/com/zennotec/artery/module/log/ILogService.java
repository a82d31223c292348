package com.zennotec.artery.module.log;

import com.zennotec.artery.module.maintain.IBaseLog;
import com.zennotec.artery.module.organ.IUser;

/**
 * Stand-in for the Artery form engine (host program): the engine's log service (Spring bean
 * "logService"); the engine reports each logic-class call to saveBusinessLog.
 */
public interface ILogService {

	void saveLog(IBaseLog log);

	void saveSysLoginLog(IUser user, long cost, String error);

	void saveSubSysLoginLog(String sysId, String sysName, IUser user, long cost, String error);

	void saveMaintainLog(IUser user, long cost, String error, String operations);

	void saveFormLoginLog(String formId, String formName, int type, IUser user, long cost, String error);

	void saveBusinessLog(IUser user, long cost, String error, String operations);
}
