/*
 * Compresses bytes or a string into an in-memory ZIP archive holding one entry, and extracts entry
 * data from such an archive. The String overload uses the platform default charset through
 * getBytes, and the single-argument byte overload names the entry DummyFileName. All work is done
 * in byte arrays; nothing touches the file system.
 */
package com.zennotec.summer.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * 压缩应用类。
 */
public class ZipUtils
{
	/**
	 * 压缩一字符串数据
	 * 
	 * @param sFileContent
	 *            字符串数据
	 * @return 压缩后的字节数据
	 */
	public static byte[] zipFile( String sFileContent ) throws Exception
	{
		return zipFile( sFileContent.getBytes() );
	}

	/**
	 * 将指定的字节数集合用压缩包的方式压缩后返回。
	 * 
	 * @param bFileContent
	 *            需要压缩的字节数集合
	 * @param entryName
	 *            压缩包中文件文件名
	 * @return 被压缩的字节数组
	 * @throws java.lang.Exception
	 */
	public static byte[] zipFile( byte bFileContent[], String entryName )
			throws java.lang.Exception
	{
		// A null or blank name is replaced, so the ZipEntry below never gets an empty name.
		if( entryName == null || entryName.trim().equals( "" ) )
		{
			entryName = "DummyFileName";
		}
		int BUFFER = 2048;
		ByteArrayOutputStream out = new ByteArrayOutputStream( BUFFER );
		ZipOutputStream zipOut = new ZipOutputStream( new BufferedOutputStream(
				out ) );
		try
		{
			byte data[] = new byte[ BUFFER ];
			BufferedInputStream bin = null;
			ByteArrayInputStream bais = null;

			bais = new ByteArrayInputStream( bFileContent );
			bin = new BufferedInputStream( bais );

			ZipEntry entry_define = new ZipEntry( entryName );
			zipOut.putNextEntry( entry_define );

			int iCount = 0;
			while( ( iCount = bin.read( data, 0, BUFFER ) ) != -1 )
			{
				zipOut.write( data, 0, iCount );
			}
			// 关闭流
			bin.close();
			// Closing the ZipOutputStream writes the central directory and flushes the
			// BufferedOutputStream; calling toByteArray before this would return an incomplete
			// archive.
			zipOut.close();
			out.close();

			return out.toByteArray();
		}
		catch( java.lang.Exception e )
		{
			zipOut.close();
			System.err.println( "压缩数据时发生错误 : " + e );

			throw e;
		}
	}

	/**
	 * 将指定的字节数集合用压缩包的方式压缩后返回。
	 * 
	 * @param bFileContent
	 *            需要压缩的字节数集合
	 * @return 被压缩的字节数组
	 * @throws java.lang.Exception
	 */
	public static byte[] zipFile( byte bFileContent[ ] )
			throws java.lang.Exception
	{
		return zipFile( bFileContent, "DummyFileName" );
	}

	/**
	 * 将指定字节数组用解压缩包方式解压缩后返回，多个条目时只返回最后一个条目的内容。
	 * 
	 * @param data
	 *            待解压缩的字节数组
	 * @return 输出解压缩后的字节数流
	 * @throws java.lang.Exception
	 */
	public static java.io.ByteArrayOutputStream unZipFile( byte data[] )
			throws java.lang.Exception
	{
		int BUFFER = 2048;
		try
		{
			BufferedInputStream bin = null;
			ByteArrayInputStream bais = null;
			ByteArrayOutputStream dest = null;
			bais = new ByteArrayInputStream( data );
			bin = new BufferedInputStream( bais );
			ZipInputStream zis = new ZipInputStream( bin );
			// ZipEntry null is no more entries

			while( ( zis.getNextEntry() ) != null )
			{
				// Each entry gets a fresh buffer, so only the last entry's bytes are returned; an
				// archive with no entries returns null.
				dest = new ByteArrayOutputStream();
				byte readData[] = new byte[ BUFFER ];
				int count;
				while( ( count = zis.read( readData, 0, BUFFER ) ) != -1 )
				{
					dest.write( readData, 0, count );
				}
			}
			zis.close();

			return dest;
		}
		catch( java.lang.Exception e )
		{
			System.err.println( "解压数据时出现错误 : " + e );
			throw e;
		}
	}
}
