/*
 * Packs numeric sub-code ids into an int bitmask, one bit per id, and unpacks such a mask back
 * into sub-code values or names. combine2BitCode and hasCode are pure bit arithmetic. The three
 * trans methods fetch a main code's sorted sub-code list from the cached NormalCodeService
 * registered as normalCodeService. They keep only valid entries whose bit is set and emit them in
 * that list's order.
 */
package com.zennotec.summer.support.normalcode;

import com.zennotec.summer.util.cache.CacheManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;

public abstract class BitCodeUtil extends Observable {
	protected Map m_hashMain = null;

	/**
	 * @param arrayCode
	 *           包含多个子编码的集合，数组内的元素值代表子编码Id
	 * @return 组合后的位编码值
	 */
	public static int combine2BitCode(List arrayCode) {
		// Id n maps to bit n-1, so ids are expected in 1..32; Java uses only the low five bits of
		// a shift count, so id 33 sets the same bit as id 1. Example: ["1", "3"] gives 1 | 4 = 5.
		// A null list or null elements contribute nothing, duplicates are harmless because OR is
		// idempotent, and a non-numeric element throws NumberFormatException.
		int iBitCode = 0;
		if (arrayCode != null) {
			for (int i = 0; i < arrayCode.size(); i++) {
				int iCode = 0;
				if (arrayCode.get(i) != null) {
					iCode = Integer.parseInt(arrayCode.get(i).toString());
					iBitCode = iBitCode | (1 << (iCode - 1));
				}
			}
		}
		return iBitCode;
	}

	/**
	 * 测试给定位编码是否包含对应的子编码
	 * 
	 * @param iBitCode
	 *           包含多个子编码的位编码
	 * @param iCode
	 *           子编码
	 * @return 是否包含对应的子编码
	 */
	public static boolean hasCode(int iBitCode, int iCode) {
		boolean b = false;
		// Example: hasCode(5, 3) tests mask 1 << 2 = 4, and 5 & 4 = 4, so true; hasCode(5, 2)
		// tests mask 2, and 5 & 2 = 0, so false.
		int code = 1 << (iCode - 1);
		if ((iBitCode & code) != 0) {
			b = true;
		}
		return b;
	}

	/**
	 * 将包含多个子编码的位编码拆分成 List<子编码>
	 * 
	 * @param sMainCode
	 *           主编码（例如案由类型）
	 * @param iBitCode
	 *           包含多个子编码的位编码
	 * @return 拆分后的子编码组成的List
	 */
	public static List transBitCode2List(String sMainCode, int iBitCode) {
		List arrayValue = new ArrayList();
		NormalCodeService service = (NormalCodeService) CacheManager
				.getCache("normalCodeService");
		// sMainCode must be loaded in the service, because the returned list is iterated directly,
		// and each sub code must be a numeric string for parseInt.
		List arrayOption = service.getSubCodeList(sMainCode);
		for (int i = 0; i < arrayOption.size(); i++) {
			INormalSubCode codeSub = (INormalSubCode) arrayOption.get(i);
			if (codeSub.getValid()) {
				if (BitCodeUtil.hasCode(iBitCode, Integer.parseInt(codeSub
						.getSubCode()))) {
					arrayValue.add(codeSub.getSubCode());
				}
			}
		}
		return arrayValue;
	}

	/**
	 * 将包含多个子编码的位编码拆分成以定制分隔符分隔的子编码编码值字符串
	 * 
	 * @param sMainCode
	 *           主编码（例如案由类型）
	 * @param iBitCode
	 *           包含多个子编码的位编码
	 * @param sSpliter
	 *           分隔字符串
	 * @return 拆分后的子编码编码值字符串
	 */
	public static String transBitCode2StrCode(String sMainCode, int iBitCode,
			String sSpliter) {
		StringBuffer sb = new StringBuffer();
		NormalCodeService service = (NormalCodeService) CacheManager
				.getCache("normalCodeService");
		List arrayOption = service.getSubCodeList(sMainCode);
		for (int i = 0; i < arrayOption.size(); i++) {
			INormalSubCode codeSub = (INormalSubCode) arrayOption.get(i);
			if (codeSub.getValid()) {
				if (BitCodeUtil.hasCode(iBitCode, Integer.parseInt(codeSub
						.getSubCode()))) {
					// The separator follows every match, including the last: mask 5 with valid sub
					// codes 1, 2, 3 and "," yields "1,3,"; no match yields an empty string.
					sb.append(codeSub.getSubCode()).append(sSpliter);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 将包含多个子编码的位编码拆分成以定制分隔符分隔的子编码名称（主要用于界面显示）字符串
	 * 
	 * @param sMainCode
	 *           主编码（例如案由类型）
	 * @param iBitCode
	 *           包含多个子编码的位编码
	 * @param sSpliter
	 *           分隔字符串
	 * @return 拆分后的子编码名称（主要用于界面显示）
	 */
	public static String transBitCode2CnCode(String sMainCode, int iBitCode,
			String sSpliter) {
		StringBuffer sb = new StringBuffer();
		NormalCodeService service = (NormalCodeService) CacheManager
				.getCache("normalCodeService");
		List arrayOption = service.getSubCodeList(sMainCode);
		for (int i = 0; i < arrayOption.size(); i++) {
			INormalSubCode codeSub = (INormalSubCode) arrayOption.get(i);
			if (codeSub.getValid()) {
				if (BitCodeUtil.hasCode(iBitCode, Integer.parseInt(codeSub
						.getSubCode()))) {
					// Same selection as transBitCode2StrCode, but appends display names, again
					// with a trailing separator.
					sb.append(codeSub.getName()).append(sSpliter);
				}
			}
		}
		return sb.toString();
	}

}
