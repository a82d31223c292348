/*
 * Backs a console form that lists, creates, edits, deletes, locks and unlocks the destinations of
 * one exchange platform, whose DestConfig is found by the "platformkey" request parameter. The
 * grid query ds_rs1 copies the name-keyed destination map into a list, narrows it with filter by
 * name and IP substrings, sorts it by order and flattens each entry into a map of fields.
 * dsDest_rs1 does the same for a single destination, or for a blank new one. The save and update
 * handlers build a MixDestination from request parameters with getDest, change the map, then call
 * update() and load(). Every click handler answers with a map holding "ok" ("true"/"false") and
 * "msg".
 */
package com.zennotec.summer.component.exchange.console.eform;

import com.zennotec.artery.parse.dataset.domain.IFilterInfo;
import com.zennotec.artery.parse.dataset.domain.IQueryInfo;
import com.zennotec.artery.parse.dataset.domain.impl.StringFilterInfo;
import com.zennotec.artery.parse.support.LogicClass;
import com.zennotec.artery.plugin.base.Item;
import com.zennotec.exchangeplatform.common.DestinationType;
import com.zennotec.exchangeplatform.common.mix.MixDestination;
import com.zennotec.exchangeplatform.common.mix.ftp.FtpDestination;
import com.zennotec.exchangeplatform.common.mix.http.HttpDestination;
import com.zennotec.exchangeplatform.common.mix.http.HttpsDestination;
import com.zennotec.exchangeplatform.config.platform.DestConfig;
import com.zennotec.summer.component.exchange.console.EPConfigUtils;

import edu.emory.mathcs.backport.java.util.Collections;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;

public class Mdpz extends LogicClass {
    public Mdpz() {}

    /**
     * Returns one map per destination, keyed by the grid's column names, or null when the platform
     * key has no DestConfig. Filtering runs before sorting, so only the matching entries get
     * ordered.
     */
    public Object ds_rs1(IQueryInfo qp) {
	String key = this.getParamString("platformkey");
	DestConfig config = EPConfigUtils.getDestConfig(key);
	if (config != null) {
		Map<String, MixDestination> mapDest = config.getDestination();
		Set<String> keys = mapDest.keySet();
		List<Map> result = new ArrayList<Map>();
		List<MixDestination> listDest = new ArrayList<MixDestination>();
		for(String tmp : keys) {
			MixDestination info = mapDest.get(tmp);
			listDest.add(info);
		}
		listDest = filter(listDest, qp);
		// Sorts ascending by getOrder(), so a destination with order 1 is listed before one with
		// order 2.
		Collections.sort(listDest, new Comparator<MixDestination>(){

			@Override
			public int compare(MixDestination o1, MixDestination o2) {
				if (o1.getOrder() == o2.getOrder()) {
					return 0;
				} else if (o1.getOrder() < o2.getOrder()) {
					return -1;
				} else {
					return 1;
				}
			}
		});
		// Every row carries the FTP, HTTP and HTTPS port and jump settings side by side, whatever
		// destTransferType says. getFtpDest, getHttpDest and getHttpsDest are dereferenced
		// directly, so each stored destination needs all three parts set, as dsDest_rs1 and
		// getDest both provide.
		for(MixDestination info : listDest) {
			Map map = new HashMap();
			map.put("destName", info.getName());
			map.put("destIP", info.getIp());
			map.put("destTransferType", info.getType().toString());
			map.put("destFtpPort", info.getFtpDest().getPort());
			map.put("destHTTPPort", info.getHttpDest().getPort());
			map.put("destHTTPSPort", info.getHttpsDest().getPort());
			map.put("destFtpJump", info.getFtpDest().getJumpDest());
			map.put("destHTTPJump", info.getHttpDest().getJumpDest());
			map.put("destHTTPSJump", info.getHttpsDest().getJumpDest());
			map.put("isLock", info.isLock());
			result.add(map);
		}
		return result;
	}
	return null;
    }

