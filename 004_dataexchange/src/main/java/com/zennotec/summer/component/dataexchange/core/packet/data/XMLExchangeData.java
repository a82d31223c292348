/*
 * Keeps one item as a dom4j Document that callers edit through XPath paths. Each editing method
 * sets isDirty. size() and getByte() serialize the document using Code.StringCode and cache the
 * byte length. parse reads bytes back into a new document. Element lookups go through getElement,
 * which returns the first Element that a path matches.
 */
package com.zennotec.summer.component.dataexchange.core.packet.data;

import com.zennotec.summer.component.dataexchange.core.Constant;
import com.zennotec.summer.component.dataexchange.core.packet.Code;
import com.zennotec.summer.component.dataexchange.core.packet.ExchangeDataType;
import com.zennotec.summer.component.dataexchange.core.packet.IExchangeData;
import com.zennotec.summer.component.dataexchange.core.packet.exception.ElementNotExsitException;
import com.zennotec.summer.component.dataexchange.core.packet.exception.ParseXMLDataException;
import com.zennotec.summer.component.dataexchange.core.util.ByteUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

/**
 * xml类数据交换包。由Dom4j实现各种构造，序列化与反序列化
 * 
 * 
 */
public class XMLExchangeData implements IExchangeData {

	private Document dataXml = null;
	public static final String code = "utf-8";
	/**
	 * True whenever the document may differ from its last serialization; size is only valid while
	 * this is false.
	 */
	private boolean isDirty = true;
	/**
	 * Byte length of the last serialization, -1 before any.
	 */
	private int size = -1;

	public XMLExchangeData() {
		dataXml = DocumentHelper.createDocument();
		dataXml.setXMLEncoding(Constant.xmlCode);
	}

	@Override
	public long size() {

		// A serialization failure yields -1, which NormalTransferData.addExchangeData rejects as a
		// negative size.
		if (isDirty) {
			try {
				this.getByte();
			} catch (Exception e) {
				return -1;
			}
		}
		return this.size;
	}

	public boolean isDirty() {
		return this.isDirty;
	}

	/**
	 * 返回XML文档对象
	 * 
	 * @return
	 */
	public Document getDataXml() {
		return this.dataXml;
	}

	/**
	 * 直接设置XML文档对象
	 * 
	 * @param dataXml
	 */
	public void setDataXml(Document dataXml) {
		isDirty = true;
		this.dataXml = dataXml;
	}

	/**
	 * 返回符合匹配项中的首个Element，若该Element不存在或不为Element，抛出ElementNotExsitException
	 * 
	 * @param path
	 *            元素树路径
	 * @throws ElementNotExsitException
	 * @return
	 */
	private Element getElement(String path) throws Exception {
		List<Node> list = dataXml.selectNodes(path);
		if (list == null) {
			throw new ElementNotExsitException(path);
		}
		Element element = null;
		// The path may also match attributes or text nodes; these are skipped, and an empty match
		// list falls through to the exception below.
		for (int i = 0; i < list.size(); i++) {
			Node node = list.get(i);
			if (node instanceof Element) {
				element = (Element) node;
				break;
			}
		}

		if (element == null) {
			throw new ElementNotExsitException(path);
		}
		return element;
	}

