package com.zennotec.artery.service.dict.util;

import com.zennotec.artery.ArteryBaseService;
import com.zennotec.artery.service.dict.IDictService;

/**
 * Stand-in for the Artery form engine (host program): looks the service up as the Spring bean "dictService".
 */
public class ArteryDictUtil {

	public static IDictService getDictService() {
		return (IDictService) ArteryBaseService.getServiceByName("dictService");
	}
}
