/*
 * Static helpers that parse XML into JDOM documents, write a document as an indented string and
 * escape text for embedding in markup. Stream and file loading go through DOMBuilder and pass
 * JDOMException on to the caller. String loading uses a SAXBuilder whose NoneDTDResolver turns
 * every external entity into empty input, and it logs a parse error and returns null instead of
 * throwing.
 */
package com.zennotec.summer.util.xml;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.DOMBuilder;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class XMLUtils {
    private static final Log logger = LogFactory.getLog(XMLUtils.class);

    /**
     * Indent written per nesting level by xmlToString.
     */
    private static final String INDENT = "  ";

    public static Document loadFromInputStream(InputStream in) throws JDOMException {
        DOMBuilder domb = new DOMBuilder();
        Document doc = domb.build(in);
        return doc;
    }

    public static Document loadFromFile(String fileName) throws JDOMException {
        File fConfig = new File(fileName);
        DOMBuilder domb = new DOMBuilder();
        Document doc = null;
        doc = domb.build(fConfig);
        return doc;
    }

    /**
     * Callers must check for null, because text that is not well-formed is logged and reported as
     * a null document rather than as an exception.
     */
    public static Document loadFromString(String str) {
        SAXBuilder saxBuilder = new SAXBuilder();
        // external entities are not loaded
        saxBuilder.setEntityResolver(new NoneDTDResolver());
        Document doc = null;
        try {
            doc = saxBuilder.build(new StringReader(str));
        } catch (JDOMException e) {
            logger.error("", e);
            return null;
        }
        return doc;
    }

    /**
     * 将document对象转换成指定编码的xml格式字符串.
     * 
     * @param domObj
     *            document对象
     * @param encoding
     *            xml字符串编码
     * @return 若是失败则返回null.
     */
    public static String xmlToString(Document domObj, String encoding) {
        try {
            // The arguments are the indent, the new-line flag and the encoding. The indent is then
            // overridden with INDENT, and text normalisation collapses whitespace inside text
            // content.
            XMLOutputter outputter = new XMLOutputter("", true, encoding);
            outputter.setTextNormalize(true);
            outputter.setIndent(INDENT);
            return outputter.outputString(domObj);
        } catch (Exception e) {
            logger.error("", e);
            return null;
        }
    }

    /**
     * To XML.
     * 
     * @param sText
     *            java.lang.String.
     * @return java.lang.String.
     */

    public static String toXML(String sText) {

        // A null input returns the same string that the space case emits.
        if (sText == null) {
            return "\ue5f1";
        } else {
            StringBuffer sbXML = new StringBuffer();
            int nLen = sText.length();
            for (int iIndex = 0; iIndex < nLen; iIndex++) {
                switch (sText.charAt(iIndex)) {
                case '&': //38
                    sbXML.append("&amp;");
                    break;
                case '\'': //39
                    sbXML.append("&apos;");
                    break;
                case '"': //34
                    sbXML.append("&quot;");
                    break;
                case '<': //60
                    sbXML.append("&lt;"); //<
                    break;
                case '>': //62
                    sbXML.append("&gt;"); //>
                    break;
                // A carriage return becomes a line-break element while a line feed is dropped, so
                // "\r\n" yields a single <br/> and a bare "\n" yields nothing.
                case '\r': //\r 13  
                    sbXML.append("<br/>");
                    break;
                case '\n': //\n 10

                    break;
                // Spaces are consumed in pairs, and each pair emits one replacement string. Three
                // spaces give two strings (index 0 takes index 1, index 2 stands alone), and four
                // spaces also give two.
                case ' ': //
                    sbXML.append("\ue5f1");
                    if (iIndex + 1 < nLen) {
                        // 若下一字符也为空格，则两个空格合为一个指定输出字符
                        if (sText.charAt(iIndex + 1) == ' ') {
                            iIndex++;
                        }
                    }
                    break;
                default:
                    sbXML.append(sText.charAt(iIndex));
                    break;
                }
            }
            return sbXML.toString();
        }
    }
}
