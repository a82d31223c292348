/*
 * Builds an in-memory data dictionary from XML files and writes single table definitions back to
 * them. Loading starts from an index resource whose root children each name a data file on the
 * classpath. Every <table> element in those files becomes a TableInfo with its FieldInfo list,
 * stored in m_hashTable under the table's <name>. Field type names become numeric codes through
 * m_hashFldType, and the inherited source and view charsets govern text conversion in both
 * directions. saveTable resolves its target file beside the index resource named by getCfgName(),
 * which loadTables records.
 */
package com.zennotec.summer.support.datadic;

import com.zennotec.summer.support.datadic.memory.FieldInfo;
import com.zennotec.summer.support.datadic.memory.IFieldInfo;
import com.zennotec.summer.support.datadic.memory.ITableInfo;
import com.zennotec.summer.support.datadic.memory.TableInfo;
import com.zennotec.summer.util.CharsetUtils;
import com.zennotec.summer.util.SortUtils;
import com.zennotec.summer.util.xml.XMLUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;

public class DataDic4XML extends BaseDataDic {
	
	private static Log m_log = LogFactory.getLog(DataDic4XML.class);

	/**
	 * Load failures are only logged here, so a constructed instance may hold an empty or partial
	 * dictionary; the index name comes from the base class's getCfgName().
	 */
	public DataDic4XML() {
		super();
		try {
			this.loadDefaultTables();
		} catch (Exception e) {
			m_log.error("Exception occured on loading datadic configuration.", e);
		}

	}

	public void loadDefaultTables() throws Exception {
		this.loadTables(getCfgName());
	}

	private InputStream getInputStream(String fileName) {
		InputStream in = null;
		in = DataDic4XML.class.getResourceAsStream(fileName);
		return in;
	}

	/**
	 * 读取数据字典
	 * 
	 * @throws Exception
	 * 
	 */
	public void loadTables(String sCfgName) throws Exception {
		// The config name is recorded first so saveTable can find the index folder later; the
		// table map is then replaced, not merged, so tables from an earlier load are dropped.
		setCfgName(sCfgName);
		m_hashTable = new Hashtable();
		Document config_doc = XMLUtils.loadFromInputStream(getInputStream(sCfgName));
		String sXMLCharset = config_doc.getRootElement().getAttributeValue(
				"sourceCharset");
		// A sourceCharset attribute on the index root overrides the inherited source charset;
		// without it the current one is kept.
		if (sXMLCharset != null) {
			this.setSourceCharset(sXMLCharset);
		}
		List configList = config_doc.getRootElement().getChildren();

		for (int i = 0; configList != null && i < configList.size(); i++) {
			// Each child's trimmed text names a data file, loaded from the classpath root by
			// prefixing a slash, e.g. text ' tables/user.xml ' becomes '/tables/user.xml'.
			String sDDFileName = ((Element) configList.get(i)).getText().trim();
			Document ddDoc = null;
			try {
				ddDoc = XMLUtils.loadFromInputStream(getInputStream(
						"/" + sDDFileName));
			} catch (Exception e1) {
				// A data file that fails to load is logged and skipped, so the remaining files
				// still load; a failure reading the index itself propagates to the caller.
				m_log.error("datadic xml " + sDDFileName + " failed:!", e1);
				continue;
			}
			List tblList = ddDoc.getRootElement().getChildren("table");
			for (int j = 0; j < tblList.size(); j++) {
				loadMainTableInfo((Element) tblList.get(j));
			}
		}
		m_log.info("The datadic confirguration loaded successfully!");
	}

