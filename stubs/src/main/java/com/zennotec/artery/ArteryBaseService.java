package com.zennotec.artery;

import com.zennotec.artery.services.component.IComponentService;
import com.zennotec.artery.services.config.IConfigService;
import com.zennotec.artery.services.datasource.IDataSourceService;
import com.zennotec.artery.services.repo.IRepoService;

/**
 * Stand-in for the Artery form engine (host program): the engine's services are Spring beans,
 * looked up by name.
 */
public class ArteryBaseService {

	public static Object getServiceByName(String key) {
		return ArterySpringContext.getBean(key);
	}

	public static IConfigService getConfigService() {
		return (IConfigService) getServiceByName("configService");
	}

	public static IRepoService getRepoService() {
		return (IRepoService) getServiceByName("repoService");
	}

	public static IDataSourceService getDataSourceService() {
		return (IDataSourceService) getServiceByName("dataSourceService");
	}

	public static IComponentService getComponentService() {
		return (IComponentService) getServiceByName("componentService");
	}
}