    /**
     * Keeps the destinations whose name contains the "name" filter text and whose IP contains the
     * "ip" filter text, using case-sensitive substring matching. A blank or absent filter accepts
     * every value of that field. For example, name "bj" with a blank ip keeps "bj01" and "xbj" but
     * drops "sh01". When qp has no filter columns at all, the input list itself is returned rather
     * than a new one.
     */
    private List<MixDestination> filter(List<MixDestination> list, IQueryInfo qp)
    {
    	List<MixDestination> resultList = new ArrayList<MixDestination>();
	IFilterInfo[] filters = qp.getFilterColumns();
	String name = null, ip = null;
	if (filters == null) {
		return list;
	} else {
		
			// Only StringFilterInfo entries on the columns "name" and "ip" count, and other filter
			// types are ignored. If a column appears twice, the last entry wins.
			for(IFilterInfo filterInfo : filters) {
				if (filterInfo instanceof StringFilterInfo) {
					StringFilterInfo filter = (StringFilterInfo)filterInfo;
					if ("name".equals(filter.getColumn())) {
						name = filter.getFilterStr();
					} else if ("ip".equals(filter.getColumn())) {
						ip = filter.getFilterStr();
					}
				}
			}
			for(MixDestination dest : list) {
				boolean isNameOk = false;
				if (StringUtils.isNotBlank(name)) {
					if (dest.getName().contains(name)) {
						isNameOk = true;
					} else {
						isNameOk = false;
					}
				} else {
					isNameOk = true;
				}
				boolean isIpOk = false;
				if (StringUtils.isNotBlank(ip)) {
					if (dest.getIp().contains(ip)) {
						isIpOk = true;
					} else {
						isIpOk = false;
					}
				} else {
					isIpOk = true;
				}
				// A destination passes only if both field checks pass; a field without a filter
				// counts as passing.
				if (isNameOk && isIpOk) {
					resultList.add(dest);
				}
			}
		
	}
	return resultList;
    }
    
    /**
     * Removes the destination named by destName, then calls update() and load(). Any exception,
     * including one caused by a platform key with no config, ends in the catch and returns ok set
     * to "false".
     */
    public Object btnDeleteDest_onClickServer(Item item) {
    	Map result = new HashMap();
    	try {
    		String key = this.getParamString("platformkey");
        	String destName = this.getParamString("destName");
        	DestConfig config = EPConfigUtils.getDestConfig(key);
        	config.removeDest(destName);
        	config.update();
        	config.load();
        	result.put("ok", "true");
        	result.put("msg", "删除目的地成功！");
    	} catch(Exception e) {
    		e.printStackTrace();
    		result.put("msg","删除目的异常！");
			result.put("ok", "false");
    	}
		return result;
    }