	/**
	 * 保存数据字典
	 * 
	 * @param infoTable
	 * @param sConfigName
	 * @throws Exception
	 */
	public void saveTable(ITableInfo infoTable, String sConfigName)
			throws Exception {
		// The target file is in the folder the index file was loaded from.
		String sConfigFileName = getCfgName();
		// File(URI) accepts only file: URIs, so this works only when the index resource lies in a
		// directory on the file system.
		File fConfig = new File(DataDic4XML.class.getResource(sConfigFileName).toURI());
		String sConfigFilePath = fConfig.getParent();
		// sConfigName is relative to the index's folder, e.g. an index at .../conf/index.xml with
		// sConfigName 'user.xml' gives .../conf/user.xml.
		String sFileName = sConfigFilePath + File.separator + sConfigName;

		Document config_doc = XMLUtils.loadFromFile(sFileName);
		String sourceCharset = config_doc.getRootElement().getAttributeValue(
				"sourceCharset");
		if (sourceCharset == null) {
			sourceCharset = this.getSourceCharset();
		}

		Element element = config_doc.getRootElement();
		Element eleNewElTable = null;
		List lstElement = element.getChildren("table");
		for (int i = 0; lstElement != null && i < lstElement.size(); i++) {
			Element elTable = (Element) lstElement.get(i);
			// Tables are matched by the text of their <name> child; a match is emptied and
			// refilled in place so it keeps its position, otherwise a new <table> is appended to
			// the root.
			if (elTable.getChild("name").getText().equals(infoTable.getName())) {
				eleNewElTable = elTable;
				elTable.removeChildren();
				break;
			}
		}
		if (eleNewElTable == null) {
			eleNewElTable = addSubElement(element, "table");
		}
		saveMainTableInfo2XML(infoTable, eleNewElTable);
		saveFields2XML(infoTable, eleNewElTable);

		// Encoding falls back from the file's sourceCharset attribute, to the inherited source
		// charset, to UTF-8; the same value goes to xmlToString and to the writer so the text and
		// the written bytes use one encoding.
		String sEncoding = sourceCharset == null ? "UTF-8" : sourceCharset;
		String sXMLContent = XMLUtils.xmlToString(config_doc, sEncoding);
		// The file is overwritten in full, and the finally block closes the writer even when
		// writing fails.
		Writer file = new OutputStreamWriter(new FileOutputStream(sFileName), sEncoding);
		try {
			file.write(sXMLContent);
		} finally {
			file.close();
		}
	}

	private ITableInfo loadMainTableInfo(Element el) {
		ITableInfo tbMain;
		tbMain = new TableInfo();
		loadTableInfo(el, tbMain);
		loadFields(el, tbMain);
		// The table is stored even when its fields failed to parse, because loadFields logs
		// instead of throwing; a later table with the same <name> replaces it.
		m_hashTable.put(getSubElementVal(el, "name"), tbMain);
		return tbMain;
	}

