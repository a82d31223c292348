/*
 * Gives page parsing and request handling static access to per-thread and per-parse state. Some
 * entries sit in a ThreadLocal map: request parameters, errors, imported files, connections, the
 * form and item being parsed, the run type and script arguments. Each of these is created empty
 * the first time it is read. Other methods pass through to the current parse context from
 * ParseContextManager: global and private data, script, HTML, style and SQL buffers. clearThreads
 * drops the whole thread map at the end of a unit of work, and the next access starts a new one.
 */
package com.zennotec.artery.support.filter;

import com.zennotec.artery.form.domain.BaseForm;
import com.zennotec.artery.form.manager.ParseContextManager;
import com.zennotec.artery.parse.dataset.support.DataStack;
import com.zennotec.artery.parse.event.ScriptArgs;
import com.zennotec.artery.plugin.base.Form;
import com.zennotec.artery.plugin.base.Item;
import com.zennotec.artery.util.ArteryParamUtil;
import com.zennotec.artery.util.ArteryRegexUtil;
import com.zennotec.artery.util.ArteryUtil;
import com.zennotec.artery.util.html.ArteryHtmlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class ArteryThread {

	/**
	 * Holds one raw Map per thread; getThreads creates it when needed.
	 */
	private static ThreadLocal threads = new ThreadLocal();

	/**
	 * 清空与当前线程绑定的数据
	 */
	public static void clearThreads() {
		// The connection map is emptied before the thread map is dropped, so anyone still holding
		// that map also sees it cleared.
		clearConn();
		threads.set(null);
	}

	private static Map getThreads() {
		Map map = (Map) threads.get();
		if (map == null) {
			map = new HashMap();
			threads.set(map);
		}
		return map;
	}

	/**
	 * @return 返回公共变量(整个解析页面可以共享的变量)
	 */
	public static Map getPublicMap() {
		return ParseContextManager.getCurrentContext().getGlobalData();
	}

	/**
	 * @param map
	 *            设置公共变量
	 */
	public static void setPublicMap(Map map) {
		Map publicMap = getPublicMap();
		// the map handed back by getPublicMap is already in place
		if (publicMap != map) {
			publicMap.clear();
			publicMap.putAll(map);
		}
	}

	/**
	 * @return 返回上下文变量
	 */
	public static Map getContextMap() {
		return ParseContextManager.getCurrentContext().getPrivateData();
	}
	

	/**
	 * @return 返回要执行的脚本
	 */
	public static StringBuffer getScript() {
		return ParseContextManager.getCurrentContext().getScript();
	}

	/**
	 * @return返回 要执行的JS脚本 (执行额外的js脚本)
	 */
	public static StringBuffer getExtraScript() {
		return ParseContextManager.getCurrentContext().getExtraScript();
	}

	/**
	 * @return 获得要导出的脚本。
	 */
	public static String getExportScript() {
		return ParseContextManager.getCurrentContext().getExportScript();
	}

	/**
	 * @return 返回所有标签控件的html代码
	 */
	public static StringBuffer getHtml() {
		return ParseContextManager.getCurrentContext().getHtml();
	}

	/**
	 * @return 获得样式列表
	 */
	public static StringBuffer getStyle() {
		return ParseContextManager.getCurrentContext().getStyle();
	}

	/**
	 * @return 获得相关的js文件
	 */
	public static HashSet getRelationJsList() {
		Map map = getThreads();
		// A plain HashSet, so duplicate paths are dropped and no order is kept.
		HashSet itemTypes = (HashSet) map.get("relationJsMap");
		if (itemTypes == null) {
			itemTypes = new HashSet();
			map.put("relationJsMap", itemTypes);
		}
		return itemTypes;
	}

	/**
	 * @return 返回所有标签控件Action所使用的参数列表
	 */
	public static Map getParams() {
		Map map = getThreads();
		Map params = (Map) map.get("params");
		if (params == null) {
			params = new HashMap();
			map.put("params", params);
		}
		return params;
	}

	/**
	 * 清除所有保存的属性
	 */
	public static void clearParams() {
		getParams().clear();
	}

	/**
	 * @return 返回用户扩展属性Map。
	 */
	public static Map getUserParams() {
		Map map = getThreads();
		Map params = (Map) map.get("userParams");
		if (params == null) {
			params = new HashMap();
			map.put("userParams", params);
		}
		return params;
	}

	public static void clearUserParams() {
		getUserParams().clear();
	}

	public static DataStack getDataMap() {
		// Stored in the parse context's private data, not in the thread map, so it lasts exactly
		// as long as the current parse context.
		DataStack dataStack = (DataStack) getContextMap().get("default_datamap");
		if (dataStack == null) {
			dataStack = new DataStack();
			getContextMap().put("default_datamap", dataStack);
		}
		return dataStack;
	}

	public static void setDataMap(DataStack dataStack) {
		getContextMap().put("default_datamap", dataStack);
	}

	public static Map getSqlMap() {
		return ParseContextManager.getCurrentContext().getSqlMap();
	}

	public static List getErrors() {
		Map map = getThreads();
		List errors = (List) map.get("errors");
		if (errors == null) {
			errors = new ArrayList();
			map.put("errors", errors);
		}
		return errors;
	}

	public static void addError(String error) {
		// Two newlines are added before HTML conversion to separate consecutive errors; getError
		// joins the errors in the order they were added.
		getErrors().add(ArteryHtmlUtil.toHtml(error + "\n\n"));
	}

	public static String getError() {
		StringBuffer sb = new StringBuffer();
		List errors = getErrors();
		for (int i = 0; i < errors.size(); i++) {

			sb.append(errors.get(i));

		}
		return sb.toString();
	}

	public static boolean hasError() {
		return getErrors().isEmpty() ? false : true;
	}

	public static Map getImport() {
		Map map = getThreads();
		Map importFile = (Map) map.get("importFile");
		if (importFile == null) {
			importFile = new HashMap();
			map.put("importFile", importFile);
		}
		return importFile;
	}

	public static List getImportJava() {
		Map map = getImport();
		List importJava = (List) map.get("importJava");
		if (importJava == null) {
			importJava = new ArrayList();
			map.put("importJava", importJava);
		}
		return importJava;
	}

	public static Set getImportJs() {
		Map map = getImport();
		Set importJs = (Set) map.get("importJs");
		if (importJs == null) {
			// A LinkedHashSet keeps the first insertion order and drops duplicates, so each script
			// tag appears once, in the order it was first registered.
			importJs = new LinkedHashSet();
			map.put("importJs", importJs);
		}
		return importJs;
	}

	public static Set getImportCss() {
		Map map = getImport();
		Set importCss = (Set) map.get("importCss");
		if (importCss == null) {
			importCss = new LinkedHashSet();
			map.put("importCss", importCss);
		}
		return importCss;
	}

	/**
	 * @return 获得所有引用外部文件标签
	 */
	public static String getImportString() {
		// Emits every script tag before any stylesheet link. Each path is converted to a web path
		// and prefixed with the context path.
		StringBuffer sb = new StringBuffer();
		Iterator it = getImportJs().iterator();
		while (it.hasNext()) {
			String s = (String) it.next();
			s = ArteryRegexUtil.convertPath2Web(s);
			sb.append("<script src=\"").append(ArteryUtil.getContextPath()).append(s).append(
					"\"></script>\n");
		}
		it = getImportCss().iterator();
		while (it.hasNext()) {
			sb.append("<link rel=\"stylesheet\" type=\"text/css\" ").append(" href=\"").append(
					ArteryUtil.getContextPath()).append(ArteryRegexUtil
					.convertPath2Web((String) it.next())).append("\"></link>\n");
		}
		return sb.toString();
	}

	/**
	 * 获得所有标签控件解析前的父窗体include集合
	 * 
	 * @return formTpls
	 */
	public static Map<String, BaseForm> getBaseFormTpls() {
		Map map = getThreads();
		if (map.get("parseBaseFormTpls") == null) {
			map.put("parseBaseFormTpls", new HashMap());
		}
		return (Map) map.get("parseBaseFormTpls");
	}

	/**
	 * 设置所有控件解析前的父窗体include集合
	 * 
	 * @param formTpls
	 */
	public static void setBaseFormTpls(List<BaseForm> formTpls) {
		// Keys the forms by id; when two forms share an id, the later one replaces the earlier
		// one.
		Map<String, BaseForm> map = new HashMap<String, BaseForm>();
		for (BaseForm form : formTpls) {
			map.put(form.getId(), form);
		}
		getThreads().put("parseBaseFormTpls", map);
	}

	/**
	 * 获得控件所在的父窗体
	 * 
	 * @return baseForm
	 */
	public static BaseForm getBaseForm() {
		Map map = getThreads();
		return (BaseForm) map.get("parseBaseForm");
	}

	/**
	 * 设置控件所在的父窗体
	 */
	public static void setBaseForm(BaseForm form) {
		Map map = getThreads();
		map.put("parseBaseForm", form);
	}

	/**
	 * 获得当前的解析进度form
	 * 
	 * @return
	 */
	public static Form getForm() {
		// Falls back to the root of the current parse context when no form has been set.
		if (hasForm()) {
			return (Form) getContextMap().get("parseForm");
		}
		return (Form) (Object) ParseContextManager.getCurrentContext().getRoot();
	}

	/**
	 * 设置控件所在的当前的解析form
	 * 
	 * @param form
	 */
	public static void setForm(Item form) {
		getContextMap().put("parseForm", form);
	}

	/**
	 * 是否是父子窗体引入
	 * 
	 */
	public static boolean hasForm() {
		return getContextMap().containsKey("parseForm");
	}

	/**
	 * 当前解析的父控件的属性
	 * 
	 * @param name
	 */
	public static void setParseProperty(String name) {
		Map map = getThreads();
		map.put("parseProperty", name);
	}

	public static String getParseProperty() {
		Map map = getThreads();
		return (String) map.get("parseProperty");
	}

	/**
	 * 当前解析的父控件
	 * 
	 * @param item
	 */
	public static void setParseItem(Item item) {
		Map map = getThreads();
		map.put("parseItem", item);
	}

	public static Item getParseItem() {
		Map map = getThreads();
		return (Item) map.get("parseItem");
	}

	/**
	 * 当前解析的父控件
	 * 
	 * @param itemid
	 * @param propName
	 */
	public static void setParse(String itemid, String propName) {
		// Sets the item and property only when both are unset, so the first caller wins until
		// clearParse resets them.
		if (ArteryThread.getParseItem() == null && ArteryThread.getParseProperty() == null) {
			Item item = new Item();
			item.set("id", itemid);
			ArteryThread.setParseItem(item);
			ArteryThread.setParseProperty(propName);
		}
	}

	/**
	 * 清空当前解析的父控件
	 */
	public static void clearParse() {
		ArteryThread.setParseItem(null);
		ArteryThread.setParseProperty(null);
	}

	/**
	 * 获得提交方式，默认为update
	 * 
	 */
	public static String getRunTimeType() {
		Map map = getThreads();

		// The first value found is cached for the thread: an existing "rtt" entry, then the "rtt"
		// request parameter, then "runtimetype", then "update". Later parameter changes have no
		// effect until setRunTimeType or clearThreads.
		String runtype = (String) map.get("rtt");
		if (runtype == null) {
			String runTimeType = ArteryParamUtil.getString("rtt");
			if (!StringUtils.isEmpty(runTimeType)) {
				runtype = runTimeType;
			}
			else {
				runTimeType = ArteryParamUtil.getString("runtimetype");
				if (!StringUtils.isEmpty(runTimeType)) {
					runtype = runTimeType;
				}
				else {
					runtype = "update";
				}
			}
			map.put("rtt", runtype);
		}
		return runtype;
	}

	public static void setRunTimeType(String runTimeType) {
		getThreads().put("rtt", runTimeType);
	}

	/**
	 * 获取当前线程的数据库连接
	 * 
	 * @return
	 */
	public static Map getConnMap() {
		Map map = getThreads();
		Map connMap = (Map) map.get("connMap");
		if (connMap == null) {
			connMap = new HashMap();
			map.put("connMap", connMap);
		}
		return connMap;
	}

	public static void clearConn() {
		Map connMap = getConnMap();
		connMap.clear();
	}
	
	/**
	 * 获取上下文中的逻辑类Map
	 * @return
	 */
	public static Map getLogicClassMap(){
		// Kept in the parse context's private data under "logicClassMap", not in the thread map.
		Map map = getContextMap();
		Map logicClassMap = (Map) map.get("logicClassMap");
		if (logicClassMap == null) {
			logicClassMap = new HashMap();
			map.put("logicClassMap", logicClassMap);
		}
		return logicClassMap;
	}
	
	 /**
	  * 获取脚本参数，已存在时先清空
	  * */
    public static ScriptArgs getScriptArgs(){
        Map map = getThreads();
        ScriptArgs args = (ScriptArgs)map.get("scriptArgs");
        if(args == null){
             args = new ScriptArgs();
             map.put("scriptArgs", args);
        }
        else
        {
                // The existing instance is reused and cleared, so any reference kept from an
                // earlier call is emptied as well.
                args.clearAll();
        }
        return args;
    } 
   

}