    /**
     * Supplies the edit form with the one destination named by the "name" parameter, wrapped in a
     * one-element list. An unknown or absent name is treated as a new entry. That entry is a
     * MixDestination with empty FTP, HTTP and HTTPS parts, so the getters below have objects to
     * read.
     */
    public Object dsDest_rs1(IQueryInfo qp) {
    	String key = this.getParamString("platformkey");
    	String name = this.getParamString("name");
    	DestConfig config = EPConfigUtils.getDestConfig(key);
    	if (config != null) {
    		Map<String, MixDestination> mapDest = config.getDestination();
    		List<Map> result = new ArrayList<Map>();
    		MixDestination info = mapDest.get(name);
    		if (info == null) {
    			// 新增
    			info = new MixDestination();
    			FtpDestination ftpDest = new FtpDestination();
    			HttpDestination httpDest = new HttpDestination();
    			HttpsDestination httpsDest = new HttpsDestination();
    			info.setDest(DestinationType.ftp, ftpDest);
    			info.setDest(DestinationType.http, httpDest);
    			info.setDest(DestinationType.https, httpsDest);
    			// A new destination is placed after the existing ones; with 4 destinations it gets
    			// order 5. Route order in the route form uses the plain count instead, without the
    			// +1.
    			info.setOrder(mapDest.size() + 1);
    		}
    		Map map = new HashMap();
    		map.put("destName", info.getName());
    		map.put("destIP", info.getIp());
    		map.put("destPort", info.getPort());
    		map.put("destWebRoot", info.getContextRoot());
    		map.put("destTransferType", info.getType().toString());
    		map.put("destOrder", info.getOrder());
    		map.put("isLock", info.isLock());
    		map.put("destFTPPort", info.getFtpDest().getPort());
    		map.put("destFTPUser", info.getFtpDest().getUser());
    		map.put("destFTPPwd", info.getFtpDest().getPassword());
    		map.put("destFTPPath", info.getFtpDest().getPath());
    		map.put("destFTPJump", info.getFtpDest().getJumpDest());
    		map.put("destHTTPPort", info.getHttpDest().getPort());
    		map.put("destHTTPPath", info.getHttpDest().getContextRoot());
    		map.put("destHTTPJump", info.getHttpDest().getJumpDest());
    		map.put("destHTTPSPort", info.getHttpsDest().getPort());
    		map.put("destHTTPSPath", info.getHttpsDest().getContextRoot());
    		map.put("destHTTPSJump", info.getHttpsDest().getJumpDest());
    		result.add(map);
    		return result;
    	}
		return null;
    }

    /**
     * Saves only when no destination of the same name exists. Names are the map keys, so a
     * duplicate is rejected with ok set to "false" instead of overwriting the entry. When no
     * config exists for the platform key, a separate message is returned.
     */
    public Object btnDestSave_onClickServer(Item item) {
    	Map result = new HashMap();
    	try {
    		String key = this.getParamString("platformkey");
    		MixDestination dest = getDest();
    		DestConfig config = EPConfigUtils.getDestConfig(key);
    		if (config != null) {
    			Map<String, MixDestination> mapDest = config.getDestination();
    			if (!mapDest.containsKey(dest.getName())) {
    				mapDest.put(dest.getName(), dest);
    				config.update();
    				config.load();
    				result.put("ok", "true");
                	result.put("msg", "目的地保存成功！");
    			} else {
    				result.put("ok", "false");
    	        	result.put("msg", "目的地["+dest.getName()+"]已经存在！");
    			}
    		} else {
    			result.put("ok", "false");
    	    	result.put("msg", "找不到目的地配置！");
    		}
    		
    	} catch(Exception e) {
    		e.printStackTrace();
    		result.put("msg","目的地保存失败！");
			result.put("ok", "false");
    	}
		return result;
    }

    /**
     * oldDestName is the entry's key before editing. If the name was changed to one that is
     * already taken, the update is refused. Otherwise the old key is removed before the new one is
     * put, so a rename leaves a single entry. Removing after putting would delete the entry
     * whenever the name is unchanged. For example, renaming "A" to "B" while "B" exists is
     * refused, and editing "A" while keeping the name "A" replaces it.
     */
    public Object btnDestUpdate_onClickServer(Item item) {
    	Map result = new HashMap();
    	try {
    		String key = this.getParamString("platformkey");
    		String oldDestName = this.getParamString("oldDestName");
    		MixDestination dest = getDest();
    		DestConfig config = EPConfigUtils.getDestConfig(key);
    		if (config != null) {
    			Map<String, MixDestination> mapDest = config.getDestination();
    			if (!oldDestName.equals(dest.getName()) && mapDest.containsKey(dest.getName())) {
    				result.put("ok", "false");
    	        	result.put("msg", "目的地["+dest.getName()+"]已经存在！");
    			} else {
    				mapDest.remove(oldDestName);
    				mapDest.put(dest.getName(), dest);
    				config.update();
    				config.load();
    				result.put("ok", "true");
                	result.put("msg", "目的地更新成功！");
    			}
    		} else {
    			result.put("ok", "false");
    	    	result.put("msg", "找不到目的地配置！");
    		}
    	} catch(Exception e) {
    		e.printStackTrace();
    		result.put("msg","目的地更新失败！");
			result.put("ok", "false");
    	}
		return result;
    }