	/**
	 * 装入表字段
	 */
	private void loadFields(Element tblEl, ITableInfo tbMain) {
		List fieldList = null;
		List fieldInfoList = new ArrayList();
		IFieldInfo fieldInfo = null;
		// sCurElementName tracks the element being read so the error log can name it, e.g.
		// field[user.age].<length> when the length text is not a number.
		String sCurElementName = "field";
		try {
			if (tblEl != null)
				fieldList = tblEl.getChildren("field");
			for (int i = 0; fieldList != null && i < fieldList.size(); i++) {
				fieldInfo = new FieldInfo();
				Element fieldEl = (Element) fieldList.get(i);
				sCurElementName = "name";
				fieldInfo.setName(getSubElementVal(fieldEl, "name"));

				sCurElementName = "type";
				fieldInfo.setPropClass(getSubElementVal(fieldEl, "type"));

				sCurElementName = "dbname";
				fieldInfo.setDbName(getSubElementVal(fieldEl, "dbname"));

				sCurElementName = "isPK";
				// Booleans go through strToBool and ints through strToInt, so a missing element
				// gives false or -1, while malformed text throws and ends parsing of this table's
				// fields.
				fieldInfo.setKey(strToBool(getSubElementVal(fieldEl, "isPK")));

				sCurElementName = "length";
				fieldInfo.setLength(strToInt(getSubElementVal(fieldEl, "length")));

				sCurElementName = "precision";
				fieldInfo.setPrecision(strToInt(getSubElementVal(fieldEl, "precision")));

				sCurElementName = "showName";
				fieldInfo.setShownName(_convertSource2ViewCharset(getSubElementVal(
						fieldEl, "showName")));

				sCurElementName = "fieldType";
				Object objFieldType = getSubElementVal(fieldEl, "fieldType");
				// fieldType is the only element whose absence throws: its name must be a key of
				// m_hashFldType, whose Integer value becomes the field's type code.
				if (objFieldType == null) {
					throw new Exception("fieldType propertiy is empty");
				}
				objFieldType = m_hashFldType.get(objFieldType);
				if (objFieldType == null) {
					throw new Exception("fieldType propertiy is wrong");
				}
				int tempFieldType = ((Integer) objFieldType).intValue();
				fieldInfo.setType(tempFieldType);

				sCurElementName = "codeType";
				String tempMainCode = getSubElementVal(fieldEl, "codeType");
				fieldInfo.setMainCode(tempMainCode);

				sCurElementName = "canNull";
				fieldInfo.setCanNull(strToBool(getSubElementVal(fieldEl,
						"canNull")));

				sCurElementName = "canQuery";
				fieldInfo.setCanSearch(strToBool(getSubElementVal(fieldEl,
						"canQuery")));

				sCurElementName = "canShow";
				fieldInfo.setShown(strToBool(getSubElementVal(fieldEl,
						"canShow")));

				sCurElementName = "showOrder";
				fieldInfo.setOrder(strToInt(getSubElementVal(fieldEl,
						"showOrder")));

				sCurElementName = "displayFormat";
				fieldInfo.setFormat(strToInt(getSubElementVal(fieldEl,
						"displayFormat")));

				sCurElementName = "isValid";
				fieldInfo.setValid(strToBool(getSubElementVal(fieldEl,
						"isValid")));

				sCurElementName = "relTable";
				fieldInfo.setRelTb(getSubElementVal(fieldEl, "relTable"));

				sCurElementName = "relField";
				fieldInfo.setRelField(getSubElementVal(fieldEl, "relField"));

				sCurElementName = "relShownField";
				fieldInfo.setRelShowField(getSubElementVal(fieldEl,
						"relShownField"));

				sCurElementName = "relWhere";
				fieldInfo.setRelWhere(_convertSource2ViewCharset(getSubElementVal(
						fieldEl, "relWhere")));

				sCurElementName = "relOrderby";
				fieldInfo.setRelOrderby(getSubElementVal(fieldEl, "relOrderby"));

				sCurElementName = "readonly";
				fieldInfo.setReadonly(strToBool(getSubElementVal(fieldEl,
						"readonly")));

				sCurElementName = "height";
				fieldInfo.setHeight(getSubElementVal(fieldEl, "height"));

				sCurElementName = "width";
				fieldInfo.setWidth(getSubElementVal(fieldEl, "width"));

				sCurElementName = "comment";
				fieldInfo.setComment(_convertSource2ViewCharset(getSubElementVal(fieldEl,
						"comment")));

				sCurElementName = "extAttributes";
				String sExt = getSubElementVal(fieldEl, "extAttributes");
				// Only extAttributes is trimmed; other values keep any surrounding whitespace from
				// the XML.
				if (null != sExt) {
					sExt = sExt.trim();
				}
				fieldInfo.setExtAttributes(sExt);

				fieldInfo.setTableInfo(tbMain);
				fieldInfoList.add(fieldInfo);
			}
			// Fields are collected first and appended once after all have parsed, so an error in
			// any field leaves this table with none of its fields.
			tbMain.appendFields(SortUtils.sort(fieldInfoList, false));
			m_log.info("The datadic Table \"" + tbMain.getName() + "\" loaded successfully!");
		} catch (Exception e) {
			// fieldInfo is non-null once the first field has been started, so the message names
			// the field being parsed; otherwise only the table is named.
			if (fieldInfo != null)
				m_log.fatal("Error occured when parsing field["
								+ tbMain.getName() + "." + fieldInfo.getName()
								+ "]." + "<" + sCurElementName + ">:"
								+ e.getMessage(), e);
			else
				m_log.fatal("Error occured when parsing fields["
								+ tbMain.getName() + "]." + "<"
								+ sCurElementName + ">:" + e.getMessage(), e);
		}
	}

