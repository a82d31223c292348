/*
 * Request actions that fill request attributes and return the forward name list. list, save and
 * remove share the saved case titles in the exampleCache cache, and each re-reads that list after
 * its change. json and upload show two other ways of producing a result.
 */
package com.zennotec.summer.example;

import com.zennotec.summer.exception.AppException;
import com.zennotec.summer.logic.BaseLogic;
import com.zennotec.summer.util.cache.CacheManager;
import com.zennotec.summer.web.action.JSONForwardInterceptor;

import java.util.HashMap;
import java.util.Map;

import org.springframework.web.multipart.MultipartFile;

/**
 * 示例应用的MemoryAction逻辑类: 方法名由请求参数action给出, 返回转向名
 */
public class CaseLogic extends BaseLogic {

	/** 列表: 把参数title原样放入请求, 以及保存的案件 */
	public String list() {
		// A missing title still concatenates, so the greeting becomes "hello null".
		setParameter("greeting", "hello " + getParameter("title"));
		setParameter("cases", cache().getCases());
		return "list";
	}

	/** 保存(受保护, 需登录) */
	public String save() {
		cache().addCase((String) getParameter("title"));
		// getUserInfo() is dereferenced here, so this action depends on a logged-in user.
		setParameter("greeting", "saved " + getParameter("title") + " by " + getUserInfo().getUid());
		setParameter("cases", cache().getCases());
		setUrlParameters("saved=1");
		return "list";
	}

	/** 删除(access-control.xml: 需权限case_admin) */
	public String remove() {
		// Only the first equal title is removed; false means no equal title was stored.
		boolean removed = cache().removeCase((String) getParameter("title"));
		setParameter("greeting", (removed ? "removed " : "no case ") + getParameter("title"));
		setParameter("cases", cache().getCases());
		return "list";
	}

	/** 保存的案件在示例缓存中(applicationContext-web.xml) */
	private static ExampleCache cache() {
		return (ExampleCache) CacheManager.getCache("exampleCache");
	}

	/** 以JSON返回 */
	public String json() {
		Map data = new HashMap();
		data.put("title", getParameter("title"));
		data.put("page", Integer.valueOf(getPageNo()));
		// The third argument attaches a JSONForwardInterceptor to the data attribute; the forward
		// name stays list.
		setParameter("data", data, new JSONForwardInterceptor());
		return "list";
	}

	/** 上传文件: 把文件名和大小放入请求 */
	public String upload() throws AppException {
		MultipartFile file = (MultipartFile) getUploadFiles("file");
		// When no file arrives under the parameter name file, the action fails with message key
		// error.example.nofile instead of forwarding.
		if (file == null) {
			throw new AppException("error.example.nofile");
		}
		setParameter("greeting", "uploaded " + file.getOriginalFilename() + " " + file.getSize());
		return "list";
	}
}