	/**
	 * 判断某Element是否存在
	 * 
	 * @param path
	 *            元素树路径
	 * @return
	 */
	public boolean isExsitElement(String path) {
		// Any failure counts as absent, including a path that is not valid XPath.
		try {
			this.getElement(path);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 修改元素名称
	 * 
	 * @param path
	 *            元素树路径
	 * @param newName
	 *            新元素名
	 * @throws Exception
	 */
	public void changeElementName(String path, String newName) throws Exception {
		isDirty = true;
		Element element = this.getElement(path);
		element.setName(newName);
	}

	/**
	 * 删除元素及其子节点
	 * 
	 * @param path
	 *            元素树路径
	 */
	public void removeElement(String path) throws Exception {
		Element element = this.getElement(path);
		Element p = element.getParent();
		isDirty = true;
		// For the root element dom4j gives no parent element, so the root is removed from the
		// document itself.
		if (p != null) {
			p.remove(element);
		} else {
			dataXml.remove(element);
		}
	}

	/**
	 * 移动元素
	 * 
	 * @param fromPath
	 *            待移动元素树路径
	 * @param toPath
	 *            移动后的父节点位置路径
	 * @throws Exception
	 */
	public void moveElement(String fromPath, String toPath) throws Exception {
		Element element = getElement(fromPath);
		// A null toPath makes the element the new root: the document is cleared first, which drops
		// every other node.
		if (toPath == null) {
			isDirty = true;
			dataXml.clearContent();
			dataXml.add(element);
		} else {
			// toPath is looked up after the removal, so it must point outside the subtree being
			// moved.
			this.removeElement(fromPath);
			Element toPathElement = getElement(toPath);
			toPathElement.add(element);
		}

	}

	/**
	 * 创建元素
	 * 
	 * @param path
	 *            需要创建元素的父节点路径
	 * @param type
	 *            新元素名
	 * @throws Exception
	 * @return String 新创建元素路径
	 */
	public String createDataElement(String path, String type) throws Exception {
		isDirty = true;
		// A null or empty path adds the element directly to the document, as its root.
		if (path == null || "".equals(path)) {
			return dataXml.addElement(type).getPath();
		}
		Element element = this.getElement(path);
		Element newElement = element.addElement(type);
		// Returns the new element's absolute path, e.g. "/root/item" for parent "/root" and type
		// "item".
		return newElement.getPath();
	}

	/**
	 * 为元素添加数据(注：数据用<![CDATA[ ]]>包围，替换原有内容)
	 * 
	 * @param path
	 *            元素路径
	 * @param data
	 *            数据字符串
	 * @throws Exception
	 */
	public void addData(String path, String data) throws Exception {
		Element element = this.getElement(path);
		isDirty = true;
		// Clearing first makes the CDATA the element's only content.
		element.clearContent();
		element.addCDATA(data);
	}

	/**
	 * 返回元素数据
	 * 
	 * @param path
	 *            元素路径
	 * @return
	 */
	public String getData(String path) {
		try {
			Element element = this.getElement(path);
			// getText includes CDATA text. A missing element gives null instead of an exception.
			return element.getText();
		} catch (Exception e) {
			return null;
		}
	}


	@Override
	public byte[] getByte() throws Exception {
		String str=dataXml.asXML();
		// size counts bytes, not characters: with UTF-8, a Chinese character adds 3.
		byte[] b = ByteUtil.stringToBytes(str,Code.StringCode);
		this.size = b.length;
		isDirty = false;
		return b;
	}

	@Override
	public InputStream getInputStream() throws Exception {
		byte[] byteData = this.getByte();
		InputStream is = new ByteArrayInputStream(byteData);
		return is;
	}

	@Override
	public void parse(InputStream is, long size) throws Exception {
		if (is == null) {
			throw new ParseXMLDataException("InputStream can not be null !");
		}
		// Limited to int range because the whole body is buffered into one byte array.
		if (java.lang.Integer.MAX_VALUE < size) {
			throw new IllegalArgumentException(
					"The size is too bigger , max size is "
							+ java.lang.Integer.MAX_VALUE + " !");
		}
		if (size < 0) {
			throw new IllegalArgumentException(
					"The size can not be less than zero , size is " + size
							+ " !");
		}
		this.size = Long.valueOf(size).intValue();
		byte[] chunk = new byte[8192];
		// Initial capacity is min(size, 8192). A size of 0 skips the loop and parses an empty
		// array.
		ByteArrayOutputStream bos = new ByteArrayOutputStream(Math.min(
				this.size, chunk.length));
		int readLength = this.size;
		int len = 0;
		// Reads never go past the declared size. Example: for size 10000, the first read asks for
		// up to 8192 bytes, then up to 1808. The loop stops early on end of stream.
		while (readLength > 0
				&& (len = is.read(chunk, 0, Math.min(chunk.length, readLength))) > 0) {
			bos.write(chunk, 0, len);
			readLength -= len;
		}
		if (readLength > 0) {
			// Example: need 100, got 40 -> readLength 60, and the message reports 40 read.
			int hasReadSize = this.size==readLength?0:this.size - readLength;
			throw new ParseXMLDataException(
					"InputStream data is not enough,need size " + this.size
							+ ",just read size " + hasReadSize + " !");
		}
		// The byte form marks the document dirty, so size() later reports the re-serialized
		// length, which may differ from the size read here.
		this.parse(bos.toByteArray());
	}

	
	
	@Override
	public void parse(byte[] byteData) throws Exception {
		// The bytes are decoded with Code.StringCode before parsing, and a StringReader is parsed,
		// so the encoding named in the XML prolog is not used for decoding.
		String text = ByteUtil.bytesToString(byteData, Code.StringCode);
		// 禁止加载外部实体与外部DTD
		SAXReader reader = new SAXReader();
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		dataXml = reader.read(new StringReader(text));
		// The cached size belongs to the old document, so a fresh serialization is forced.
		isDirty = true;
	}



	@Override
	public byte type() {
		return ExchangeDataType.xml;
	}

}
