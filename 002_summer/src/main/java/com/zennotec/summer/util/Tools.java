package com.zennotec.summer.util;

import java.util.regex.Matcher;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 提供了一些常用函数的集合
 */
public final class Tools
{

    public static void printMessage( String sMsg )
    {
    	logger.info( sMsg );
    }

	public static String simpleQuota( Object value )
	{
		if( value instanceof String )
		{
			// 单引号转义为两个单引号
			return "'" + value.toString().replace( "'", "''" ) + "'";
		}
		else if( value instanceof Integer || value instanceof Long
				|| value instanceof Double )
		{
			return value.toString();
		}
		else
		{
			return value.toString();
		}
	}

	public static String addQueryParameter( String query, Object value )
	{
		String result = query;
		result = result.replaceFirst( "\\?",
				Matcher.quoteReplacement( simpleQuota( value ) ) );

		return result;
	}

	public static String addQueryParameter( String query, Object[] values )
	{
		String result = query;
		for( int i = 0; i < values.length; i++ )
		{
			result = addQueryParameter( result, values[ i ] );
		}

		return result;
	}

	private static final Log logger = LogFactory
			.getLog( Tools.class );
}
