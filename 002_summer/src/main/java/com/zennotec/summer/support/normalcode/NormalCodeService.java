/*
 * Keeps an in-memory dictionary of main codes and their sub codes, built from the DAO. init pairs
 * each main code with the sub codes that name it and links parents for codes that
 * CodeHelper.isClass accepts. It then fills m_hashCode, from main code to INormalCode, and
 * codeList, from main code to its sub codes sorted by order. Lookups, init and reload are
 * synchronized on the instance, and reload clears both maps before calling init again.
 */
package com.zennotec.summer.support.normalcode;

import com.zennotec.summer.support.classcode.CodeHelper;
import com.zennotec.summer.sys.AppContext;
import com.zennotec.summer.util.cache.AbstractCacheImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * NormalCodeService,第一组HashMap存放所有主编号的主编号对象，key为主编号，value为主编号对象；
 * 第二组存放某个主编号下的所有子编号List；
 */
public class NormalCodeService extends AbstractCacheImpl {
	/**
	 * 所有的NormalCode的HashMap,key为主编码，value为NormalCode对象；
	 * 利用此HashMap，主编码为key可以快速找到相应的NormalCode对象；
	 */
	protected HashMap m_hashCode = new HashMap();

	/**
	 * Maps each main code to a List of INormalSubCode sorted ascending by getOrder; getSubCodeList
	 * and BitCodeUtil read from here, not from the main code's own map.
	 */
	protected HashMap codeList = new HashMap();

	/**
	 * 实际载入DB中的所有normal code
	 */
	private INormalCodeDAO loaderDAO = null;

	public INormalCodeDAO getLoaderDAO() {
		// Falls back to the normalCodeDAO bean of the Spring context when no DAO was injected.
		if (loaderDAO == null) {
			loaderDAO = (INormalCodeDAO) AppContext.getInstance()
					.getSpringContext().getBean("normalCodeDAO");
		}

		return loaderDAO;
	}

	public void setLoaderDAO(INormalCodeDAO loaderDAO) {
		this.loaderDAO = loaderDAO;
	}

	public NormalCodeService() {
		super();
	}

	public synchronized void reload() {
		if (!m_hashCode.isEmpty()) {
			m_hashCode.clear();
		}
		if (!codeList.isEmpty()) {
			codeList.clear();
		}
		init();
	}

	/**
	 * 域词典初始化,读入所有主编码和子编码记录，将主编码写入m_hashCode
	 */
	public synchronized void init() {
		INormalCodeDAO dao = getLoaderDAO();
		if (null == dao) {
			return;
		}
		// Both lists are loaded before the empty check; an empty main-code result returns and
		// leaves the maps as they were. Each main code scans every sub code and matches main codes
		// case-insensitively, so the cost grows with main count times sub count, and each main
		// code's getCode must be non-null.
		List lstNormalCode = dao.loadCode();
		List lstNormalSubCode = dao.loadSubCode();
		if (null == lstNormalCode || lstNormalCode.size() <= 0)
			return;
		int size = lstNormalCode.size();
		for (int i = 0; i < size; i++) {
			INormalCode normalCode = (INormalCode) lstNormalCode.get(i);
			/** 在主编码中加入子编码 */
			for (int j = 0; lstNormalSubCode != null
					&& j < lstNormalSubCode.size(); j++) {
				INormalSubCode subCode = (INormalSubCode) lstNormalSubCode
						.get(j);
				if (normalCode.getCode().equalsIgnoreCase(
						subCode.getMainCode())) {
					normalCode.addSubCode(subCode);
				}
			}

			/** 对子编码进行排序，排序顺序为排列编号顺序 */
			if (CodeHelper.isClass(normalCode)) {
				// Only class-type codes get parent links and hasChild flags derived from level
				// info; both branches then build the sorted list.
				parseParentCode(normalCode);
				sortByOrder(normalCode);
			} else {
				sortByOrder(normalCode);
			}

			/** 放入HashMap */
			m_hashCode.put(normalCode.getCode(), normalCode);
		}

	}

	/**
	 * 返回主编码对应的名称
	 * 
	 * @param sMainCode
	 *           主编号
	 * @return 主编号所对应的名称，如果找不到对应的主编号，返回空串
	 */
	public synchronized String transMainCode(String sMainCode) {
		String sName = "";

		INormalCode codeMain = (INormalCode) m_hashCode.get(sMainCode);
		if (codeMain != null) {
			sName = codeMain.getName();
		}
		return sName;
	}

	/**
	 * 返回给定主编码和子编码所对应的名称
	 * 
	 * @param sMainCode
	 *           主编号
	 * @param sSubCode
	 *           子编号
	 * @return 对应主编号和子编号的名称，如果对应主编号或子编号找不到/为null，返回空串
	 */
	public synchronized String transCode(String sMainCode, String sSubCode) {
		String sName = "";

		INormalCode codeMain = (INormalCode) m_hashCode.get(sMainCode);
		HashMap subCode = null;
		if (codeMain != null) {
			subCode = codeMain.getSubCodes();
		}
		if (subCode != null) {
			INormalSubCode codeSub = (INormalSubCode) subCode.get(sSubCode);
			if (codeSub != null) {
				sName = codeSub.getName();
			}
		}
		return sName;
	}