	/**
	 * 读取表属性到内存
	 * 
	 * @param tableEl
	 * @param tbMain
	 */
	private void loadTableInfo(Element tableEl, ITableInfo tbMain) {
		String sCurElementName = null;
		try {
			if (tableEl != null) {
				// No element here throws when absent; a missing one comes back as null from
				// getSubElementVal.
				sCurElementName = "name";
				String sTbName = getSubElementVal(tableEl, "name");

				tbMain.setName(sTbName);

				sCurElementName = "dbname";
				tbMain.setDbName(getSubElementVal(tableEl, "dbname"));

				sCurElementName = "class";
				tbMain.setClassName(getSubElementVal(tableEl, "class"));

				sCurElementName = "showName";
				tbMain.setShownName(_convertSource2ViewCharset(getSubElementVal(
						tableEl, "showName")));

				sCurElementName = "pkClass";
				tbMain.setKeyClassName(getSubElementVal(tableEl, "pkClass"));

				sCurElementName = "pkAtt";
				tbMain.setKeyPropName(getSubElementVal(tableEl, "pkAtt"));

				// Unlike the field-level value, the table's extAttributes is stored untrimmed.
				tbMain.setExtAttributes(getSubElementVal(tableEl,
						"extAttributes"));
			}
		} catch (Exception e) {
			m_log.fatal("Error occured when parsing table["
							+ tbMain.getName() + "]." + "<" + sCurElementName
							+ ">:" + e.getMessage(), e);
		}
	}

	/**
	 * 字符串转换数值
	 */
	private int strToInt(String str) {
		// Null or empty text gives -1; other text goes through Integer.valueOf, e.g. '12' gives 12
		// and '12a' throws NumberFormatException.
		int iRes = -1;
		if (str != null && str.length() > 0)
			iRes = (Integer.valueOf(str)).intValue();
		return iRes;
	}

	/**
	 * 字符串转换bool
	 * <p>
	 * 
	 * 
	 * @param str
	 * @return
	 * @throws Exception
	 */
	private boolean strToBool(String str) throws Exception {
		boolean bRes = false;
		// The comparison ignores case, so 'TRUE' gives true; null or empty gives false, and any
		// other text such as 'yes' throws.
		if (str != null && str.length() > 0) {
			if (str.toLowerCase().equals("true"))
				bRes = true;
			else if (str.toLowerCase().equals("false"))
				bRes = false;
			else
				throw (new Exception("wrong boolean expression!"));
		}
		return bRes;
	}

	/**
	 * 插入下属节点
	 * 
	 * @param parenEl
	 * @param sonNodeName
	 * @return
	 */
	private Element addSubElement(Element parenEl, String sonNodeName) {
		Element elNew = new Element(sonNodeName);
		parenEl.addContent(elNew);
		return elNew;
	}

	/**
	 * 读取下属节点值
	 * 
	 * @param parentEl
	 * @param sonNodeName
	 * @return
	 */
	private String getSubElementVal(Element parentEl, String sonNodeName) {
		String sRes = null;
		try {
			// A missing child makes getChild return null, and the resulting NullPointerException
			// is swallowed so null is returned; a null parentEl ends the same way.
			sRes = parentEl.getChild(sonNodeName).getText();
			if (sRes == "")
				sRes = null;
		} catch (NullPointerException e) {

		}
		return sRes;
	}

	/**
	 * 将主表信息写入XML
	 * 
	 * @param tableInfo
	 * @param eleParent
	 */
	private void saveMainTableInfo2XML(ITableInfo tableInfo, Element eleParent) {
		// Elements are written with the names loadTableInfo reads; only extAttributes is left out
		// when null.
		addSubElement(eleParent, "name").setText(tableInfo.getName());
		addSubElement(eleParent, "dbname").setText(tableInfo.getDbName());
		addSubElement(eleParent, "class").setText(tableInfo.getClassName());
		addSubElement(eleParent, "showName").setText(_convertView2SourceCharset(tableInfo.getShownName()));
		addSubElement(eleParent, "pkClass").setText(
				tableInfo.getKeyClassName());
		addSubElement(eleParent, "pkAtt").setText(tableInfo.getKeyPropName());
		if (tableInfo.getExtAttributes() != null) {
			addSubElement(eleParent, "extAttributes").setText(tableInfo.getExtAttributes());
		}
	}

