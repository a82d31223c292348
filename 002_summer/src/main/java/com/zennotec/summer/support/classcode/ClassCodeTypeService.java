/*
 * Loads the code type configurations from the `classcode-config.xml` resource through
 * `ClassCodeConfiguration` in the constructor and on `reload`. `ClassCodeService` then asks for
 * one type's settings map by id.
 */
package com.zennotec.summer.support.classcode;

import com.zennotec.summer.util.cache.AbstractCacheImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: ClassCodeTypeService
 */
public class ClassCodeTypeService extends AbstractCacheImpl {

    /**
     * 代码类型配置文件
     */
    private String resource = "/classcode-config.xml";

    private Map classCodeType = new HashMap();

    public ClassCodeTypeService() {
	super();
	init();
    }

    public void reload() {
	init();
    }

    /**
     * 初始化代码类型
     */
    public synchronized void init() {

	ClassCodeConfiguration config = new ClassCodeConfiguration();
	config.load(resource);
	// The whole map is replaced, so types removed from the file disappear after reload.
	classCodeType = config.getClassCodeTypeMap();
    }

    /**
     * 获取树的配置信息
     * 
     * @param classCodeTypeId
     *                树的id
     * @return Map
     */
    public Map getClassCodeTypeMap(String classCodeTypeId) {
	// Returns null for an id not present in the configuration.
	return (Map) classCodeType.get(classCodeTypeId);
    }
}
