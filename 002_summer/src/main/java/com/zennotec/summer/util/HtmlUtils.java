/*
 * Escapes plain text for HTML display through Apache ORO Perl5Util substitutions, optionally
 * turning spaces into &nbsp; and UBB bracket tags into HTML. toHtml escapes first and only then
 * calls convertUBBToHtml, so the UBB rules run on text where <, > and " are already entities. The
 * tags the UBB rules insert therefore stay intact. The other methods quote strings for attributes
 * or scripts, and pad or truncate display text.
 */
package com.zennotec.summer.util;

import org.apache.oro.text.perl.Perl5Util;

/**
* <p>Title: HtmlUtils</p>
* <p>Description: Html工具类</p>
*/
public class HtmlUtils {
	/**
	 * 转换成Html格式<br>
	 * @param  sLine  转换值
	 * @return  HTML
	 */
	public static String toHtml(String sLine) {
		// Default: spaces become &nbsp;, UBB tags are left as typed.
		return toHtml(sLine, true, false);
	}
	
	/**
	 * 转换成Html格式<br>
	 * @param  sLine  转换值
	 * @param  bConvertUBB  进行UBB转换
	 * @return  HTML
	 */
	public static String toHtml(String sLine, boolean bConvertUBB) {
		return toHtml(sLine, true, bConvertUBB);
	}
	
	/**
	 * 转换成Html格式<br>
	 * @param  sLine  转换值
	 * @param  bChangeSpace  转换空格
	 * @param  bConvertUBB  进行UBB转换
	 * @return  HTML
	 */
	public static String toHtml(String sLine, boolean bChangeSpace, boolean bConvertUBB) {
		if ( StringUtils.isEmpty(sLine) ) return "";
		
		Perl5Util util = new Perl5Util();
		
		// Escaping has to run before <br/> is inserted, or the new tag would be escaped as well.
		sLine = util.substitute("s#<#&lt;#g", sLine);
		sLine = util.substitute("s/>/&gt;/g", sLine);
		sLine = util.substitute("s/\"/&quot;/g", sLine);	// perl识别"""

		// Carriage returns are dropped first so that a CRLF pair produces a single <br/>.
		sLine = util.substitute("s#\r##g", sLine);
		sLine = util.substitute("s#\n#<br/>#g", sLine);
		
		if ( bChangeSpace ) {
			// Each space becomes its own &nbsp;, so runs of spaces keep their width; the inserted
			// <br/> has no spaces, so it is unaffected.
			sLine = util.substitute("s/ /&nbsp;/g", sLine);
		}
		
		if ( bConvertUBB ) {
			// Runs after escaping and space conversion, which is why the img rules accept &nbsp;
			// between their size numbers.
			sLine = convertUBBToHtml(sLine);
		}
		
		return sLine;
	}
	
	/**
	 * 转换成Html输入格式<br>
	 * @param  sLine  转换值
	 * @return  HTML
	 */
	public static String toInputHtml(String sLine) {
		// Escapes only <, > and ", leaving line breaks and spaces as they are.
		if ( StringUtils.isEmpty(sLine) ) return "";
		
		Perl5Util util = new Perl5Util();
		
		sLine = util.substitute("s#<#&lt;#g", sLine);
		sLine = util.substitute("s/>/&gt;/g", sLine);
		sLine = util.substitute("s/\"/&quot;/g", sLine);	// perl识别"""
		
		return sLine;
	}
	
	/**
	 * 对引号和单引号进行屏蔽转换<p>
	 * <li> " ==> &quot; </li>
	 * <li> ' ==> \' </li>
	 * @param  sLine  转换值
	 * @return 转换后的值
	 */
	public static String quotEcsape(String sLine) {
		if ( StringUtils.isEmpty(sLine) ) return "";
		
		Perl5Util util = new Perl5Util();
		sLine = util.substitute("s/\"/&quot;/g", sLine);	// perl识别"""
		// The Java literal becomes the Perl replacement \\', which writes a backslash before each
		// single quote, so it's becomes it\'s.
		sLine = util.substitute("s/'/\\\\'/g", sLine);
		
		return sLine;
	}
	
	/**
	 * 转换为固定长度的字符串<br>
	 * @param  sSource  源字符串
	 * @param  nMaxLen  最大字符串长度
	 * @return  转换后的字符串
	 */
	public static String toConstantLength(String sSource, int nMaxLen) {
		// "ab" with nMaxLen 4 gains two &nbsp; entities; "abcdef" with 4 is cut to "abcd" and gets
		// "..."; a string of exactly nMaxLen is returned unchanged.
		StringBuffer sbuff = new StringBuffer(sSource);
		int iLen = sbuff.length();
		if ( iLen < nMaxLen ) {
			for (int i=iLen; i<nMaxLen; i++) {
				sbuff.append("&nbsp;");
			}
		} else if ( iLen > nMaxLen ) {
			sbuff.delete(nMaxLen, iLen);
			sbuff.append("...");
		}
		return sbuff.toString();
	}
	
	/**
	 * 如果对象为null或者空字符串，转换为&nbsp;Html空格格式<br>
	 * @param  objValue  新值
	 * @return  如果值为null,转换为&nbsp;
	 */
	public static String emptyToSpace(Object objValue) {
		String sValue;
		if ( objValue != null ) {
			// A non-String object is shown through its toString even when that is empty; only a
			// null or an empty String becomes &nbsp;.
			if ( !(objValue instanceof String) ) {
				sValue = objValue.toString();
			} else if ( !StringUtils.isEmpty((String)objValue) ) {
				sValue = (String)objValue;
			} else {
				sValue = "&nbsp;";
			}
		} else {
			sValue = "&nbsp;";
		}
		return sValue;
	}
	