    /**
     * Shows the update button only in update mode, and the save button below only in insert mode.
     * Neither method ever sets "show" to false.
     */
    public void btnDestUpdate_onShow(Item item) {
    	String rt = Artery.getRunTimeType();
    	if ("update".equals(rt)) {
    		item.set("show", true);
    	}
    }

    public void btnDestSave_onShow(Item item) {
    	String rt = Artery.getRunTimeType();
    	if ("insert".equals(rt)) {
    		item.set("show", true);
    	}
    }

    /**
     * Assembles a MixDestination from the form parameters. Its FTP, HTTP and HTTPS
     * sub-destinations all share the top-level name and IP, and each takes its own port, path and
     * jump values.
     */
    private MixDestination getDest() {
    	String destName = this.getParamString("destName");
		String destIP = this.getParamString("destIP");
		String destPort = this.getParamString("destPort");
		String destWebRoot = this.getParamString("destWebRoot");
		String destTransferType = this.getParamString("destTransferType");
		String destOrder = this.getParamString("destOrder");
		boolean isLock = this.getParamBoolean("isLock");
		MixDestination dest = new MixDestination();
		dest.setLock(isLock);
		dest.setContextRoot(destWebRoot);
		dest.setIp(destIP);
		dest.setName(destName);
		// destOrder is checked as a string first and read as an int only when it is non-blank; a
		// blank order becomes 1.
		dest.setOrder(!StringUtils.isBlank(destOrder)?this.getParamInt("destOrder"):1);
		dest.setPort(destPort);
		// A blank transfer type becomes auto. A non-blank type goes through
		// DestinationType.valueOf, and any exception there reaches the calling handler's catch,
		// which reports a save or update failure.
		dest.setType(!StringUtils.isBlank(destTransferType)?DestinationType.valueOf(destTransferType):DestinationType.auto);
		String destFTPPort = this.getParamString("destFTPPort");
    		String destFTPUser = this.getParamString("destFTPUser");
    		String destFTPPwd = this.getParamString("destFTPPwd");
    		String destFTPPath = this.getParamString("destFTPPath");
    		String destFTPJump = this.getParamString("destFTPJump");
    		FtpDestination ftpDest = new FtpDestination();
    		ftpDest.setIp(destIP);
    		ftpDest.setJumpDest(destFTPJump);
    		ftpDest.setName(destName);
    		ftpDest.setPassword(destFTPPwd);
    		ftpDest.setPath(destFTPPath);
    		ftpDest.setPort(destFTPPort);
    		ftpDest.setUser(destFTPUser);
    		dest.setDest(DestinationType.ftp, ftpDest);
    		String destHTTPPort = this.getParamString("destHTTPPort");
    		String destHTTPPath = this.getParamString("destHTTPPath");
    		String destHTTPJump = this.getParamString("destHTTPJump");
    		HttpDestination httpDest = new HttpDestination();
    		httpDest.setContextRoot(destHTTPPath);
    		httpDest.setIp(destIP);
    		httpDest.setJumpDest(destHTTPJump);
    		httpDest.setName(destName);
    		httpDest.setPort(destHTTPPort);
    		dest.setDest(DestinationType.http, httpDest);
    		String destHTTPSPort = this.getParamString("destHTTPSPort");
    		String destHTTPSPath = this.getParamString("destHTTPSPath");
    		String destHTTPSJump = this.getParamString("destHTTPSJump");
    		HttpsDestination httpsDest = new HttpsDestination();
    		httpsDest.setContextRoot(destHTTPSPath);
    		httpsDest.setIp(destIP);
    		httpsDest.setJumpDest(destHTTPSJump);
    		httpsDest.setName(destName);
    		httpsDest.setPort(destHTTPSPort);
    		dest.setDest(DestinationType.https, httpsDest);
    		return dest;
    }
    /**
     * Same transfer-type options as in the route form. The value strings are what comes back as
     * destTransferType, which getDest passes to valueOf.
     */
    public Object destTransferType_dynamicData(Item item) {
    	List<String[]> list = new ArrayList<String[]>();
    	list.add(new String[]{"自动选择",DestinationType.auto.toString()});
    	list.add(new String[]{"FTP传输",DestinationType.ftp.toString()});
    	list.add(new String[]{"HTTP传输",DestinationType.http.toString()});
    	list.add(new String[]{"HTTPS传输加密",DestinationType.https.toString()});
    	list.add(new String[]{"离线传输",DestinationType.offline.toString()});
    	list.add(new String[]{"离线传输[兼容1.X版本]",DestinationType.offline_1_x.toString()});
		return list;
    }

