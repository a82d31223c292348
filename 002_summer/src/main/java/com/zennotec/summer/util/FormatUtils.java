/*
 * Builds DecimalFormat patterns from a digit count to format numeric strings, and composes
 * numbering strings by passing the year, month and day of a date string plus any extra values into
 * a MessageFormat pattern. formatBH relies on formatInteger with zero fill to pad month and day to
 * two digits. Both number formatters return null for empty input or for a value that doesn't
 * parse.
 */
package com.zennotec.summer.util;

import java.text.DecimalFormat;
import java.text.MessageFormat;

/**
* <p>Title: FormatUtils</p>
* <p>Description: 格式化工具类</p>
*/
public class FormatUtils {
	/**
	 * 年编号<br>
	 */
	public static final int BH_YEAR = 0x00;
	/**
	 * 月编号<br>
	 */
	public static final int BH_MONTH = 0x01;
	/**
	 * 日编号<br>
	 */
	public static final int BH_DATE = 0x02;
	
	/**
	 * 格式化小数
	 * @param  sValue   字符串数值
	 * @param  iIntLen  整数长度
	 * @param  iPrecision  精度
	 * @param  bComma   是否按逗号分位
	 * @return 格式化的数值
	 */
	public static String formatDecimal(String sValue, int iIntLen, int iPrecision, boolean bComma) {
		if ( StringUtils.isEmpty(sValue) ) return null;
		StringBuffer sbuff = new StringBuffer();
		try {
			if ( bComma ) {
				// For iIntLen 7 with commas the loop emits "#,###,##" and the trailing "0"
				// completes "#,###,##0", so groups of three fall from the right. Longer values are
				// not truncated.
				for (int i=0; i<iIntLen-1; i++) {
					sbuff.append("#");
					if ((iIntLen-(i+1)) % 3 == 0) {
						sbuff.append(",");
					}
				}
			} else {
				for (int i=0; i<iIntLen-1; i++) {
					sbuff.append("#");
				}
			}
			// The final "0" keeps one integer digit, so 0.5 with precision 2 prints "0.50" and not
			// ".50".
			sbuff.append("0");
			if ( iPrecision > 0 ) {
				sbuff.append(".");
				for (int i=0; i<iPrecision; i++) {
					sbuff.append("0");
				}
			}

			DecimalFormat format = new DecimalFormat(sbuff.toString());
			// A string Double.valueOf can't parse throws, and the catch turns that into null.
			return format.format(Double.valueOf(sValue).doubleValue());
		} catch(Exception e) {
			return null;
		}
	}
	
	/**
	 * 将整数格式化<br>
	 * @param  sValue   字符串数值
	 * @param  iIntLen  整数长度
	 * @param  bComma   是否按逗号分位
	 * @param  bZeroFormat   补零
	 * @return 格式化的数值
	 */
	public static String formatInteger(String sValue, int iIntLen, boolean bComma, boolean bZeroFormat ) {
		if ( StringUtils.isEmpty(sValue) ) return null;
		char cFormat;
		// Zero fill sets a minimum width: "7" with iIntLen 2 uses pattern "00" and prints "07",
		// while '#' prints "7".
		if ( bZeroFormat ) {
			cFormat = '0';
		} else {
			cFormat = '#';
		}
		StringBuffer sbuff = new StringBuffer();
		try {
			if ( bComma ) {
				for (int i=0; i<iIntLen-1; i++) {
					sbuff.append(cFormat);
					if ((iIntLen-(i+1)) % 3 == 0) {
						sbuff.append(",");
					}
				}
			} else {
				for (int i=0; i<iIntLen-1; i++) {
					sbuff.append(cFormat);
				}
			}

			sbuff.append("0");

			DecimalFormat format = new DecimalFormat(sbuff.toString());
			// Long.valueOf rejects decimal text such as "3.5", which yields null.
			return format.format(Long.valueOf(sValue).longValue());
		} catch(Exception e) {
			return null;
		}
	}
	
	public static String formatBH(String sPattern, String sDate, int iType) {
		return formatBH(sPattern, sDate, iType, null);
	}
	
	public static String formatBH(String sPattern, String sDate, int iType, Object[] aobjInfo) {
		// Month and day are padded to two digits below; the year is used as returned by DateUtils.
		String sYear = String.valueOf(DateUtils.getYear(sDate));
		String sMonth = String.valueOf(DateUtils.getMonth(sDate));
		String sDay = String.valueOf(DateUtils.getDay(sDate));
		
		Object[] aobjArg = null;
		int nArg;
		if ( aobjInfo != null ) {
			nArg = aobjInfo.length;
		} else {
			nArg = 0;
		}
		int iArg = 0;
		
		// BH_YEAR fills {0}, BH_MONTH fills {0}{1}, and BH_DATE fills {0}{1}{2}; month "3" becomes
		// "03".
		switch ( iType ) {
			case BH_YEAR:
				aobjArg = new Object[1 + nArg];
				aobjArg[iArg++] = sYear;
				break;
			case BH_MONTH:
				aobjArg = new Object[2 + nArg];
				aobjArg[iArg++] = sYear;
				aobjArg[iArg++] = formatInteger(sMonth, 2, false, true);
				break;
			case BH_DATE:
				aobjArg = new Object[3 + nArg];
				aobjArg[iArg++] = sYear;
				aobjArg[iArg++] = formatInteger(sMonth, 2, false, true);
				aobjArg[iArg++] = formatInteger(sDay, 2, false, true);
				break;
			default:
				break;
		}
		
		if ( aobjInfo != null ) {
			// Extra values continue numbering right after the date fields; for BH_MONTH the first
			// extra is {2}. The array was sized to hold every extra.
			for (int i = 0; iArg < aobjArg.length; i++, iArg++) {
				aobjArg[iArg] = aobjInfo[i];
			}
		}
		
		String sResult = MessageFormat.format(sPattern, aobjArg);
		
		return sResult;
	}
}
