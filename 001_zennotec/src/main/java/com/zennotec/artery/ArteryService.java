/*
 * Static entry point that hands out the platform's service objects without holding any state of
 * its own. Each getter only forwards: the general lookups go to ArteryBaseService, most module
 * services come from their module's util class, and the class-code and build services are fetched
 * by a fixed bean name through getServiceByName and then cast. Nothing is cached here, so every
 * call repeats the underlying lookup and returns whatever the delegate returns, null included. The
 * class is marked deprecated, and its javadocs point callers to the util classes instead.
 */
package com.zennotec.artery;

import com.zennotec.artery.service.build.IBuildService;
import com.zennotec.artery.service.classcode.IClassCodeService;
import com.zennotec.artery.service.dict.IDictService;
import com.zennotec.artery.service.dict.util.ArteryDictUtil;
import com.zennotec.artery.service.normalcode.INormalCodeService;
import com.zennotec.artery.service.normalcode.util.ArteryNormalCodeUtil;
import com.zennotec.artery.service.organ.IOrganService;
import com.zennotec.artery.service.organ.util.ArteryOrganUtil;
import com.zennotec.artery.service.plugin.IPluginService;
import com.zennotec.artery.service.plugin.util.ArteryPluginUtil;
import com.zennotec.artery.service.right.IRightService;
import com.zennotec.artery.service.right.util.ArteryRightUtil;
import com.zennotec.artery.service.role.IRoleService;
import com.zennotec.artery.service.role.util.ArteryRoleUtil;
import com.zennotec.artery.service.subsys.ISystemService;
import com.zennotec.artery.service.subsys.util.ArterySystemUtil;
import com.zennotec.artery.service.theme.IThemeService;
import com.zennotec.artery.service.theme.util.ArteryThemeUtil;
import com.zennotec.artery.services.component.IComponentService;
import com.zennotec.artery.services.config.IConfigService;
import com.zennotec.artery.services.datasource.IDataSourceService;
import com.zennotec.artery.services.repo.IRepoService;

/**
 * Artery业务层服务类(所有后台接口聚集的地方)
 * 
 * @deprecated
 */

@Deprecated
public class ArteryService {
	
	/**
	 * 根据spring service bean名称获得spring bean对象
	 * @param key bean名称
	 * @return
	 */
	public static Object getServiceByName(String key) {
		// The key is passed on unchanged and the result is untyped, so callers must cast it
		// themselves, as getClassCodeService and getBuildService do.
		return ArteryBaseService.getServiceByName(key);
	}
	
	/**
	 * <pre>
	 * 建议前台不要直接调用该service<br/>
	 * 获取配置文件服务
	 * </pre>
	 * @return
	 */
	public static IConfigService getConfigService() {
		// Returns exactly what ArteryBaseService.getConfigService returns; this method is only a
		// forwarding alias.
		return ArteryBaseService.getConfigService();
	}
		
	
	/**
	 * <pre>
	 * 获取文档仓库服务<br/>
	 * 1、请调用ArteryRepoUtil，减少方法的耦合度.如果个别方法本工具类没有提供，<br/>
	 * 那么请来这里找<br/>
	 * 2、改接口的返回值，在有些情况下，会有个反复改造的机会<br/>
	 * </pre>
	 */	
	public static IRepoService getRepoService() {
		return ArteryBaseService.getRepoService();
	}
	
	/**
	 * <pre>
	 * 获得数据源服务<br/>
	 * 1、请调用ArteryDataSourceUtil，减少方法的耦合度.如果个别方法本工具类没有提供，<br/>
	 * 那么请来这里找<br/>
	 * 2、由于数据源具有复杂逻辑，数据设计不建议使用第二套。<br/>
	 * </pre>
	 */
	public static IDataSourceService getDataSourceService(){
		// The service comes from ArteryBaseService, like the repository and component services
		// around it, rather than from the ArteryDataSourceUtil class named in the javadoc.
		return ArteryBaseService.getDataSourceService();
	}
	
	/**
	 * 获得组件包服务
	 */
	public static IComponentService getComponentService() {
		return ArteryBaseService.getComponentService();
	}
	
