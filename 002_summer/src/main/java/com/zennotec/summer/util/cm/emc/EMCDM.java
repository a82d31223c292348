/*
 * Implements the content-management interface against a Documentum repository through the one DFC
 * session given by setSession. insertDocument and updateDocument copy a CMDocument's file content,
 * format, full-text flag and attribute list onto an IDfSysObject, then save it. search turns a
 * QueryDefine into a DQL string, runs it and copies each kept row into a new CMDocument.
 * startTransaction, commit and rollback wrap the session's transaction calls, so writes made
 * between them succeed or fail together. Each DfException is logged and rethrown as an
 * ICMException with a fixed message.
 */
package com.zennotec.summer.util.cm.emc;

import com.documentum.com.DfClientX;
import com.documentum.com.IDfClientX;
import com.documentum.fc.client.IDfCollection;
import com.documentum.fc.client.IDfFolder;
import com.documentum.fc.client.IDfQuery;
import com.documentum.fc.client.IDfSession;
import com.documentum.fc.client.IDfSysObject;
import com.documentum.fc.common.DfException;
import com.documentum.fc.common.DfId;
import com.documentum.fc.common.DfTime;
import com.documentum.fc.common.IDfAttr;
import com.documentum.fc.common.IDfTime;
import com.documentum.fc.common.IDfValue;
import com.zennotec.summer.util.cm.CMDocument;
import com.zennotec.summer.util.cm.CMFile;
import com.zennotec.summer.util.cm.CMScheme;
import com.zennotec.summer.util.cm.ICM;
import com.zennotec.summer.util.cm.attribute.MultiValueAttr;
import com.zennotec.summer.util.cm.attribute.SingleValueAttr;
import com.zennotec.summer.util.cm.exception.ICMException;
import com.zennotec.summer.util.cm.query.ConditionGroup;
import com.zennotec.summer.util.cm.query.ConditionItem;
import com.zennotec.summer.util.cm.query.OrderItem;
import com.zennotec.summer.util.cm.query.QueryDefine;
import com.zennotec.summer.util.cm.query.QueryResult;

import java.io.ByteArrayOutputStream;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 泛型CMS接口EMC实现
 */
public class EMCDM implements ICM {

	private static final Log logger = LogFactory.getLog(EMCDM.class);

	/** emc内容库的连接 */
	private IDfSession session;

	/** mime信息 */
	private DMType dt = DMType.getInstance();

	/** fulltext查询 ，动词 */
	private static final String FULLTEXT_QUERY_KEYWORD = "search document contains";

	/** 多值属性间隔符  */
	private static final String SEP = "{|}";

	/** 操作符 AND */
	private static final String OP_AND = " and ";

	/** 操作符 OR */
	private static final String OP_OR = " or ";

	/** 操作符 = */
	private static final String OP_EQUAL = " = ";

	/** 操作符 != */
	private static final String OP_NOTEQUAL = " != ";

	/** 操作符 <= */
	private static final String OP_LE = " <= ";

	/** 操作符 >= */
	private static final String OP_GE = " >= ";

	/** 操作符 < */
	private static final String OP_LT = " < ";

	/** 操作符 > */
	private static final String OP_GT = " > ";

	/** 操作符 like */
	private static final String OP_LIKE = " like ";

	/**
	 * {@inheritDoc}
	 */
	public void commit() throws ICMException {
		// Commits the transaction opened by startTransaction on the shared session.
		try {
			session.commitTrans();
		} catch (DfException e) {
			logger.error(e);
			throw new ICMException("Commit failed!");
		}
	}

	/**
	 * 返回CMS文档的文档编号
	 * @param obj EMC文档
	 * @return 该文档的文档编号
	 * @throws DfException EMC异常
	 */
	private static String getObjectId(final IDfSysObject obj) throws DfException {
		// A null object yields a null id instead of throwing; insertDocument uses this to write
		// the saved object's id back into the CMDocument.
		return (null == obj) ? null : obj.getObjectId().getId();
	}