	/**
	 * 将字段写入XML
	 * 
	 * @param tableInfo
	 * @param eleParent
	 */
	private void saveFields2XML(ITableInfo tableInfo, Element eleParent) {
		List aryFields = tableInfo.getFields(null);
		for (int i = 0; i < aryFields.size(); i++) {
			// Each field from getFields(null) becomes one <field> element under the table.
			Element eleNewFields = addSubElement(eleParent, "field");
			IFieldInfo infoField = (IFieldInfo) aryFields.get(i);
			addSubElement(eleNewFields, "name").setText(infoField.getName());
			addSubElement(eleNewFields, "type").setText(
					infoField.getPropClass());
			addSubElement(eleNewFields, "dbname").setText(
					infoField.getDbName());
			// Booleans and ints are written with String.valueOf, giving 'true'/'false' and e.g.
			// '-1', which strToBool and strToInt read back to the same values.
			addSubElement(eleNewFields, "isPK").setText(
					String.valueOf(infoField.isKey()));
			addSubElement(eleNewFields, "length").setText(
					String.valueOf(infoField.getLength()));
			addSubElement(eleNewFields, "precision").setText(
					String.valueOf(infoField.getPrecision()));
			addSubElement(eleNewFields, "showName").setText(_convertView2SourceCharset(infoField.getShownName()));

			String sTmpType = null;
			// The type code is mapped back to a name by scanning m_hashFldType for the first entry
			// with an equal value; with no match sTmpType stays null, and if several names share a
			// code the Hashtable's iteration order decides.
			Set key = m_hashFldType.keySet();
			for (Iterator iter = key.iterator(); iter.hasNext();) {
				Object o = iter.next();
				Integer iVaue = (Integer) m_hashFldType.get(o);
				if (iVaue.intValue() == infoField.getType()) {
					sTmpType = o.toString();
					break;
				}
			}

			addSubElement(eleNewFields, "fieldType").setText(sTmpType);
			if (infoField.getMainCode() != null) {
				addSubElement(eleNewFields, "codeType").setText(infoField.getMainCode());
			}
			addSubElement(eleNewFields, "canNull").setText(
					String.valueOf(infoField.isCanNull()));
			addSubElement(eleNewFields, "canQuery").setText(
					String.valueOf(infoField.isCanSearch()));
			addSubElement(eleNewFields, "canShow").setText(
					String.valueOf(infoField.isShown()));
			addSubElement(eleNewFields, "showOrder").setText(
					String.valueOf(infoField.getOrder()));
			addSubElement(eleNewFields, "displayFormat").setText(
					String.valueOf(infoField.getFormat()));
			addSubElement(eleNewFields, "isValid").setText(
					String.valueOf(infoField.isValid()));
			addSubElement(eleNewFields, "readonly").setText(
					String.valueOf(infoField.isReadonly()));

			// The five rel* elements are written only together, keyed on relTable being non-null,
			// whereas loading reads each one independently.
			if (infoField.getRelTb() != null) {
				addSubElement(eleNewFields, "relTable").setText(infoField.getRelTb());
				addSubElement(eleNewFields, "relField").setText(infoField.getRelField());
				addSubElement(eleNewFields, "relShownField").setText(
						infoField.getRelShowField());
				addSubElement(eleNewFields, "relWhere").setText(
						_convertView2SourceCharset(infoField.getRelWhere()));
				addSubElement(eleNewFields, "relOrderby").setText(
						infoField.getRelOrderby());
			}
			// Optional elements are omitted when null, so a reload gets null back from
			// getSubElementVal.
			if (infoField.getWidth() != null) {
				addSubElement(eleNewFields, "width").setText(String.valueOf(infoField.getWidth()));
			}

			if (infoField.getHeight() != null) {
				addSubElement(eleNewFields, "height").setText(String.valueOf(infoField.getHeight()));
			}

			if (infoField.getComment() != null) {
				addSubElement(eleNewFields, "comment").setText(_convertView2SourceCharset(infoField.getComment()));
			}

			if (infoField.getExtAttributes() != null) {
				addSubElement(eleNewFields, "extAttributes").setText(
						infoField.getExtAttributes());
			}
		}
	}
	/**
	 * The two helpers pass the same charsets in opposite order: this one is used when writing, the
	 * other when reading. Without a source charset the text is left as it is.
	 */
	private String _convertView2SourceCharset(String sValue){
		if (getSourceCharset() == null) return sValue;
		sValue = (String)CharsetUtils.convert(sValue,getSourceCharset(),getViewCharset());  
		return sValue;
	}
	private String _convertSource2ViewCharset(String sValue){
		if (getSourceCharset() == null) return sValue;
		sValue = (String)CharsetUtils.convert(sValue,getViewCharset(),getSourceCharset());
		return sValue;
	}

}
