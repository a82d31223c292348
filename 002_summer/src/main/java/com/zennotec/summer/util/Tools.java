/*
 * Builds SQL text by putting literal values in place of ? placeholders, plus a logging helper.
 * addQueryParameter fills the first ? outside single-quoted text, rendered by simpleQuota.
 */
package com.zennotec.summer.util;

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
			return value == null ? "NULL" : value.toString();
		}
	}

	public static String addQueryParameter( String query, Object value )
	{
		String result = query;
		int pos = findPlaceholder( result );
		if( pos >= 0 )
		{
			result = result.substring( 0, pos ) + simpleQuota( value )
					+ result.substring( pos + 1 );
		}

		return result;
	}

	private static int findPlaceholder( String query )
	{
		boolean inLiteral = false;
		for( int i = 0; i < query.length(); i++ )
		{
			char c = query.charAt( i );
			// A doubled quote toggles twice, so escaped quotes inside a literal leave inLiteral
			// unchanged. Example: in "a=? and b='?'" index 2 is returned.
			if( c == '\'' )
			{
				inLiteral = !inLiteral;
			}
			else if( c == '?' && !inLiteral )
			{
				return i;
			}
		}
		return -1;
	}

	public static String addQueryParameter( String query, Object[] values )
	{
		String result = query;
		// Each call fills the next free placeholder, because an inserted string literal has
		// balanced quotes. Example: ("x=? and y=?", {"it's", 5}) gives "x='it''s' and y=5".
		for( int i = 0; i < values.length; i++ )
		{
			result = addQueryParameter( result, values[ i ] );
		}

		return result;
	}

	private static final Log logger = LogFactory
			.getLog( Tools.class );
}
