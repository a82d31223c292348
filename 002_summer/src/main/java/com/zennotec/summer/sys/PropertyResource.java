/*
 * Caches ResourceBundles by bundle name, with one instance per context class loader, and reloads a
 * bundle when FileMonitor reports that its file changed. loadResource records the bundle list and
 * the deployment directory, then loads the three framework bundles. It next loads the business
 * bundles and registers this object as the listener for their files, and finally sets the JAAS
 * login configuration property. getResource reads through the instance for the calling thread's
 * class loader.
 */
package com.zennotec.summer.sys;

import com.zennotec.summer.util.io.FileChangedListener;
import com.zennotec.summer.util.io.FileMonitor;

import java.io.File;
import java.io.FileFilter;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import org.apache.commons.beanutils.ContextClassLoaderLocal;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.MessageResources;

/**
 * 资源文件缓存器
 * <p>
 * 载入系统标准资源文件（props.summer-url、props.summer-query、props.summer-file）
 * 以及业务系统资源文件，业务系统资源文件被修改后将自动重新载入。
 */
public class PropertyResource implements FileChangedListener {
	
	/**
	 * 系统URL资源
	 */
	public final static String RESOURCE_URL = "props.summer-url";

	/**
	 * 系统查询语句资源
	 */
	public final static String RESOURCE_QUERY = "props.summer-query";
	
	/**
	 * 系统file资源
	 */
	public final static String RESOURCE_FILE = "props.summer-file";
	
	/**
	 * 用户URL资源
	 */
	public final static String RESOURCE_USER_URL = "props.url";
	
	/**
	 * 用户file资源
	 */
	public final static String RESOURCE_USER_FILE = "props.file";
	
	/**
	 * 用户query资源
	 */
	public final static String RESOURCE_USER_QUERY = "props.query";
	
	protected final static int CHECK_PERIOD = 3000;
	
	/**
	 * Each context class loader gets its own lazily created instance, so separate web applications
	 * sharing this class keep separate caches.
	 */
	private final static ContextClassLoaderLocal instanceByClassLoader = new ContextClassLoaderLocal(){
		protected Object initialValue() {
			return new PropertyResource();
		}
	};
	/**
	 * A plain static, unlike the cached bundles: created once when the class initialises and
	 * shared by every class loader that sees it.
	 */
	public final static MessageResources MESSAGE = MessageResources.getMessageResources(GlobalKey.KEY_MESSAGE);
	protected Map resource = new HashMap();
	protected String path;
	protected String context;
    protected boolean disabledListener=false;
    
	protected PropertyResource() {
	}
	/**
	 * 资源文件加载监听处理
	 * @param fileName 资源文件名称
	 */
	public void fileChanged(String fileName) {
		logger.info("resource : "+fileName+" have been changed, reloading it.....");
		// FileMonitor reports the file path; the bundle is props.<file name without .properties>
		String name = new File(fileName).getName();
		// getBundle caches bundles, so without clearing the cache addProperty would get the stale
		// bundle back.
		ResourceBundle.clearCache();
		addProperty("props." + name.substring(0, name.indexOf(".properties")));
		logger.info("resource : "+fileName+" reloaded ok!");
	}
	
	/**
	 * 系统资源准备
	 */
	protected void loadSummerRequiredResource(){
		logger.info("loading application resource....");
		addProperty(RESOURCE_URL);
		addProperty(RESOURCE_QUERY);
		addProperty(RESOURCE_FILE);
		logger.info("resource loaded ok !");
	}
	