	/**
	 * 根据主编码得到相应的主编码对象
	 * 
	 * @param sMainCode
	 *           主编号
	 * @return INormalCode
	 */
	public synchronized INormalCode getNormalCode(String sMainCode) {
		return (INormalCode) m_hashCode.get(sMainCode);
	}

	/**
	 * 请求主编号列表
	 * 
	 * @return INormalCode[]
	 */
	public synchronized INormalCode[] getMainCodeList() {
		// Array order follows HashMap iteration and is not sorted.
		INormalCode codeMain[] = new INormalCode[m_hashCode.size()];
		Iterator iterMain = m_hashCode.values().iterator();
		int i = 0;
		while (iterMain.hasNext()) {
			codeMain[i] = (INormalCode) iterMain.next();
			i++;
		}
		return codeMain;
	}

	/**
	 * 根据主编号得到相应的排序后的子编号列表
	 * 
	 * @param sMainCode
	 *           主编号
	 * @return List<INormalSubCode>
	 */
	public synchronized List getSubCodeList(String sMainCode) {
		// Returns the stored list itself, or null for a main code that init never processed.
		return (List) codeList.get(sMainCode);
	}

	/**
	 * 请求相应主编号下的子编号个数
	 * 
	 * @param sMainCode
	 *           主编号
	 * @return 子编号个数，如果主编号不存在，或没有对应的子编号，返回整型0值
	 */
	public synchronized int getSubCodeNum(String sMainCode) {
		int iSum = 0;
		// Counts every attached sub code, valid or not, unlike BitCodeUtil, which filters on
		// getValid.
		INormalCode codeMain = (INormalCode) m_hashCode.get(sMainCode);
		if (codeMain != null && codeMain.getSubCodes() != null) {
			iSum = codeMain.getSubCodes().size();
		}
		return iSum;
	}

	/**
	 * 根据级号将父编码添加至子编码
	 * 
	 * @param normalCode
	 *           NormalCode Interface
	 */
	private void parseParentCode(INormalCode normalCode) {
		// Level info is a dotted path, and the parent is the sub code whose level info equals the
		// text before the last dot. Example: "01.02.03" looks for "01.02", records that entry's
		// sub code as its parent and marks that entry hasChild. The first match wins, and entries
		// with no dot or no matching parent keep their parent code unchanged.
		HashMap setSub = normalCode.getSubCodes();
		Iterator i = setSub.values().iterator();
		while (i.hasNext()) {
			INormalSubCode codeSub = (INormalSubCode) i.next();
			String subLevelInfo = codeSub.getLevelInfo();
			if (null == subLevelInfo || "".equals(subLevelInfo)) {
				continue;
			}
			int iLastPoint = subLevelInfo.lastIndexOf(".");
			if (iLastPoint != -1) {
				String parentLevelInfo = subLevelInfo.substring(0, iLastPoint);
				Iterator j = setSub.values().iterator();
				while (j.hasNext()) {
					INormalSubCode code = (INormalSubCode) j.next();
					String levelInfo = code.getLevelInfo();
					if (null != levelInfo
							&& levelInfo.equals(parentLevelInfo)) {
						codeSub.setParentCode(code.getSubCode());
						code.setHasChild(true);
						break;
					}
				}
			}
		}
	}

	/**
	 * 按子编码的排列编号排序
	 * 
	 * @param normalCode
	 *           INormalCode Interface
	 */
	private void sortByOrder(INormalCode normalCode) {
		// Exchange sort ascending by getOrder, quadratic in the number of sub codes. Example:
		// orders 3, 1, 2 become 1, 3, 2 after the first pass and 1, 2, 3 after the second. Entries
		// with equal order are not guaranteed to keep their map order.
		HashMap setSub = normalCode.getSubCodes();
		List lstCode = new ArrayList();
		if (setSub != null) {
			Iterator iter = setSub.values().iterator();
			while (iter.hasNext()) {
				INormalSubCode codeSub = (INormalSubCode) iter.next();
				lstCode.add(codeSub);
			}
			int size = lstCode.size();
			for (int i = 0; i < size - 1; i++) {
				for (int j = i + 1; j < size; j++) {
					INormalSubCode codeI = (INormalSubCode) lstCode.get(i);
					INormalSubCode codeJ = (INormalSubCode) lstCode.get(j);
					if (codeJ.getOrder() < codeI.getOrder()) {
						lstCode.set(i, codeJ);
						lstCode.set(j, codeI);
					}
				}
			}
		}

		// Stored even when there are no sub codes, so a loaded main code maps to an empty list
		// rather than null.
		codeList.put(normalCode.getCode(), lstCode);
	}

}
