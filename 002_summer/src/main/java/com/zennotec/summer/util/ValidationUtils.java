/*
 * Validates form-style strings: dates and date-times, four-digit years, integers of any size,
 * decimals with length and precision limits, http URLs and file names. Most checks treat a blank
 * or whitespace-only input as valid and leave required-field checks to callers; isValidInteger
 * instead rejects blanks. Date checks combine SimpleDateFormat parsing with range checks through
 * DateUtils and isValidYear.
 */
package com.zennotec.summer.util;

import java.math.BigInteger;
import java.text.SimpleDateFormat;

import org.apache.oro.text.perl.Perl5Util;

/**
 * 数据验证的工具类
 * 
 */
public class ValidationUtils
{

	public ValidationUtils()
	{
	}

	/**
	 * 判断传入的字符串是否是正确的日期时间字符串
	 * 
	 * @param sDateTime
	 *            日期时间的字符串
	 * @param bWithSecond
	 *            规定该时间时候必须以秒为级别
	 * @return 如果传入的字符串是正确的日期形式，返回true，否则false。
	 */
	public static boolean isValidDateTime( String sDateTime, boolean bWithSecond )
	{
		if( StringUtils.isEmptyAfterTrim( sDateTime ) )
		{
			return true;
		}

		SimpleDateFormat formatDateTime;
		if( bWithSecond )
		{
			formatDateTime = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
		}
		else
		{
			formatDateTime = new SimpleDateFormat( "yyyy-MM-dd HH:mm" );
		}

		try
		{
			// SimpleDateFormat is lenient by default, and parse(String) need not consume the whole
			// text, so this only shows the pattern fits; the calendar checks come from isValidDate
			// on what DateUtils.getDate returns.
			formatDateTime.parse( sDateTime );

			if( !isValidDate( DateUtils.getDate( sDateTime ) ) )
			{
				return false;
			}
			return true;
		}
		catch( Exception e )
		{
			return false;
		}
	}

	public static boolean isValidTime( String sTime )
	{
		if( StringUtils.isEmpty( sTime ) )
		{
			return true;
		}
		return true;
	}

	/**
	 * 判断传入的字符串是否是年格式的字符串,如1967
	 * 
	 * @param sYear
	 *            传入的字符串
	 * @return 如果传入的字符串是年格式，返回true，否则false。
	 */
	public static boolean isValidYear( String sYear )
	{
		if( StringUtils.isEmptyAfterTrim( sYear ) )
		{
			return true;
		}
		sYear = sYear.trim();
		if( sYear.length() != 4 )
		{
			return false;
		}

		try
		{
			int iYear = Integer.parseInt( sYear );
			// Length is checked first, so "999" fails even though it parses; "1899" and "3001"
			// fail the range.
			if( iYear < 1900 || iYear > 3000 )
			{
				return false;
			}
		}
		catch( Exception e )
		{
			return false;
		}

		return true;
	}

	/**
	 * 判断传入的字符串是否是正确的日期字符串，日期的格式有“-”参与
	 * 
	 * @param sDate
	 *            日期字符串
	 * @return 如果传入的字符串是正确的日期形式，返回true，否则false。
	 */
	public static boolean isValidDate( String sDate )
	{
		if( StringUtils.isEmptyAfterTrim( sDate ) )
		{
			return true;
		}

		SimpleDateFormat formatDateTime;
		formatDateTime = new SimpleDateFormat( "yyyy-MM-dd" );

		try
		{
			// Lenient parsing rolls over impossible days such as day 30 in February, which is why
			// month and day are checked again below against DateUtils.getMonthDays.
			formatDateTime.parse( sDate );
			int iYear = DateUtils.getYear( sDate );
			if( !isValidYear( String.valueOf( iYear ) ) )
			{
				return false;
			}

			int iMonth = DateUtils.getMonth( sDate );
			if( iMonth < 1 || iMonth > 12 )
			{
				return false;
			}

			int iDay = DateUtils.getDay( sDate );
			int nDay = DateUtils.getMonthDays( iYear, iMonth );
			if( iDay <= 0 || iDay > nDay )
			{
				return false;
			}
		}
		catch( Exception e )
		{
			return false;
		}

		return true;
	}