	/**
	 * 业务系统资源准备
	 */
	protected void loadBussinessRequiredResource() {
		try {
			// Four cases on context and path. With only context, the deployment directory is
			// scanned; with neither, an error is logged. With only path, the listed bundles are
			// loaded without being watched; with both, they are loaded and their files are
			// watched.
			if(context != null && path==null){
				File file = new File(context + File.separatorChar + "WEB-INF" +
						File.separatorChar + "classes" + File.separatorChar +
						"props");
				// If the directory is missing, listFiles returns null and the exception from
				// props.length is logged by the outer catch.
				File[] props = file.listFiles(new FileFilter(){
					public boolean accept(File file) {
						return file.getName().endsWith(".properties");
					}
				});
				for ( int i = 0; i< props.length; i++){
					String fileName = props[i].getName();
					// Names starting with application, locale variants included, belong to the
					// props.application bundle behind MESSAGE and are skipped; e.g.
					// query.properties becomes bundle props.query.
					if(!fileName.startsWith("application")){
						String propName = "props." +  fileName.substring(0, fileName.indexOf(".properties"));
						//载入propertyFile
						try {
							addProperty(propName);
							FileMonitor.getInstance().addFileChangeListener(this, props[i], CHECK_PERIOD);
						}catch(Exception e){
							logger.error("Cannot load resource: " + fileName,e);
						}
					}
				}
			} else if(context == null && path==null){
			   throw new Exception("Cannot find properties resource , system must be wrong!");	
			}else if(context == null && path!=null){		
				String[] paths =path.split(";");
				for(int i =0; i<paths.length ;i++){
					// There is no catch per entry here, so the first bundle that fails to load
					// stops the remaining entries.
					addProperty(paths[i]);
				}
			}else if(context != null && path != null){
				String[] paths =path.split(";");
				for(int i =0; i<paths.length ;i++){
					try {
					// e.g. props.url is loaded, then /props/url.properties is looked up on the
					// classpath and watched.
					addProperty(paths[i]);
					// The bundle's properties file on the classpath is watched; a failure here
					// affects only this entry.
					FileMonitor.getInstance().addFileChangeListener(this, PropertyResource.class.getResource("/" + paths[i].replace('.', '/') + ".properties").getFile(), CHECK_PERIOD);
				}catch(Exception e){
					logger.error("Cannot load resource: " + paths[i],e);
				}
				}
			}
		} catch (Exception e) {
			logger.error("Load resource: error!",e);
		}
	}
	
	protected void setEnvironment() {
		Properties props = System.getProperties();
		// An existing system property wins. Otherwise the props.config value is used, then the
		// classpath /SummerLogin.config; if neither exists, the property stays unset. Reads
		// SysConfiguration, so its init must have run.
		if (null == props.getProperty(GlobalKey.LOGIN_CONFIG)) {	
			String config = null;
			try {
				config = SysConfiguration.getInstance().getProperty(
						GlobalKey.LOGIN_CONFIG);
			} catch (MissingResourceException mre) {
				logger.info(GlobalKey.LOGIN_CONFIG + ": Not Configured.");
			}
			if ( null != config && !"".equalsIgnoreCase(config.trim())) {
				props.setProperty(GlobalKey.LOGIN_CONFIG, config);
			} else {
				URL url = PropertyResource.class.getResource(GlobalKey.LOGIN_CONFIG_MODULE);
				if ( null != url) {
					props.setProperty(GlobalKey.LOGIN_CONFIG, url.getFile());
				}
			}
		}
	}

	protected void addProperty(String propName){
		// Removing first means a failed getBundle leaves no entry, so later lookups return null
		// rather than the old bundle.
		resource.remove(propName);
		ResourceBundle bundle = ResourceBundle.getBundle(propName);
		resource.put(propName, bundle);
	}
	/**
	 * 载入资源文件
	 * @param path 资源路径
	 * @param context 业务系统部署路径
	 */
	public void loadResource(String path,String context) {
		this.path=path;
		this.context=context;
		
		loadSummerRequiredResource();
		loadBussinessRequiredResource();
		setEnvironment();
	}
	
	/**
	 * 查找资源文件
	 * @param key 资源文件名
	 * @return resource Bundle
	 */
	protected ResourceBundle findResource(String key) {
		ResourceBundle resource = (ResourceBundle) this.resource.get(key);
		return resource;
	}
	/**
	 * 获取资源文件实例
	 * @return PropertyResource
	 */
	public static PropertyResource getInstance(){
		PropertyResource _this = (PropertyResource) instanceByClassLoader.get();
		return _this;
	}
	/**
	 * 获取资源文件
	 * @param key 资源文件key
	 * @return resource Bundle
	 */
	public static ResourceBundle getResource(String key) {
		return getInstance().findResource(key);
	}
	/**
	 * Static fields initialise in textual order, so this is assigned after MESSAGE. Instances are
	 * created only lazily through getInstance, after class initialisation, so the logging methods
	 * see it set.
	 */
	private static final Log logger = LogFactory.getLog(PropertyResource.class);
}