    /**
     * Label/value pairs whose values are the strings "true" and "false". isLock_dynamicData
     * returns the same list, and getDest reads the posted value with getParamBoolean.
     */
    public List columnCode830ba_dynamicData(Item item) {
    	List<String[]> list = new ArrayList<String[]>();
    	list.add(new String[]{"自行维护","true"});
    	list.add(new String[]{"中心维护","false"});
		return list;
    }
    
    public Object isLock_dynamicData(Item item) {
    	List<String[]> list = new ArrayList<String[]>();
    	list.add(new String[]{"自行维护","true"});
    	list.add(new String[]{"中心维护","false"});
		return list;
    }

    /**
     * The "value" parameter is a JSON array of objects whose "select" field holds a destination
     * name. Each named destination is locked, then the config is written once with update(). For
     * example, [{"select":"A"},{"select":"B"}] locks A and B. A blank value returns early without
     * touching the config. Any exception during parsing, lookup or update is reported with ok set
     * to "false".
     */
    public Object btnLock_onClickServer(Item item) {
    	Map result = new HashMap();
    	try {
    		String value = this.getParamString("value");
    		if (StringUtils.isBlank(value)) {
    			result.put("ok", "false");
    			result.put("msg", "请先选择目的地");
    			return result;
    		}
    		String key = this.getParamString("platformkey");
    		DestConfig config = EPConfigUtils.getDestConfig(key);
    		JSONArray jsonArray = JSONArray.fromObject(value);
    		for(int index = 0;index < jsonArray.size(); index++) {
    			JSONObject obj = jsonArray.getJSONObject(index);
    			String name = obj.getString("select");
    			config.getDest(name).setLock(true);
    		}
    		config.update();
			result.put("ok", "true");
			result.put("msg", "锁定目的地成功");
    	} catch(Exception e) {
    		e.printStackTrace();
    		result.put("ok", "false");
			result.put("msg", "锁定目的地异常");
    	}
		return result;
    }

    /**
     * Works like the lock handler, except that it sets lock to false for each selected name and
     * reports unlock messages.
     */
    public Object btnUnlock_onClickServer(Item item) {
    	Map result = new HashMap();
    	try {
    		String value = this.getParamString("value");
    		if (StringUtils.isBlank(value)) {
    			result.put("ok", "false");
    			result.put("msg", "请先选择目的地");
    			return result;
    		}
    		String key = this.getParamString("platformkey");
    		DestConfig config = EPConfigUtils.getDestConfig(key);
    		JSONArray jsonArray = JSONArray.fromObject(value);
    		for(int index = 0;index < jsonArray.size(); index++) {
    			JSONObject obj = jsonArray.getJSONObject(index);
    			String name = obj.getString("select");
    			config.getDest(name).setLock(false);
    		}
    		config.update();
			result.put("ok", "true");
			result.put("msg", "解锁目的地成功");
    	} catch(Exception e) {
    		e.printStackTrace();
    		result.put("ok", "false");
			result.put("msg", "解锁目的地异常");
    	}
		return result;
    }
}
