/*
 * Base class for page logic classes: its methods pass request, session and form parameters, Spring
 * beans, the current user, the default data source and the servlet request and response on to
 * static framework utilities. It keeps no state of its own apart from a logger and a reference to
 * the shared LogicClassContext.
 */
package com.zennotec.artery.parse.support;

import com.zennotec.artery.ArteryDao;
import com.zennotec.artery.ArterySpringContext;
import com.zennotec.artery.form.IParseContext;
import com.zennotec.artery.form.manager.ParseContextManager;
import com.zennotec.artery.parse.support.context.LogicClassContext;
import com.zennotec.artery.service.organ.IUser;
import com.zennotec.artery.service.plugin.util.ArteryPluginUtil;
import com.zennotec.artery.services.datasource.ArteryDataSourceUtil;
import com.zennotec.artery.services.datasource.DataSourceInfo;
import com.zennotec.artery.util.ArteryParamUtil;
import com.zennotec.artery.util.ArteryRequestUtil;
import com.zennotec.artery.util.ArterySessionUtil;

import java.util.Date;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.multipart.commons.CommonsMultipartFile;

public class  LogicClass {
	/**
	 * The logger is named after the runtime subclass, because getClass() is called on the
	 * instance.
	 */
	protected final Logger logger = LoggerFactory.getLogger(getClass());
	/**
	 * Holds the instance returned by LogicClassContext.getInstance(), so every logic class refers
	 * to the same context object.
	 */
	protected LogicClassContext Artery = LogicClassContext.getInstance();
	
	/**
	 * 功能:获取默认数据源的JdbcTemplate
	 * 
	 * @return
	 */
	@Deprecated
	public JdbcTemplate getJdbcTemplate(){
		// Each call creates a new JdbcTemplate over the default data source.
		DataSourceInfo dsi = ArteryDataSourceUtil.getDataSourceInfoDefault();		
		JdbcTemplate jt = new JdbcTemplate(dsi.getDataSource());
		return jt;
	}
	
	/**
	 * 功能: 获取ServletContext对象。
	 * @return ServletContext对象。
	 */
	@Deprecated
	public ServletContext getServletContext(){
		return ArterySpringContext.getServletContext();
	}
	
	/**
	 * 功能:获取spring bean.
	 * 
	 * @param beanName
	 * @return
	 */
	@Deprecated
	public static Object getBean(String beanName) {
		return ArterySpringContext.getBean(beanName);
	}
	
	/**
	 * 功能:取session,request,response等参数
	 * 
	 * @param key
	 *            session,request,response参数名
	 * @return
	 */
	@Deprecated
	public Object getParameter(String key) {
		return ArteryParamUtil.get(key);
	}

	/**
	 * 功能:设置session,request,response参数值
	 * 
	 * @param key
	 *            参数名
	 * @param value
	 *            参数值
	 */
	@Deprecated
	public void setParameter(String key, Object value) {
		ArteryParamUtil.set(key, value);
	}

	/**
	 * 功能:取session,request,response字符类型参数
	 * 
	 * @param key
	 *            session,request,response参数名
	 * @return
	 */
	@Deprecated
	public String getParamString(String key) {
		return ArteryParamUtil.getString(key);
	}

	/**
	 * 功能:取session,request,response长整类型参数
	 * 
	 * @param key
	 *            session,request,response参数名
	 * @return
	 */
	@Deprecated
	public long getParamLong(String key) {
		return ArteryParamUtil.getLongValue(key);
	}
	
	/**
	 * 功能:取session,request,response短整类型参数
	 * 
	 * @param key
	 *            session,request,response参数名
	 * @return
	 */
	@Deprecated
	public short getParamShort(String key) {
		return ArteryParamUtil.getShortValue(key);
	}

	/**
	 * 功能:取session,request,response整型类型参数
	 * 
	 * @param key
	 *            session,request,response参数名
	 * @return
	 */
	@Deprecated
	public int getParamInt(String key) {
		return ArteryParamUtil.getInt(key);
	}

	/**
	 * 功能:取session,request,response浮点类型参数
	 * 
	 * @param key
	 *            session,request,response参数名
	 * @return
	 */
	@Deprecated
	public double getParamDouble(String key) {
		return ArteryParamUtil.getDoubleValue(key);
	}

