package com.zennotec.summer.support.datadic;

import com.zennotec.summer.support.datadic.memory.ITableInfo;

import java.util.Hashtable;

/**
 * 
 * <p>数据字典管理服务接口</p>
 */
public interface IDataDic {

	/**
	 * 设置配置文件
	 * @param cfgName
	 */
	public void setCfgName(String cfgName);

	/**
	 * 加载默认数据字典表
	 * @throws Exception
	 */
	public void loadDefaultTables() throws Exception;

	/**
	 * 加载指定配置文件中的数据字典表
	 * @param cfgName 配置文件名
	 * @throws Exception
	 */
	public void loadTables(String cfgName) throws Exception;

	/**
	 * 获取数据字典表指定表名信息
	 * @param tableName
	 * @return ITableInfo 表信息
	 */
	public ITableInfo getTable(String tableName);

	/**
	 * 根据表在数据库中的名称获取数据字典表信息
	 * @param dbTableName
	 * @return ITableInfo 表信息
	 */
	public ITableInfo getTableByDBName(String dbTableName);

	/**
	 * 通过字段类型名称获取字段类型的编号
	 * @param fldTypeName
	 * @return int 字段类型
	 */
	public int getFldTypeNum(String fldTypeName);

	/**
	 * 通过字段类型的编号获取字段类型名称
	 * @param fldTypeNum
	 * @return String 字段类型名称
	 */
	public String getFldType(int fldTypeNum);

	/**
	 * 返回数据字典的字段类型一览表
	 * @return Hashtable 数据字典的字段类型一览表
	 */
	public Hashtable getFldTypes();

	/**
	 * 设置显示用字符集
	 * @param charset
	 */
	public void setViewCharset(String charset);

	/**
	 * 在数据字典配置文件中保存指定表的配置
	 * @param tableInfo
	 * @param configName
	 * @throws Exception
	 */
	public void saveTable(ITableInfo tableInfo, String configName)
			throws Exception;

	/**
	 * 创建虚拟表
	 * @param tableName 表名
	 * @param keyFields 主键字段的列表
	 * @return ITableInfo
	 */
	public ITableInfo createVirtualTableInfo(String tableName,
			String[] keyFields);

}
