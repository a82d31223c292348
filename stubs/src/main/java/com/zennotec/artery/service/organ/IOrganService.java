package com.zennotec.artery.service.organ;

import java.util.List;

/**
 * Stand-in for the Artery form engine (host program): the organization tree.
 */
public interface IOrganService {

	List<IBaseOrgan> getChildrenByCorpId(String corpId);

	List<IBaseOrgan> getChildrenByDeptId(String deptId);

	ICorp getCorp(String id);

	IDept getDept(String id);

	IUser getUser(String id);

	IBaseOrgan getRootOrgan();
}