	/**
	 * 将UBB代码转换成HTML<br>
	 */
	public static String convertUBBToHtml(String sContent) {
		if ( StringUtils.isEmpty(sContent) ) return sContent;
		
		Perl5Util util = new Perl5Util();
		
		// The [email=address]text[/email] form runs before the bare [email]address[/email] form.
		// The lazy .+? ends at the first closing tag, and the i flag ignores tag case.
		sContent = util.substitute("s~\\[email=([\\w\\.\\-]+\\@[\\w\\.\\-]+)\\](.+?)\\[/email\\]~<A HREF='mailto:$1' TITLE='mailto:$1'  class=ilink>$2</A>~ig",
									sContent);
        sContent = util.substitute("s~\\[email\\]([\\w\\.\\-]+\\@[\\w\\.\\-]+)\\[/email\\]~<A HREF='mailto:$1' class=ilink>$1</A>~ig",
        							sContent);

		// [URL]http://www.sample.example[/URL]==><A HREF='http://www.sample.example'>http://www.sample.example</A>
		sContent = util.substitute("s~(\\[URL\\])(http|https|ftp)(://[^\\s'\"<>]+?)(\\[/URL\\])~<A HREF='$2$3' TARGET=_blank class=ilink>$2$3<\\/A>~isg", sContent);
		sContent = util.substitute("s~(\\[URL\\])([^\\s'\"<>]+?)(\\[/URL\\])~<A HREF='http://$2' TARGET=_blank class=ilink>$2<\\/A>~isg", sContent);
		// [URL=http://www.sample.example/]了解更多[/URL] ==><A HREF='http://www.sample.example/'>了解更多</A>
		sContent = util.substitute("s~(\\[URL=)(http|https|ftp)(://[^\\s'\"<>]+?)(\\])(.+?)(\\[/URL\\])~<A HREF='$2$3' TARGET=_blank class=ilink>$5</A>~isg", sContent);
		sContent = util.substitute("s~(\\[URL=)([^\\s'\"<>]+?)(\\])(.+?)(\\[/URL\\])~<A HREF='http://$2' TARGET=_blank class=ilink>$4</A>~isg", sContent);

		// Opening and closing tags are replaced independently, so an unmatched tag is still
		// converted.
		sContent = util.substitute("s#\\[b\\]#<b>#ig", sContent);
		sContent = util.substitute("s#\\[/b\\]#</b>#ig", sContent);
		
		sContent = util.substitute("s~\\[i\\]~<i>~ig", sContent);
		sContent = util.substitute("s~\\[/i\\]~</i>~ig", sContent);

		sContent = util.substitute("s~\\[u\\]~<u>~ig", sContent);
		sContent = util.substitute("s~\\[/u\\]~</u>~ig", sContent);

		sContent = util.substitute("s~\\[code\\]~<pre class='codeStyle'>~ig", sContent);
		sContent = util.substitute("s~\\[/code\\]~</pre>~ig", sContent);

		sContent = util.substitute("s~\\[sup\\]~<sup>~ig", sContent);
		sContent = util.substitute("s~\\[/sup\\]~</sup>~ig", sContent);

		sContent = util.substitute("s~\\[sub\\]~<sub>~ig", sContent);
		sContent = util.substitute("s~\\[/sub\\]~</sub>~ig", sContent);

		sContent = util.substitute("s~\\[center\\]~<CENTER>~ig", sContent);
		sContent = util.substitute("s~\\[/center\\]~</CENTER>~ig", sContent);

		sContent = util.substitute("s~\\[quote\\]~<blockquote><font color='#0000A0'>~ig", sContent);
		sContent = util.substitute("s~\\[/quote\\]~</font></blockquote>~ig", sContent);

		// [color=blue]Hello![/color]  ==>  <FONT COLOR='blue'>Hello!</FONT>
		// Color Name Blue(#0000ff),Green(#008000),Yellow(#ffff00),Orange(#FFA500),Pink(#ffc0cb),Purple(#800080),Navy(#000080),
		// Teal(#008080),Aqua(#00ffff),Olive(#808000),Maroon(#800000),Black(#000000),White(#ffffff),Red(#ff0000)
		sContent = util.substitute("s~(\\[COLOR=)([^\\s'\"<>]+?)(\\])(.+?)(\\[/COLOR\\])~<FONT COLOR='$2'>$4</FONT>~isg", sContent);
		
		// The sized form takes width and height separated by spaces or by &nbsp; entities left by
		// toHtml; both image rules accept only http or https sources.
		sContent = util.substitute("s#\\[img(?: |&nbsp;)+(\\d+)(?: |&nbsp;)+(\\d+)\\](https?://[^\\s'\"<>]+?)\\[/img\\]#<IMG SRC='$3' WIDTH=$1 HEIGHT=$2 BORDER=0>#ig", sContent);
		sContent = util.substitute("s#\\[img\\](https?://[^\\s'\"<>]+?)\\[/img\\]#<IMG SRC='$1' BORDER=0>#ig", sContent);
		
		return sContent;
	}
}
