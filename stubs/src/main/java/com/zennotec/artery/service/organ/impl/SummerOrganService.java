package com.zennotec.artery.service.organ.impl;

import com.zennotec.artery.service.organ.IBaseOrgan;
import com.zennotec.artery.service.organ.ICorp;
import com.zennotec.artery.service.organ.IDept;
import com.zennotec.artery.service.organ.IOrganService;
import com.zennotec.artery.service.organ.IUser;
import com.zennotec.summer.support.organ.Corporation;
import com.zennotec.summer.support.organ.Department;
import com.zennotec.summer.support.organ.OrganizationEntry;
import com.zennotec.summer.support.organ.OrganizationFactory;
import com.zennotec.summer.support.organ.OrganizationTree;
import com.zennotec.summer.util.tree.INode;
import com.zennotec.summer.util.tree.ITree;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Artery form engine (host program): the engine's organization service, handed
 * on to summer's organization tree (OrganizationFactory). Unknown ids give null.
 */
public class SummerOrganService implements IOrganService {

	private static OrganizationTree tree() {
		return (OrganizationTree) OrganizationFactory.getOrganizationTree();
	}

	public ICorp getCorp(String id) {
		try {
			return (ICorp) wrap(tree().getCorporation(id));
		} catch (Exception e) {
			return null;
		}
	}

	public IDept getDept(String id) {
		try {
			return (IDept) wrap(tree().getDepartment(id));
		} catch (Exception e) {
			return null;
		}
	}

	public IUser getUser(String id) {
		try {
			return (IUser) wrap(tree().getEmployee(id));
		} catch (Exception e) {
			return null;
		}
	}

	/** the corporation at the tree's root; null for an empty tree */
	public IBaseOrgan getRootOrgan() {
		INode root = tree().root();
		return root.element() == null ? null : wrap(root);
	}

	public List<IBaseOrgan> getChildrenByCorpId(String corpId) {
		Entry corp = (Entry) getCorp(corpId);
		return corp == null ? new ArrayList<IBaseOrgan>() : children(corp.node);
	}

	public List<IBaseOrgan> getChildrenByDeptId(String deptId) {
		Entry dept = (Entry) getDept(deptId);
		return dept == null ? new ArrayList<IBaseOrgan>() : children(dept.node);
	}

	private static List<IBaseOrgan> children(INode node) {
		List<IBaseOrgan> list = new ArrayList<IBaseOrgan>();
		try {
			for (Object child : tree().children(node)) {
				list.add(wrap((INode) child));
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return list;
	}

	private static IBaseOrgan wrap(INode node) {
		Object e = node.element();
		return e instanceof Corporation ? new Corp(node) : e instanceof Department ? new Dept(node) : new User(node);
	}

	static class Entry implements IBaseOrgan {
		final INode node;

		Entry(INode node) {
			this.node = node;
		}

		private OrganizationEntry entry() {
			return (OrganizationEntry) node.element();
		}

		public String getId() {
			return entry().getId();
		}

		public boolean isValid() {
			return entry().isValid();
		}

		public String getShowName() {
			return entry().getName();
		}

		public IBaseOrgan getParent() {
			ITree t = tree();
			try {
				INode p = t.parent(node);
				return p == null || p.element() == null ? null : wrap(p);
			} catch (Exception e) {
				return null;
			}
		}
	}

	static class Corp extends Entry implements ICorp {
		Corp(INode node) {
			super(node);
		}
	}

	static class Dept extends Entry implements IDept {
		Dept(INode node) {
			super(node);
		}
	}

	static class User extends Entry implements IUser {
		User(INode node) {
			super(node);
		}
	}
}