	/**
	 * <pre>
	 * 获得组织结构服务<br/>
	 * 1、请调用ArteryOrganUtil，减少方法的耦合度.如果个别方法本工具类没有提供，<br/>
	 * 那么请来这里找
	 * </pre>
	 * @return
	 */
	public static IOrganService getOrganService() {
		// From here on, most getters go through the module's util class, which is the same
		// accessor the javadoc asks callers to use directly.
		return ArteryOrganUtil.getOrganService();
	}
	
	/**
	 * <pre>
	 * 获得字典服务<br/>
	 * 1、请调用ArteryDictUtil，减少方法的耦合度.如果个别方法本工具类没有提供，
	 * 那么请来这里找</pre>
	 * @return
	 */
	public static IDictService getDictService() {
		return ArteryDictUtil.getDictService();
	}
	
	/**
	 * <pre>
	 * 获得插件服务<br/>
	 * 1、请调用ArteryPluginUtil，减少方法的耦合度.如果个别方法本工具类没有提供，<br/>
	 * 那么请来这里找</pre>
	 * @return
	 */
	public static IPluginService getPluginService() {
	   return ArteryPluginUtil.getPluginService();	
	}

	/**
	 * <pre>
	 * 获得制度常量服务<br/>
	 * 1、请调用ArteryNormalCodeUtil，减少方法的耦合度.如果个别方法本工具类没有提供，<br/>
	 * 那么请来这里找</pre>
	 * @return
	 */
	public static INormalCodeService getNormalCodeService(){
		return ArteryNormalCodeUtil.getNormalCodeService();		
	}
	
	/**
	 * <pre>
	 * 获得类代码服务<br/>
	 * 1、请调用ArteryClassCodeUtil，减少方法的耦合度.如果个别方法本工具类没有提供，<br/>
	 * 那么请来这里找</pre>
	 * @return
	 */
	public static IClassCodeService getClassCodeService(){
		// The fixed name "classCodeService" must match a registered bean; a bean of any other type
		// fails this cast with ClassCastException, while a null result passes through as null.
		return (IClassCodeService)ArteryBaseService.getServiceByName("classCodeService");
	}
	
	/**
	 * <pre>
	 * 获得权限服务<br/>
	 * 1、请调用ArteryRightUtil，减少方法的耦合度.如果个别方法本工具类没有提供，<br/>
	 * 那么请来这里找
	 * </pre>
	 * @return
	 */
	public static IRightService getRightService(){
		return ArteryRightUtil.getRightService();
	}
	/**
	 * <pre>
	 * 获得角色模板服务<br/>
	 * 1、请调用ArteryRoleUtil，减少方法的耦合度.如果个别方法本工具类没有提供，<br/>
	 * 那么请来这里找
	 * </pre>
	 * @return
	 */
	public static IRoleService getRoleService(){
        return ArteryRoleUtil.getRoleService();      
    }
	
    /**
     * <pre>
     * 获得主题服务<br/>
     * 1、请调用ArteryThemeUtil，减少方法的耦合度.如果个别方法本工具类没有提供，<br/>
     * 那么请来这里找
     * </pre>
     * @return
     */
	public static IThemeService getThemeService (){		
	   return ArteryThemeUtil.getThemeService();
	}
	/**
	 * <pre>
	 * 获得子系统服务<br/>
	 * 1、请调用ArterySystemUtil，减少方法的耦合度.如果个别方法本工具类没有提供，<br/>
	 * 那么请来这里找
	 * </pre>
	 * @return
	 */
	public static ISystemService getSystemService(){
        return ArterySystemUtil.getSystemService();
    }	
	/**
	 * <pre>
	 * 获得自适应服务<br/>
	 * 1、请调用ArteryBuildUtil，减少方法的耦合度.如果个别方法本工具类没有提供，<br/>
	 * 那么请来这里找
	 * </pre>
	 * @return
	 */
	public static IBuildService getBuildService(){
		// Looked up by the fixed name "arteryBuildService"; as with getClassCodeService, a bean of
		// the wrong type fails the cast and a null result passes through.
		return (IBuildService)ArteryBaseService.getServiceByName("arteryBuildService");
	}
}
