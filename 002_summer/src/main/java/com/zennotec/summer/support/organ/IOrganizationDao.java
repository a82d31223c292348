package com.zennotec.summer.support.organ;

import com.zennotec.summer.support.organtree.IOrganEntry;

import java.util.List;

/**
 * 机构数据访问接口 用于获取各类机构对象信息
 */
public interface IOrganizationDao {

	/**
	 * 准备开始查询 reload时候获取必要信息
	 */
	void prepare();

	/**
	 * 查询完成 在请求结束时候调用 不再使用该Dao对象，即将被销毁
	 */
	public void queryEnd();

	/**
	 * 获得根单位对象
	 */
	public Corporation getRootCorporation();

	/**
	 *获得机构对象下属的子对象
	 */
	public List queryChildren(IOrganEntry entry);


}
