package com.zennotec.artery.service.role.util;

import com.zennotec.artery.ArteryBaseService;
import com.zennotec.artery.service.role.IRoleService;

/**
 * Stand-in for the Artery form engine (host program): looks the service up as the Spring bean "roleService".
 */
public class ArteryRoleUtil {

	public static IRoleService getRoleService() {
		return (IRoleService) ArteryBaseService.getServiceByName("roleService");
	}
}