	/**
	 * 功能:取session,request,response单浮点类型参数
	 * 
	 * @param key
	 *            session,request,response参数名
	 * @return
	 */
	@Deprecated
	public float getParamFloat(String key) {
		return ArteryParamUtil.getFloatValue(key);
	}
	
	/**
	 * 功能:取session,request,response布尔型参数
	 * 
	 * @param key
	 *            session,request,response参数名
	 * @return
	 */
	@Deprecated
	public boolean getParamBoolean(String key) {
		return ArteryParamUtil.getBooleanValue(key);
	}
	
	/**
	 * 功能:取session,request,response日期参数
	 * 
	 * @param key
	 *            session,request,response参数名
	 * @return
	 */
	@Deprecated
	public Date getParamDate(String key) {
		return ArteryParamUtil.getDate(key);
	}
	
	/**
	 * 功能:取session,request,response日期时间参数
	 * 
	 * @param key
	 *            session,request,response参数名
	 * @return
	 */
	@Deprecated
	public Date getParamDateTime(String key) {
		return ArteryParamUtil.getDateTime(key);
	}

	/**
	 * 功能: 根据属性名字取form属性的值。
	 * 
	 * @param key String form属性的名字
	 * @return CommonsMultipartFile form属性的值。
	 */
	@Deprecated
	public CommonsMultipartFile getParamFile(String key) {
		return ArteryParamUtil.getFileObject(key);
	}
	
	/**
	 * 功能: 上传文件列表
	 * @param key String key值
	 * @return
	 */
	@Deprecated
	public List getParamFileList(String key) {
		return ArteryParamUtil.getFileList(key);
	}

	/**
	 * 功能: 取选择树数据。
	 * @param key key
	 * @return 返回结果
	 */
	@Deprecated
	public List getParamTree(String key) {
		return ArteryPluginUtil.getCascadeTree(key);
	}
	
	/**
	 * Fills an object of the given class from the parameters stored under name, using
	 * ArteryParamUtil.getPojo.
	 */
	@Deprecated
	public Object registerProperty(String name, Class clazz) {
		return ArteryParamUtil.getPojo(clazz, name);
	}

	/**
	 * 功能:将request,session参数注册给对象实体destBean
	 * 
	 * @param name
	 *            带注册参数属性名
	 * @param destBean
	 *            注册对象实体
	 */
	@Deprecated
	public Object registerProperty(String name, Object destBean) {
		return ArteryParamUtil.getPojo(destBean, name);
	}
	
	/**
	 * Ignores blank scripts. Any other script is appended to the current parse context's extra
	 * script inside a $(function(){ ... }) wrapper, so it runs once the page is ready.
	 */
	@Deprecated
	protected void createOnLoadEvent(String script) {
		if (StringUtils.isBlank(script)) {
			return;
		}
		IParseContext context  = ParseContextManager.getCurrentContext();
		context.getExtraScript().append("$(function(){\n");
		context.getExtraScript().append(script);
		context.getExtraScript().append("\n});\n");
	}
	
	@Deprecated
	public IUser getUserInfo() {
		return ArterySessionUtil.getCurrentUser();
	}

	/**
	 * 功能:获取ArteryDao对象
	 * 
	 * @return ArteryDao对象
	 */
	@Deprecated
	public static ArteryDao getArteryDao() {
		// Looks up the Spring bean named "arteryDAO" and casts it.
		return (ArteryDao) getBean("arteryDAO");
	}
	

	/**
	 * Returns null when the parameter is absent, a String[] value as it is, and a single value as
	 * a one-element array. Any other value type fails the cast to String with a
	 * ClassCastException.
	 */
	protected String[] getParaments(String key) {
		Object value = getParameter(key);
		if (value == null) {
			return null;
		}
		if (value instanceof String[]) {
			// Reads the parameter a second time instead of casting value.
			return (String[]) getParameter(key);
		}
		return new String[] { (String) value };
	}
	
	protected HttpServletRequest getHttpRequest(){
		return ArteryRequestUtil.getRequest();
	}
	
	protected HttpServletResponse getHttpResponse(){
		return ArteryRequestUtil.getResponse();
	}
}
