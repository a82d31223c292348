/*
 * Two paged queries for the departments of the unit named by request parameter corpId. The HQL
 * query returns Dept objects and the SQL query returns ID and NAME columns. Both pass the
 * IQueryInfo on, so the caller controls paging, filtering and sorting.
 */
package com.zennotec.summer.example;

import com.zennotec.artery.parse.dataset.domain.IQueryInfo;
import com.zennotec.artery.parse.support.LogicClass;

/**
 * 示例应用的表单逻辑类: 单位corpId的部门, 由表单引擎的数据集按查询条件(分页、过滤、排序)经arteryDAO查询
 */
public class DeptLogic extends LogicClass {

	/** HQL, 行为部门对象 */
	public Object ds_rs1(IQueryInfo qp) {
		return getArteryDao().queryPageDataByHql("from com.zennotec.summer.support.organ.impl.Dept d where d.corpId = ? order by d.id",
				new Object[] { getParamString("corpId") }, qp);
	}

	/** SQL, 行为列ID、NAME */
	public Object dsSql_rs1(IQueryInfo qp) {
		return getArteryDao().queryPageDataBySql("select ID, NAME from SUMMER_DEPT where CORP_ID = ? order by ID",
				new Object[] { getParamString("corpId") }, qp);
	}
}