	/**
	 * 检测传入的字符串是否满足整型的要求
	 * 
	 * @param sInteger
	 *            需要验证的字符串
	 * @param bWithSign
	 *            是否允许带正负符号
	 * @return 满足整型返回true，否则false
	 */
	public static boolean isValidInteger( String sInteger, boolean bWithSign )
	{
		if( StringUtils.isEmptyAfterTrim( sInteger ) )
		{// 空值为不可以的
			return false;
		}

		try
		{
			sInteger = sInteger.trim();

			if( ( !bWithSign )
					&& ( ( sInteger.charAt( 0 ) == '+' ) || ( sInteger
							.charAt( 0 ) == '-' ) ) )
			{
				return false;
			}

			// Long holds at most 19 digits; a longer string such as "99999999999999999999" throws
			// here and is still accepted by BigInteger below.
			Long.parseLong( sInteger );

			return true;
		}
		catch( Exception e )
		{
			// 超出long范围时再按大整数验证
		}

		try
		{
			new BigInteger( sInteger );

			return true;
		}
		catch( Exception e )
		{
			return false;
		}
	}

	/**
	 * 验证传入的字符串是否是有效的浮点型字符串，并判断长度及精度
	 * 
	 * @param sFloat
	 *            需要验证的字符串
	 * @param iLen
	 *            长度
	 * @param iPrecision
	 *            精度
	 * @param bWithSign
	 *            是否允许带正负符号
	 * @return 符合的返回true，否则false
	 */
	public static boolean isValidFloat( String sFloat, int iLen,
			int iPrecision, boolean bWithSign )
	{
		if( StringUtils.isEmptyAfterTrim( sFloat ) )
		{// 空的就没必要做验证了
			return true;
		}

		try
		{
			sFloat = sFloat.trim();

			// 是否验证符号？
			if( ( !bWithSign )
					&& ( ( sFloat.charAt( 0 ) == '+' ) || ( sFloat.charAt( 0 ) == '-' ) ) )
			{
				return false;
			}

			// Float.parseFloat also accepts forms such as "1e5"; these pass and are then measured
			// by character count.
			Float.parseFloat( sFloat );

			// 验证长度及精度

			int iRealLen = sFloat.length();
			int iRealPrecision = 0;

			// 去掉正负号的长度
			if( ( bWithSign )
					&& ( ( sFloat.charAt( 0 ) == '+' ) || ( sFloat.charAt( 0 ) == '-' ) ) )
			{
				iRealLen--;
			}

			int iIdx = sFloat.indexOf( '.' );

			if( iIdx >= 0 )// 精度
			{
				iRealPrecision = sFloat.substring( iIdx + 1 ).length();

				// 去掉小数点的长度
				iRealLen--;
			}
			else
				iRealPrecision = 0;

			// Integer digits are bounded by iLen - iPrecision, fraction digits by iPrecision.
			// Example: "123.4" with iLen 5 and iPrecision 2 has 3 integer digits and 1 fraction
			// digit, so it passes; "-12.345" fails on 3 fraction digits.
			if( ( iRealLen - iRealPrecision ) > ( iLen - iPrecision ) )
			{
				return false;
			}
			else
			{
				if( iRealPrecision > iPrecision )
				{
					return false;
				}
			}

			return true;
		}
		catch( Exception e )
		{
			return false;
		}
	}

	public static boolean isValidURL( String sURL )
	{
		if( StringUtils.isEmptyAfterTrim( sURL ) )
		{
			return true;
		}

		Perl5Util utilPerl = new Perl5Util();
		// Matches only the http scheme, then a host without slash or colon, an optional numeric
		// port, a path without # or spaces, and an optional fragment; https does not match.
		String sPattern = "/^http:\\/\\/[^/:]+(:\\d*)?[^# ]*(#[^ ]*)?$/";

		return utilPerl.match( sPattern, sURL.trim() );
	}

	/**
	 * 判断传入的字符串是否是合法的文件的名称
	 * 
	 * @param sValue
	 *            文件的名称
	 * @return 如果是合法的返回true，否则false。
	 */
	public static boolean isValidFileName( String sValue )
	{
		if( StringUtils.isEmptyAfterTrim( sValue ) )
		{
			return true;
		}

		Perl5Util utilPerl = new Perl5Util();
		String sPattern = "/^[\\w.]*$/";
		// Only word characters and dots; unlike the emptiness check the value is not trimmed, so
		// surrounding spaces fail.
		return utilPerl.match( sPattern, sValue );
	}
}
