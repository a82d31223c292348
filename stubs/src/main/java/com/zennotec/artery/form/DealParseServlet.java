package com.zennotec.artery.form;

import com.zennotec.artery.ArterySpringContext;
import com.zennotec.artery.adapt.AdatpFormEngine;
import com.zennotec.artery.form.manager.ParseContextManager;
import com.zennotec.artery.module.log.ILogService;
import com.zennotec.artery.module.organ.util.ArteryOrganUtil;
import com.zennotec.artery.parse.dataset.domain.IFilterInfo;
import com.zennotec.artery.parse.dataset.domain.IPagableData;
import com.zennotec.artery.parse.dataset.domain.IQueryInfo;
import com.zennotec.artery.parse.dataset.domain.ISortInfo;
import com.zennotec.artery.parse.dataset.domain.impl.DefaultQueryInfo;
import com.zennotec.artery.parse.dataset.domain.impl.StringFilterInfo;
import com.zennotec.artery.parse.eform.form.FormUtil;
import com.zennotec.artery.parse.event.ScriptArgs;
import com.zennotec.artery.parse.event.ScriptParseUtil;
import com.zennotec.artery.plugin.base.Form;
import com.zennotec.artery.plugin.base.Item;
import com.zennotec.artery.support.filter.ArteryThread;
import com.zennotec.artery.util.ArteryRequestUtil;
import com.zennotec.summer.security.login.UserAuthentication;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.util.JSONUtils;

import org.apache.commons.lang.StringUtils;

/**
 * Stand-in for the Artery form engine (host program): its dispatcher for form events, at the URL
 * AdatpFormEngine answers (/artery/form/dealParse/form), for a user logged in through summer.
 * Parameters: logicClass (the form's LogicClass), method ("&lt;componentId&gt;_&lt;event&gt;"),
 * formId, value (the component's value); for datasets currPageNo and rowsPerPage (paged when
 * above 0), filter.&lt;column&gt; (contains the text), sort and dir. The other parameters are the
 * request's, as LogicClass reads them. The result is written as JSON: a map, a list of rows, or
 * {pageInfo, data} for a paged result; an onShow event gives the component's properties.
 * A tree component's requests (events named in TREE_REQUESTS, logicClass optional) are answered
 * by 001's FormUtil: its map (writeData, valueText, valuePath, nodeList...) as JSON.
 */
public class DealParseServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private final FormEngine engine = new AdatpFormEngine();

	private static final List<String> TREE_REQUESTS = Arrays.asList("parseClassCode", "loadClassCodeTree",
			"getSClassNodeDetail", "getMClassNodeDetail", "searchClassCode", "parseOrgan", "loadOrganTree",
			"searchOrganTree", "getSOrganNodeDetail", "getMOrganNodeDetail");

	protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		req.setCharacterEncoding("UTF-8");
		String method = req.getParameter("method");
		String logicClass = req.getParameter("logicClass");
		if (!engine.canParse(req.getServletPath())) {
			resp.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		if (!UserAuthentication.isLogin(req.getSession(false))) {
			resp.sendError(HttpServletResponse.SC_UNAUTHORIZED, "not logged in");
			return;
		}
		if (method == null || method.indexOf('_') < 1) {
			resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "logicClass and method=<componentId>_<event> expected");
			return;
		}
		String componentId = method.substring(0, method.indexOf('_'));
		String event = method.substring(method.indexOf('_') + 1);
		if (StringUtils.isBlank(logicClass) && !TREE_REQUESTS.contains(event)) {
			resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "logicClass and method=<componentId>_<event> expected");
			return;
		}
		ArteryRequestUtil.set(req, resp);
		ParseContextManager.begin(new Form(req.getParameter("formId"), logicClass));
		long start = System.currentTimeMillis();
		String error = null;
		try {
			Item item = new Item(componentId);
			if (req.getParameter("value") != null) {
				item.set("value", req.getParameter("value"));
			}
			ScriptArgs sa = ArteryThread.getScriptArgs();
			sa.setEventName(event);
			sa.setItem(item);
			sa.addParam("item", item);
			sa.addParam("qp", queryInfo(req));
			Object result;
			if (TREE_REQUESTS.contains(event)) {
				result = treeRequest(event, item);
			} else if (!ScriptParseUtil.hasRunScript(sa)) {
				resp.sendError(HttpServletResponse.SC_NOT_FOUND, "no method " + method + " in " + logicClass);
				return;
			} else {
				result = ScriptParseUtil.runScript(sa).get("return");
			}
			if (result == null && event.startsWith("onShow")) {
				result = item.getProperties();
			}
			resp.setContentType("application/json;charset=UTF-8");
			resp.getWriter().write(toJson(result));
		} catch (RuntimeException e) {
			error = e.toString();
			throw e;
		} finally {
			log(logicClass + "." + method, System.currentTimeMillis() - start, error);
			ArteryThread.clearThreads();
			ParseContextManager.clear();
			ArteryRequestUtil.set(null, null);
		}
	}

	/** FormUtil.&lt;event&gt;(map, item), or (map) for searchClassCode */
	private static Map<Object, Object> treeRequest(String event, Item item) {
		Map<Object, Object> map = new HashMap<Object, Object>();
		try {
			if (event.equals("searchClassCode")) {
				FormUtil.searchClassCode(map);
			} else {
				FormUtil.class.getMethod(event, Map.class, Item.class).invoke(null, map, item);
			}
		} catch (InvocationTargetException e) {
			Throwable t = e.getTargetException();
			throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return map;
	}

	private static IQueryInfo queryInfo(HttpServletRequest req) {
		int page = Math.max(intParam(req, "currPageNo"), 1);
		int rows = intParam(req, "rowsPerPage");
		List<IFilterInfo> filters = new ArrayList<IFilterInfo>();
		for (Enumeration e = req.getParameterNames(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			if (name.startsWith("filter.") && StringUtils.isNotEmpty(req.getParameter(name))) {
				filters.add(new StringFilterInfo(name.substring("filter.".length()), req.getParameter(name)));
			}
		}
		ISortInfo[] sorts = StringUtils.isBlank(req.getParameter("sort")) ? new ISortInfo[0]
				: new ISortInfo[] { DefaultQueryInfo.sort(req.getParameter("sort"), req.getParameter("dir")) };
		return new DefaultQueryInfo(rows > 0, page, rows, filters.toArray(new IFilterInfo[filters.size()]), sorts);
	}

	private static int intParam(HttpServletRequest req, String name) {
		String v = req.getParameter(name);
		return StringUtils.isNumeric(v) && v.length() > 0 ? Integer.parseInt(v) : 0;
	}

	static String toJson(Object result) {
		if (result == null) {
			return "null";
		}
		if (result instanceof IPagableData) {
			IPagableData pd = (IPagableData) result;
			JSONObject o = new JSONObject();
			o.put("pageInfo", JSONObject.fromObject(pd.getPageInfo()));
			o.put("data", JSONArray.fromObject(pd.getData()));
			return o.toString();
		}
		if (result instanceof String || result instanceof Number || result instanceof Boolean) {
			return JSONUtils.valueToString(result);
		}
		if (result instanceof Collection || result.getClass().isArray()) {
			return JSONArray.fromObject(result).toString();
		}
		return JSONObject.fromObject(result).toString();
	}

	/** to the engine's log service (Spring bean "logService"), when there is one */
	private static void log(String operation, long cost, String error) {
		Object service = ArterySpringContext.findBean("logService");
		if (service instanceof ILogService) {
			((ILogService) service).saveBusinessLog(ArteryOrganUtil.getCurrUserInfo(), cost, error, operation);
		}
	}
}