	/**
	 * {@inheritDoc}
	 */
	public void deleteDocument(final CMDocument doc) throws ICMException {
		String id = doc.getId();
		try {
			// The id must name an existing sysobject; destroyAllVersions removes the whole version
			// tree, not only the fetched version.
			IDfSysObject sysObj = (IDfSysObject) session
					.getObject(new DfId(id));
			// 删除文档的所有版本
			sysObj.destroyAllVersions();
		} catch (DfException e) {
			logger.error(e);
			throw new ICMException("Delete failed!");
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public int downloadDocument(final CMDocument doc, final String clientPath) throws ICMException {
		String id = doc.getId();
		try {
			// Writes the object's content to clientPath on the local file system; the method
			// returns 0 whenever no exception is thrown.
			IDfSysObject sysObj = (IDfSysObject) session
					.getObject(new DfId(id));
			// 获取内容到本地
			sysObj.getFile(clientPath);
		} catch (DfException e) {
			logger.error(e);
			throw new ICMException("Download failed");
		}
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getMimeType(final CMFile file) {
		// The MIME type comes from the file extension alone, the same lookup that insertDocument
		// and updateDocument use for the content type.
		String ext = file.getFileExt();
		return dt.getContentTypeByExt(ext);
	}

	/**
	 * {@inheritDoc}
	 */
	public void insertDocument(final CMDocument doc) throws ICMException {
		CMFile file = doc.getFile();
		// 要导入的客户端文件路径
		String clientPath = file.getClientPath();
		// 要导入服务器的目标目录地址,即emc实际文档映射地址
		String serverPath = file.getServerPath();
		// 文件格式
		String contentType = dt.getContentTypeByExt(file.getFileExt());
		// scheme所属类型信息,比如dm_document
		String scheme = doc.getScheme();
		try {
			// newObject creates an object of the scheme type, which is persisted only by the save
			// call further down.
			IDfSysObject sysObj = (IDfSysObject) session.newObject(scheme);
			// 1.设置文档内容
			if (null != clientPath) {
				// A client path takes precedence over in-memory bytes; when both are null no
				// content is set and only attributes and the folder link are saved.
				sysObj.setFile(clientPath);
			} else if(file.getData() != null) {
				byte[] data = file.getData();
				// The bytes are copied into a ByteArrayOutputStream because DFC's setContent takes
				// that stream type rather than a byte array.
				ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length);
				baos.write(data, 0, data.length);
				sysObj.setContent(baos);
			}
			// 2.指定文件格式
			sysObj.setContentType(contentType);
			// 3.设置文件检索标志
			sysObj.setFullText(file.isSearchable());
			// 4.设置属性
			ArrayList attrList = doc.getattrs();
			// Entries that are neither SingleValueAttr nor MultiValueAttr are skipped.
			Iterator it = attrList.iterator();
			while (it.hasNext()) {
				Object attrObj = it.next();
				if (attrObj instanceof SingleValueAttr)
					setSingleValueAttr(sysObj, (SingleValueAttr) attrObj);
				else if (attrObj instanceof MultiValueAttr)
					setMultiValueAttr(sysObj, (MultiValueAttr) attrObj);
			}
			// 5.建立文档的父子关系
			sysObj.link(serverPath);
			// The id is copied into the caller's CMDocument only after save succeeds, so a failed
			// insert leaves doc's id as it was.
			sysObj.save();
			doc.setId(getObjectId(sysObj));
		} catch (DfException e) {
			logger.error(e);
			throw new ICMException("Insert failed!");
		}
	}

	/**
	 * 设置cms文档单值属性
	 * @param sysObj 文档
	 * @param sAttr 文档属性
	 * @throws DfException EMC异常
	 */
	private void setSingleValueAttr(final IDfSysObject sysObj, final SingleValueAttr sAttr)
			throws DfException {
		// 属性名
		String attrName = sAttr.getName();
		// 属性值
		Object attrValue = sAttr.getAttObject();
		// 返回Object对象的数据类型
		int objectClass = getObjectClass(attrValue);
		// The branch is chosen by the Java type of the value, not by the repository attribute's
		// declared type; for example Integer 5 goes through setInt, and a java.util.Date is
		// wrapped in a DfTime before setTime.
		switch (objectClass) {
			case IDfValue.DF_BOOLEAN: // 0
				sysObj.setBoolean(attrName, ((Boolean) attrValue).booleanValue());
				break;
			case IDfValue.DF_INTEGER: // 1
				sysObj.setInt(attrName, ((Integer) attrValue).intValue());
				break;
			case IDfValue.DF_STRING:   // 2
				sysObj.setString(attrName, (String) attrValue);
				break;
			case IDfValue.DF_TIME:    // 4
				sysObj.setTime(attrName, attrValue instanceof IDfTime ? (IDfTime) attrValue
						: new DfTime((Date) attrValue));
				break;
			case IDfValue.DF_DOUBLE:  // 5
				sysObj.setDouble(attrName, ((Double) attrValue).doubleValue());
				break;
			default:
				// Any other value, a Long for one, is saved as its text.
				if (attrValue == null || attrValue instanceof IDfValue)
					sysObj.setValue(attrName, (IDfValue) attrValue);
				else
					sysObj.setString(attrName, attrValue.toString());
		}
	}

	/**
	 * 返回Object对象的数据类型
	 * @param value 属性值
	 * @return Object数据类型
	 */
	private int getObjectClass(final Object value) {
		// Checks return an IDfValue type code; anything unmatched, including null and Long, gets
		// DF_UNDEFINED and takes setSingleValueAttr's default branch.
		if(value instanceof String) {
			return IDfValue.DF_STRING;
		}
		if(value instanceof Integer) {
			return IDfValue.DF_INTEGER;
		}
		if(value instanceof Double) {
			return IDfValue.DF_DOUBLE;
		}
		if(value instanceof Date || value instanceof IDfTime) {
			return IDfValue.DF_TIME;
		}
		if(value instanceof Boolean) {
			return IDfValue.DF_BOOLEAN;
		}
		return IDfValue.DF_UNDEFINED;
	}

	/**
	 * 设置cms文档多值属性
	 * @param sysObj - 文档
	 * @param mAttr - 文档属性
	 * @throws DfException EMC异常
	 */
	private void setMultiValueAttr(final IDfSysObject sysObj, final MultiValueAttr mAttr)
			throws DfException {
		// 属性名
		String attrName = mAttr.getName();
		// All values are packed into one string attribute, each followed by SEP after a leading
		// SEP: values a and b give {|}a{|}b{|}, and an empty list gives {|}. appendItem relies on
		// this shape when matching multi-value conditions.
		StringBuffer sb = new StringBuffer();
		ArrayList attrList = mAttr.getValue();
		// 前隔符
		sb.append(SEP);
		// 数组中的值前后必须加SEP
		Iterator it = attrList.iterator();
		while (it.hasNext()) {
			sb.append(((SingleValueAttr) it.next()).getValue()).append(SEP);
		}
		sysObj.setString(attrName, sb.toString());
	}

	/**
	 * {@inheritDoc}
	 */
	public void rollback() throws ICMException {
		// Aborts the transaction begun by startTransaction, discarding the changes made through
		// this session since then.
		try {
			session.abortTrans();
		} catch (DfException e) {
			logger.error(e);
			throw new ICMException("Rollback faled!");
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void startTransaction() throws ICMException {
		// Opens a transaction on the shared session; insert, update and delete calls made before
		// commit or rollback fall inside it.
		try {
			session.beginTrans();
		} catch (DfException e) {
			logger.error(e);
			throw new ICMException("Begin transcation faled!");
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void updateDocument(final CMDocument doc) throws ICMException {
		// 文档标识
		String objId = doc.getId();
		CMFile file = doc.getFile();
		// 要导入的客户端文件路径
		String clientPath = file.getClientPath();
		// 要导入服务器的目标目录地址,即emc实际文档映射地址
		String serverPath = file.getServerPath();
		try {
			// The object is fetched by id, so doc must carry an id, such as the one insertDocument
			// stores after saving.
			IDfSysObject sysObj = (IDfSysObject) session
					.getObject(new DfId(objId));
			// 1、删除原文档内容，并设置文档内容
			// 指定文件格式
			String contentType = dt.getContentTypeByExt(file.getFileExt());
			// The content type is set even when no new content is supplied, so an attribute-only
			// update still records the format from the file extension.
			sysObj.setContentType(contentType);
			if (null != clientPath) {
				// Content at page 0 is removed before the new file is written to page 0, so the
				// primary content is replaced rather than a page added.
				sysObj.removeContent(0); 
				sysObj.setFileEx(clientPath, contentType, 0, null);
			} else if(file.getData() != null) {
				byte[] data = file.getData();
				ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length);
				baos.write(data, 0, data.length);
				sysObj.removeContent(0);  
				sysObj.setContentEx(baos, contentType, 0);
			}
			// 2、reset全文检索
			sysObj.setFullText(file.isSearchable());
			// 3、reset属性
			ArrayList attrList = doc.getattrs();
			Iterator it = attrList.iterator();
			while (it.hasNext()) {
				Object attrObj = it.next();
				if (attrObj instanceof SingleValueAttr)
					setSingleValueAttr(sysObj, (SingleValueAttr) attrObj);
				else if (attrObj instanceof MultiValueAttr)
					setMultiValueAttr(sysObj, (MultiValueAttr) attrObj);
			}
			// 4、目标目录变化时，重新建立文档的父子关系 (文档所在目录的路径)
			String sysPath = ((IDfFolder) session.getObject(sysObj.getFolderId(0))).getFolderPath(0);
			if (null != serverPath && !StringUtils.equals(serverPath, sysPath)) {
				sysObj.unlink(sysPath);
				sysObj.link(serverPath);
			}
			sysObj.save();
		} catch (DfException e) {
			logger.error(e);
			throw new ICMException("Update faled!");
		}

	}

	/**
	 * {@inheritDoc}
	 */
	public QueryResult search(final QueryDefine qd) throws ICMException {
		// Builds the DQL in order: select fields from the scheme, an optional full-text clause, an
		// optional where tree, an optional order by, then an enable hint. The result set is then
		// paged on the client side.
		CMScheme scheme = qd.getScheme();
		String schemeName = scheme.getName();
		// 返回最大结果数量计数,0:no limition
		int maxRow = qd.getMaxRow();
		int beginRow = qd.getBeginRow();
		int endRow = qd.getEndRow();
		List orderList = qd.getOrders(); 
		List fieldList = scheme.getFields();
		String ftString = qd.getFtString();
		boolean isFTQuery = (null != ftString);
		ConditionGroup cgs = qd.getCondtions();
		// DQL String
		StringBuffer qs = new StringBuffer();
		qs.append("select\n");
		// Field names are joined with commas exactly as given, without quoting.
		for(int i = 0; i < fieldList.size(); i++){
			qs.append(fieldList.get(i));
			if(i != fieldList.size() - 1){
				qs.append(",");
			}
		}
		qs.append("\nfrom\n");
		qs.append(schemeName).append("\n");
		if (isFTQuery) {
			// Single quotes in the search text are doubled so that the text stays inside the DQL
			// literal; for example it's becomes 'it''s'.
			qs.append(FULLTEXT_QUERY_KEYWORD).append(" '")
					.append(StringUtils.replace(ftString, "'", "''"))
					.append("'\n");
		}
		// 有条件
		if (null != cgs) {
			qs.append("where\n");
			// 如果是单一条件
			if (0 == cgs.getOperateType()) {
				appendItem(qs, cgs);
			} else {
				// 先设定连接字符串
				int opType = cgs.getOperateType();
				String OP = "";
				if (1 == opType) {
					OP = OP_AND;
				} else if (2 == opType) {
					OP = OP_OR;
				}
				// 字条件的连接
				ArrayList cgList = cgs.getConditionGroups();
				// Each child is wrapped in parentheses and built recursively; an and group with
				// items a = 1 and b = 'x' renders, apart from newlines, as ((a = 1)) and ((b =
				// 'x')).
				for (int i = 0; i < cgList.size(); i++) {
					ConditionGroup cg = (ConditionGroup) cgList.get(i);
					qs.append("(");
					appendCondition(qs, cg);
					qs.append(")");
					if (i != cgList.size() - 1) {
						qs.append(OP);
					}
				}
			}
		}
		if (null != orderList && !orderList.isEmpty()) {
			qs.append("order by\n");
			for (int i = 0; i < orderList.size(); i++) {
				OrderItem oItem = (OrderItem) orderList.get(i);
				String attrName = oItem.getAttrName();
				// 排序方式
				int orderType = oItem.getOrderType();
				qs.append(attrName);
				// Order type 1 adds asc, 2 adds desc, and any other value leaves the direction to
				// the DQL default.
				if (orderType == 1) {
					qs.append(" asc");
				} else if (orderType == 2) {
					qs.append(" desc");
				}
				if (i != orderList.size() - 1) {
					qs.append(", ");
				}
			}
			qs.append("\n");
		}
		// The enable hint matches the clause added above, ftdql when full-text text is present and
		// noftdql otherwise.
		if (isFTQuery) {
			qs.append("enable (ftdql)");
		} else {
			qs.append("enable (noftdql)");
		}
		IDfCollection col = null;
		// 创建客户端对象
		IDfClientX clientx = new DfClientX();
		// 创建查询对象
		IDfQuery q = clientx.getQuery();
		q.setDQL(qs.toString());
		// emc设置最大结果集然后再取值
		if (1 != endRow) {
			q.setBatchSize(endRow);
		} else if (0 != maxRow) {
			q.setBatchSize(maxRow);
		}
		// rowLimit prefers endRow and falls back to maxRow, with 0 meaning no limit.
		int rowLimit = (0 != endRow) ? endRow : maxRow;
		try {
			// DF_READ_QUERY 0
			col = q.execute(session, 0);
			int colBegin = 0;
			int count = 0;
			QueryResult qr = new QueryResult();
			// Every row is counted, including skipped rows and rows past the limit, so the loop
			// reads the whole result set. With beginRow 3 and endRow 5, rows 1 and 2 are skipped,
			// rows 3 to 5 are kept, and later rows only raise count.
			while (col.next()) {
				col.getAttrCount();
				count++;
				if (colBegin < beginRow-1) {
					colBegin++;
				} else if (0 == rowLimit || count <= rowLimit) {
					int cAttr = col.getAttrCount();
					// one document per row, holding the row's attributes
					CMDocument doc = new CMDocument();
					for (int i = 0; i < cAttr; i++) {
						IDfAttr attr = col.getAttr(i);
						int attType = attr.getDataType();
						String name = attr.getName();
						// The column's DFC type picks the getter, and any other type falls back to
						// the string form; each value is stored as a single-value attribute under
						// the column name.
						switch (attType) {
							case IDfValue.DF_BOOLEAN:
								doc.setSingleValueAttr(name, Boolean.valueOf(col.getBoolean(name)));
								break;
							case IDfValue.DF_INTEGER:
								doc.setSingleValueAttr(name, new Integer(col.getInt(name)));
								break;
							case IDfValue.DF_STRING:
								doc.setSingleValueAttr(name, col.getString(name));
								break;
							case IDfValue.DF_TIME:
								doc.setSingleValueAttr(name, col.getTime(name));
								break;
							case IDfValue.DF_DOUBLE:
								doc.setSingleValueAttr(name, new Double(col.getDouble(name)));
								break;
							default:
								doc.setSingleValueAttr(name, col.getString(name));
						}
					}
					qr.addDoc(doc);
				}
			}
			// The row number is the total of matching rows read, not the number of documents
			// added.
			qr.setRowNum(count);
			return qr;
		} catch (DfException e) {
			logger.error(e);
			throw new ICMException("Search faled!");
		} finally {
			// The collection is closed whether or not the query succeeded; a close failure is only
			// logged, so it does not replace the result or the original exception.
			if (null != col) {
				try {
					col.close();
				} catch (DfException e) {
					logger.error(e);
				}
			}
		}
	}

	/**
	 * 添加查询条件
	 * @param qs DQL Query String
	 * @param cgs  QueryDefine's Condition 
	 */
	private void appendItem(final StringBuffer qs, final ConditionGroup cgs) {
		// Item codes 1 to 7 map to =, !=, <=, >=, <, > and like; any other code falls back to =.
		String OP;
		ConditionItem cItem = cgs.getConditionItem();
		int opType = cItem.getOperateType();
		switch (opType) {
			case 1:
				OP = OP_EQUAL;
				break;
			case 2:
				OP = OP_NOTEQUAL;
				break;
			case 3:
				OP = OP_LE;
				break;
			case 4:
				OP = OP_GE;
				break;
			case 5:
				OP = OP_LT;
				break;
			case 6:
				OP = OP_GT;
				break;
			case 7:
				OP = OP_LIKE;
				break;
			default:
				OP = OP_EQUAL;
		}
		Object oAttr = cItem.getAttr();
		qs.append("(");
		/** 属性是单值 */
		if (oAttr instanceof SingleValueAttr) {
			SingleValueAttr sAttr = (SingleValueAttr) oAttr;
			String attrName = sAttr.getName();
			Object oValue = sAttr.getValue();
			// 属性值是字符串
			if (oValue instanceof String) {
				qs.append(attrName).append(OP).append("'")
						.append(StringUtils.replace((String) oValue, "'", "''"))
						.append("'\n");
			}
			// 属性值是整数
			else if (oValue instanceof Integer) {
				qs.append(attrName).append(OP).append(oValue)
						.append("\n");
			}
			// 属性值是双精度
			else if (oValue instanceof Double) {
				qs.append(attrName).append(OP).append(oValue)
						.append("\n");
			}
			// 属性值是时间
			else if (oValue instanceof Time) {
				qs.append(attrName).append(OP).append("DATE('")
						.append(oValue).append("')\n");
			}
			// 属性值是Boolean
			else if (oValue instanceof Boolean) {
				qs.append(attrName).append(OP).append(oValue)
						.append("\n");
			}
		} 
		/** 属性是多值类型 */
		else if (oAttr instanceof MultiValueAttr) {
			MultiValueAttr sAttr = (MultiValueAttr) oAttr;
			String attrName = sAttr.getName();
			// 要考虑到没有OP情况，以免DFC执行出错
			// 此处单纯以SEP后第一个条件匹配，以免emc运算时once more
			// 第一个SEP
			qs.append(attrName).append(OP_LIKE).append(" '%")
					.append(SEP);
			List valueList = sAttr.getValue();
			Iterator it = valueList.iterator();
			while (it.hasNext()) {
				// Each value's text has its single quotes doubled, as for single-value strings.
				qs.append(StringUtils.replace(String.valueOf(((SingleValueAttr) it.next()).getValue()), "'", "''")).append(SEP);
			}
			qs.deleteCharAt(qs.length() - 1);
			qs.append("%'\n");
		}
		qs.append(")");
	}

	/**
	 * 用DQL语句递归查询符合的CMDocument
	 * @param qs 查询对
	 * @param cgs ConditionGroup
	 */
	private void appendCondition(final StringBuffer qs, final ConditionGroup cgs) {
		// do not need to init the OP at this time.
		String OP;
		// Applies the same grouping rules as the top level of search, recursively to any depth; a
		// null child list adds nothing, leaving the caller's parentheses empty.
		int opType = cgs.getOperateType();
		// 只有一个条件项
		if (0 == opType) {
			appendItem(qs, cgs);
		}
		// 大于等于两个条件项
		else {
			if (1 == opType) {
				OP = OP_AND;
			} else if (2 == opType) {
				OP = OP_OR;
			} else {
				OP = "";
			}
			// 条件项组不为空
			ArrayList cgList = cgs.getConditionGroups();
			if (null != cgList) {
				for (int i = 0; i < cgList.size(); i++) {
					ConditionGroup cg = (ConditionGroup) cgList.get(i);
					qs.append("(");
					appendCondition(qs, cg);
					qs.append(")");
					if (i != cgList.size() - 1) {
						qs.append(OP);
					}
				}
			}
		}
	}

	/**
	 * @return the session
	 */
	public IDfSession getSession() {
		return session;
	}

	/**
	 * @param session
	 *            the session to set
	 */
	public void setSession(final IDfSession session) {
		// Every operation uses this session, so it must be set before any other call;
		// EMCFactory.callSession sets it from its pool.
		this.session = session;
	}

	/**
	 * {@inheritDoc}
	 */
	public int copyDocument(final CMDocument doc) {
		// Returns 1 without contacting the repository.
		return 1;
	}

}
