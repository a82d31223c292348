/*
 * Adapts the ICM interface to an IBM Content Manager datastore held in dsICM, which must be set
 * through setDsICM before any other call. Delete, download, update and copy first find the stored
 * item by id and version through getObjectWithID, which builds an item-id query and evaluates it.
 * search turns a QueryDefine into a query string through getSearchQueryString, which joins
 * version, condition-tree and full-text predicates with an optional sort clause, then maps each
 * hit into a CMDocument. insertDocument and updateDocument write single-value attributes as item
 * attributes and multi-value attributes as child collections, optionally attaching one file part.
 * Exceptions raised inside each method's try block are rethrown as ICMException with the original
 * as cause.
 */
package com.zennotec.summer.util.cm.ibm;

import com.ibm.mm.beans.CMBConnection;
import com.ibm.mm.sdk.common.DKChildCollection;
import com.ibm.mm.sdk.common.DKDDO;
import com.ibm.mm.sdk.common.DKException;
import com.ibm.mm.sdk.common.DKLobICM;
import com.ibm.mm.sdk.common.DKNVPair;
import com.ibm.mm.sdk.common.DKParts;
import com.ibm.mm.sdk.common.DKPidICM;
import com.ibm.mm.sdk.common.DKResults;
import com.ibm.mm.sdk.common.DKTextICM;
import com.ibm.mm.sdk.common.dkIterator;
import com.ibm.mm.sdk.server.DKDatastoreICM;
import com.zennotec.summer.util.cm.CMDocument;
import com.zennotec.summer.util.cm.CMFile;
import com.zennotec.summer.util.cm.ICM;
import com.zennotec.summer.util.cm.attribute.BaseAttr;
import com.zennotec.summer.util.cm.attribute.MultiValueAttr;
import com.zennotec.summer.util.cm.attribute.SingleValueAttr;
import com.zennotec.summer.util.cm.exception.ICMException;
import com.zennotec.summer.util.cm.query.ConditionGroup;
import com.zennotec.summer.util.cm.query.ConditionItem;
import com.zennotec.summer.util.cm.query.OrderItem;
import com.zennotec.summer.util.cm.query.QueryDefine;
import com.zennotec.summer.util.cm.query.QueryResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementation for ICM which supports IBM Content Manager
 */
public class IBMCM implements ICM {
	private static final Log logger = LogFactory.getLog(IBMCM.class);

	/**
	 * Compared by reference with ==, so only a null version means all versions; any non-null
	 * string, even an empty one, goes on to be parsed.
	 */
	public final static String VERSION_ALL = null;
	/**
	 * A version string that parses to 0 or fails to parse is treated as this value and selects the
	 * latest version.
	 */
	public final static int VERSION_LAST = 0;

	/**
	 * Null until setDsICM is called; every datastore operation below goes through this field.
	 */
	private DKDatastoreICM dsICM = null;
	/**
	 * Only stored and returned by the accessors; no method in this class reads it.
	 */
	private CMBConnection connect = null;

	/**
	 * 提交事务
	 */
	@Override
	public void commit() throws ICMException {
		try {
			dsICM.commit();
		} catch (Exception e) {
			throw new ICMException("Commit failed!", e);
		}
	}

	/**
	 * 删除文档
	 */
	@Override
	public void deleteDocument(CMDocument doc) throws ICMException {

		try {
			// Retrieve type 4 is passed as the RETRIEVE_OPTION parameter; only the first match is
			// deleted, and when nothing matches the method returns without error.
			ArrayList ddos = getObjectWithID(doc.getId(), doc.getVersion(), 4);
			if (ddos.size() > 0) {
				DKDDO ddo = (DKDDO) ddos.get(0);
				ddo.del();
			}
		} catch (Exception e) {
			throw new ICMException("throw a Exception", e);
		}

	}

	/**
	 * 下载文档
	 */
	@Override
	public int downloadDocument(CMDocument doc, String clientPath)
			throws ICMException {

		// Holds the current part between loop iterations.
		DKLobICM ddoLob = null;

		CMFile file = doc.getFile();

		// Return codes: 2 when the document carries no file, 1 when no stored part matches, 0
		// after the parts are fetched.
		if (file == null)
			return 2;

		// A null file version would match every version, so a specific one is required before a
		// part can be fetched.
		if (file.getVersion() == VERSION_ALL) {
			throw new ICMException("must be special version.");
		}

		try {
			// Looks up the file's own id and version, not those of the owning document.
			ArrayList ddos = getObjectWithID(file.getId(), file.getVersion(), 4);
			if (ddos.isEmpty())
				return 1;

			// Every match is retrieved; with no clientPath each one calls setData on the same
			// CMFile in turn, and with a path each one writes to that same client file.
			for (int i = 0; i < ddos.size(); i++) {
				// The cast assumes each hit is a content part; any other item type raises
				// ClassCastException, rethrown as "Download failed".
				ddoLob = (DKLobICM) ddos.get(i);
				if (ddoLob != null) {
					ddoLob.retrieve();
					if (clientPath == null)
						doc.getFile().setData(ddoLob.getContent());
					else
						ddoLob.getContentToClientFile(clientPath, 1);
				}
			}
		} catch (Exception e) {
			throw new ICMException("Download failed", e);
		}
		return 0;
	}

	/**
	 * 根据id 和 retrieveType 查询文档;返回文档列表
	 * @param id
	 * @param version
	 * @param retrieveType
	 * @return
	 * @throws ICMException
	 */
	private ArrayList getObjectWithID(String id, String version, int retrieveType)
			throws ICMException {
		// Callers rely on this check: a null id stops the lookup before any query is sent.
		if (id == null) {
			throw new ICMException("must be sepcial id");
		}

		ArrayList result = new ArrayList();

		try {
			StringBuffer query = new StringBuffer();
			query.append("( /* [ @ITEMID = ").append(getValueString(id));
			String ver = this.getQueryVersionString(version);
			if (ver != null)
				query.append(" AND ").append(ver);
			query.append(" ] )");
			
			DKResults results = (DKResults) dsICM.evaluate(query.toString(),
					(short) 7,
					configSearchParameter(retrieveType));

			// A null result set yields an empty list, which callers treat as "not found".
			if (results != null) {
				dkIterator iter = results.createIterator();
				while (iter.more()) {
					DKDDO item = (DKDDO) iter.next();
					result.add(item);
				}
			}
		} catch (Exception e) {
			throw new ICMException("throw a Exception", e);
		}
		return result;
	}

	/**
	 * 为查询条件组合成查询参数<code>DKNVPair[]</code>
	 * 
	 * @param retrieveType
	 * @return
	 */
	private DKNVPair[] configSearchParameter(int retrieveType) {
		// The parameter array is terminated by a pair named "End" with a null value, the same
		// layout search uses.
		DKNVPair[] parms = new DKNVPair[2];
		parms[0] = new DKNVPair("RETRIEVE_OPTION", new Integer(retrieveType));
		parms[1] = new DKNVPair("End", null);
		return parms;
	}

	/**
	 * 根据<code>SingleValueAttr</code>和操作类型组合成查询字符串
	 * 
	 * @param attr
	 * @param operateType
	 * @return
	 */
	private String getSingleValueQueryString(SingleValueAttr attr,
			int operateType) {
		StringBuffer result = new StringBuffer();
		if (attr == null)
			return "";
		Object value = null;
		if (attr != null) {
			result.append("@").append(attr.getName());

			value = attr.getValue();
			// Operator codes: 1 equals, 2 not equals, 3 <=, 4 >=, 5 <, 6 >, 7 like; codes 1 and 2
			// switch to is / is not when the value is null.
			switch (operateType) {
			case 1:
				if (value == null) {
					result.append(" is ");
				} else {
					result.append(" = ");
				}
				break;
			case 2:
				if (value == null) {
					result.append(" is not ");
				} else {
					result.append(" != ");
				}
				break;
			case 3:
				result.append(" <= ");
				break;
			case 4:
				result.append(" >= ");
				break;
			case 5:
				result.append(" < ");
				break;
			case 6:
				result.append(" > ");
				break;
			case 7:
				result.append(" like ");
				break;
			default:
				break;
			}
			// A null value makes getValueString return null, and StringBuffer appends that as the
			// text null, so attribute STATUS with code 1 gives @STATUS is null.
			result.append(getValueString(value));
		}
		return result.toString();
	}

	/**
	 * 根据<code>MultiValueAttr</code>和操作类型组合成查询字符串
	 * 
	 * @param attr
	 * @param operateType
	 * @return
	 */
	private String getMultiValueQueryString(MultiValueAttr attr, int operateType) {
		StringBuffer result = new StringBuffer();
		if (attr == null)
			return "";
		SingleValueAttr value = null;
		if (attr != null) {
			// The attribute name is written without @ and followed by a bracketed predicate; for
			// name Tags with values T="a" and T="b" and code 1 the result is Tags [  ( @T = "a" )
			// OR  ( @T = "b" )  ] .
			result.append(attr.getName()).append(" [ ");
			for (int i = 0; i < attr.getValue().size(); i++) {
				value = (SingleValueAttr) attr.getValue().get(i);
				result.append(" ( ").
						append(this.getSingleValueQueryString(value, operateType)).
						append(" ) ");
				// OR is placed between values only, never after the last one; an empty value list
				// gives Tags [  ] .
				if (i != attr.getValue().size() - 1) {
					result.append(" OR ");
				}
			}
			result.append(" ] ");
		}
		return result.toString();
	}

	/**
	 * 根据<code>ConditionGroup</code>中的属性组合查询字符串
	 * 
	 * @param cg
	 * @return
	 */
	private String getSearchCondition(ConditionGroup cg) {
		if (cg == null)
			return null;
		StringBuffer result = new StringBuffer();
		ConditionItem item = cg.getConditionItem();
		ArrayList items = cg.getConditionGroups();
		// A group with an item is a leaf: its own subgroups are ignored and its item alone becomes
		// the condition, or null when the attribute is of neither known kind.
		if (item != null) {
			BaseAttr attr = item.getAttr();
			int opType = item.getOperateType();
			if (attr instanceof SingleValueAttr)
				return getSingleValueQueryString((SingleValueAttr) attr, opType);
			else if (attr instanceof MultiValueAttr)
				return getMultiValueQueryString((MultiValueAttr) attr, opType);
			return null;
		} else if (items.size() == 0) {
			// An empty group yields "" so getSearchQueryString can drop the predicate altogether.
			return "";
		} else {
			int opType = cg.getOperateType();
			for (int i = 0; i < items.size(); i++) {
				ConditionGroup group = (ConditionGroup) items.get(i);
				String conditionString = getSearchCondition(group);
				// Each child string is parenthesised only when there are several, so a single
				// child is appended bare.
				if (items.size() > 1) {
					result.append(" ( ").append(conditionString).append(" ) ");
				} else {
					result.append(conditionString);
				}
				if (i != items.size() - 1) {
					// Group operator 1 joins children with AND and 2 with OR; any other code puts
					// nothing between them.
					switch (opType) {
					case 1:
						result.append(" AND ");
						break;
					case 2:
						result.append(" OR ");
						break;
					default:
						break;
					}
				}

			}
		}
		return result.toString();
	}

	/**
	 * 根据<code>OrderItem</code>的集合组合查询排序字符串
	 */
	private String getSearchOrder(ArrayList orders) {
		StringBuffer result = new StringBuffer();

		// Null is returned for no orders so the caller adds no SORTBY clause.
		if (orders == null) {
			return null;
		}
		if (orders.size() == 0) {
			return null;
		}
		result.append(" SORTBY ( ");
		for (int i = 0; i < orders.size(); i++) {
			OrderItem item = (OrderItem) orders.get(i);

			// Order operate 1 sorts on the attribute itself; 2 sorts on a relevance score of the
			// attribute against the given value, with embedded double quotes doubled.
			if (item.getOrderOperate() == 1) {
				result.append("@").append(item.getAttrName()).append(" ");
			} else if (item.getOrderOperate() == 2) {
				String attrValue = item.getAttrValue() == null ? null
						: item.getAttrValue().toString().replace("\"", "\"\"");
				result.append("score(@").append(item.getAttrName()).append(
						", \"").append(attrValue).append("\")");
			}

			// Order type 2 adds DESCENDING; for Title (operate 1, type 2) then Body (operate 2,
			// value x) the clause is  SORTBY ( @Title  DESCENDING  , score(@Body, "x")) .
			if (item.getOrderType() == 2) {
				result.append(" DESCENDING ");
			}
			if (i != orders.size() - 1) {
				result.append(" , ");
			}
		}
		result.append(" ) ");
		return result.toString();
	}

	/**
	 * 根据字符串类型的版本返回查询版本字符串
	 * 
	 */
	private String getQueryVersionString(String version) {
		String result = null;
		if (version == VERSION_ALL) {
			return result;
		}

		int ver = 0;
		try {
			// "3" gives @VERSIONID = 3, while "0" or a non-number such as "abc" falls back to
			// latest-version(.).
			ver = Integer.parseInt(version);
		} catch (NumberFormatException e) {
			ver = VERSION_LAST;
		}
		if (ver == VERSION_LAST) {
			result = "@VERSIONID = latest-version(.) ";
		} else {
			result = new StringBuffer().append("@VERSIONID = ").append(ver)
					.toString();
		}

		return result;
	}

	/**
	 * 根据查询定义<code>QueryDefine</code>组合成查询字符串
	 */
	private String getSearchQueryString(QueryDefine qd) {
		StringBuffer query = new StringBuffer();
		// The query starts from the item type named by the scheme and adds a bracketed predicate
		// only when something restricts it.
		query.append(" / ").append(qd.getScheme().getName());

		String version = getQueryVersionString(qd.getVersion());
		String condition = getSearchCondition(qd.getCondtions());
		// An empty condition tree is treated as no condition so no empty parentheses are written.
		if ("".equals(condition)) {
			condition = null;
		}
		String ftString = qd.getFtString();
		boolean hasPredicate = version != null || condition != null || ftString != null;
		if (hasPredicate) {
			query.append(" [ ");
		}
		// AND only when a condition or a full text term follows the version
		if (version != null) {
			query.append(version);
			if (condition != null || ftString != null) {
				query.append(" AND ");
			}
		}
		if (ftString != null) {

            // The search term sits in single quotes inside a double-quoted literal, with double
            // quotes in it doubled; with version "0", term hello and condition @A = 1 the
            // predicate reads [ @VERSIONID = latest-version(.)  AND (
            // contains-text-basic(.//ICMPARTS/@TIEREF, "' hello '" ) = 1 )  AND ( @A = 1) ] .
            query.append("( contains-text-basic(.//ICMPARTS/@TIEREF")
                    .append(", \"' ")
                    .append(ftString.replace("\"", "\"\""))
                    .append(" '\"")
                    .append(" ) = 1 ) ");

			if (condition != null) {
				query.append(" AND ( ").append(condition).append(") ");
			}

        } else if (condition != null) {
			query.append("( ").append(condition).append(" ) ");
		}

		if (hasPredicate) {
			query.append("] ");
		}
		
		// The sort clause goes after the closing bracket, outside the predicate.
		String Order = getSearchOrder(qd.getOrders());

		if (Order != null) {
			query.append(Order);
		}
		
		return query.toString();
	}

	/**
	 * Renders a value as a query literal: strings are quoted, numeric types use toString, null
	 * returns null, and any other type, such as Long, yields an empty string.
	 */
	private String getValueString(Object value) {
		if (value == null)
			return null;
		StringBuffer result = new StringBuffer();
		if (value instanceof String) {
			// double embedded quotes so the value stays a single string literal
			result.append("\"").append(((String) value).replace("\"", "\"\"")).append("\"");
		} else if (value instanceof Integer) {
			result.append(value.toString());
		} else if (value instanceof Double) {
			result.append(value.toString());
		} else if (value instanceof BigDecimal) {
			result.append(value.toString());
		}
		return result.toString();
	}

	/**
	 * 插入文件
	 */
	@Override
	public void insertDocument(CMDocument doc) throws ICMException {
		try {
			// A new root item is created in the scheme's item type; nothing is stored until add is
			// called below.
			DKDDO ddo = dsICM.createDDO(doc.getScheme(), 1);
			ArrayList attrs = doc.getattrs();
			for (int i = 0; i < attrs.size(); i++) {
				BaseAttr Attr = (BaseAttr) attrs.get(i);
				if (Attr instanceof SingleValueAttr) {
					ddo.setData(ddo.dataId("ATTR",
							((SingleValueAttr) Attr).getName()),
							((SingleValueAttr) Attr).getValue());

				}

				if (Attr instanceof MultiValueAttr) {
					// This first child is created only to learn the child object type that locates
					// the CHILD slot; the loop creates a fresh child for each value.
					DKDDO ddoChild = dsICM.createChildDDO(doc
							.getScheme(), ((MultiValueAttr) Attr).getName());
					short dataid = ddo.dataId("CHILD",
							ddoChild.getObjectType());
					DKChildCollection children = (DKChildCollection) ddo
							.getData(dataid);
					// The collection is created and attached when the item has none yet, so later
					// adds have somewhere to go.
					if (children == null) {
						children = new DKChildCollection();
						ddo.setData(dataid, children);
					}

					for (int j = 0; j < ((MultiValueAttr) Attr).getValue()
							.size(); j++) {
						ddoChild = dsICM.createChildDDO(doc
								.getScheme(), ((MultiValueAttr) Attr).getName());
						// Each child receives exactly one attribute, named after the value's own
						// name.
						ddoChild.setData(ddoChild.dataId(
								"ATTR", ((SingleValueAttr) ((MultiValueAttr) Attr)
								.getValue().get(j)).getName()),
								((SingleValueAttr) ((MultiValueAttr) Attr)
										.getValue().get(j)).getValue());

						children.addElement(ddoChild);
					}
				}
			}

			CMFile file = doc.getFile();
			DKLobICM obj = null;
			if (file != null) {
				if (file.isSearchable()) {
					// Searchable files become text parts with text search switched on; all other
					// files become plain base parts.
					obj = (DKTextICM) dsICM.createDDO("ICMBASETEXT", 128);
					((DKTextICM)obj).setTextSearchableFlag(true);
				} else {
					obj = (DKLobICM) dsICM.createDDO("ICMBASE", 128);
				}

				((DKLobICM)obj).setMimeType(getMimeType(file));

				// A client path takes precedence over in-memory data; with neither, the part is
				// added without content.
				if (file.getClientPath() != null) {
					((DKLobICM)obj).setContentFromClientFile(file.getClientPath());
				} else if (file.getData() != null) {
					((DKLobICM)obj).setContent(file.getData());
				}
				short dataid = ddo.dataId("ATTR", "DKParts");
				// Zero means the item type has no parts attribute; the exception is caught below
				// and rethrown wrapped as "throw a Exception".
				if (dataid == 0) {
					throw new ICMException("Cannot find DKParts attributes!");
				}
				DKParts dkParts = (DKParts) ddo.getData(dataid);
				dkParts.addElement(obj);
			}

			// Ids exist only after add, which is why they are read back afterwards.
			ddo.add();

			// The generated ids are written back so callers can later fetch, update or delete the
			// same item and part.
			doc.setId(ddo.getPidObject().getPrimaryId());
			if (file != null) {
				file.setId(obj.getPidObject().getPrimaryId());
			}

		} catch (DKException e) {
			throw new ICMException("throw a DKException", e);
		} catch (Exception e) {
			throw new ICMException("throw a Exception", e);
		}
	}

	/**
	 * 回滚事务
	 */
	@Override
	public void rollback() throws ICMException {
		try {
			dsICM.rollback();
		} catch (DKException e) {
			 throw new ICMException("throw a DKException", e);
		} catch (Exception e) {
			 throw new ICMException("throw a Exception", e);
		}
	}

	/**
	 * 自由查询
	 * @param qd
	 * @return
	 * @throws ICMException
	 */
	@Override
	public QueryResult search(QueryDefine qd)
			throws ICMException {
		QueryResult result = new QueryResult();

		String query = getSearchQueryString(qd);
		logger.debug(new StringBuffer().append(" Query : ").append(query).toString());

		try {
			// rowIndex is 1-based and counts every hit, skipped ones included; rowCount counts
			// only documents returned.
			long rowCount = 0, rowIndex = 1;
			DKNVPair[] parms = new DKNVPair[3];
			// The server limit applies to all hits before skipping, so with begin 11, end 20 and
			// max 0 it is 20, the first 10 hits are skipped and at most 10 are returned.
			long MaxRow = qd.getMaxRow(), EndRow = qd.getEndRow();
			// The server limit is the non-zero one of MaxRow and EndRow, or the smaller when both
			// are non-zero; "0" is passed when both are zero.
			if (MaxRow == 0 && EndRow == 0)
				parms[0] = new DKNVPair("MAX_RESULTS", "0");
			else if (MaxRow == 0 && EndRow != 0)
				parms[0] = new DKNVPair("MAX_RESULTS",
						new Long(EndRow).toString());
			else if (MaxRow != 0 && EndRow == 0)
				parms[0] = new DKNVPair("MAX_RESULTS",
						new Long(MaxRow).toString());
			else if (MaxRow != 0 && EndRow != 0)
				parms[0] = new DKNVPair("MAX_RESULTS",
						new Long(Math.min(MaxRow, EndRow)).toString());
			parms[1] = new DKNVPair("RETRIEVE_OPTION",
					new Integer(130));
			parms[2] = new DKNVPair("End", null);

			DKResults dkresults = (DKResults) dsICM.evaluate(query, (short) 7,
					parms);
			dkIterator iter = dkresults
					.createIterator();
			while (iter.more()) {
				// Rows before the begin row are read and discarded on the client side rather than
				// on the server.
				if (rowIndex < qd.getBeginRow()) {
					iter.next();
					rowIndex++;
					continue;
				}

				CMDocument doc = new CMDocument(qd.getScheme().getName());
				DKDDO ddo = (DKDDO) iter.next();
				doc.setId(((DKPidICM)ddo.getPidObject())
						.getPrimaryId());
				// Data ids run from 1 to dataCount inclusive.
				for (short i = 1; i <= ddo.dataCount(); i++) {
					Object value = ddo.getData(i);
					if (value instanceof DKChildCollection) {
						MultiValueAttr multiAttr = new MultiValueAttr(ddo
								.getDataName(i));
						// Children are fetched from the server only when the collection is not
						// empty.
						if (((DKChildCollection)value)
								.cardinality() > 0) {
							dsICM
									.retrieveObjects((DKChildCollection)value, 1);
						}
						dkIterator childIter = ((DKChildCollection)value)
								.createIterator();
						while (childIter.more()) {
							DKDDO ddoChild = (DKDDO) childIter.next();
							// Only the first attribute of each child is read, so a child with
							// several attributes contributes one value.
							multiAttr
									.addValue((new SingleValueAttr(ddoChild
											.getDataName((short) 1),
											ddoChild
													.getData((short) 1))));
						}
						doc.setMultiValueAttr(multiAttr);
					} else {
						// Every data item that is not a child collection, whatever its type,
						// becomes a single-value attribute.
						doc.setSingleValueAttr(ddo.getDataName(i), ddo.getData(i));
					}
				}

				rowCount++;
				rowIndex++;
				result.addDoc(doc);
			}

			// Set to the number of documents returned, not the total number of matches.
			result.setRowNum(rowCount);

		} catch (Exception e) {
			throw new ICMException("Search failed!", e);
		}
		return result;
	}

	/**
	 * 启动事务
	 */
	@Override
	public void startTransaction() throws ICMException {
		try {
			dsICM.startTransaction();
		} catch (Exception e) {
			throw new ICMException("Begin transcation error", e);
		}
	}

	/**
	 * 修改文档
	 */
	@Override
	public void updateDocument(CMDocument doc) throws ICMException {
		// The lookup runs outside the try block so its ICMException propagates unwrapped; when
		// nothing matches, the method returns without changing anything.
		ArrayList ddos = getObjectWithID(doc.getId(), doc.getVersion(), 4);
		DKDDO ddo = null;
		// Records a successful check-out so the failure path checks the item back in only when it
		// was actually checked out.
		boolean checkedOut = false;
		try {
			if (ddos.size() > 0) {
				ddo = (DKDDO) ddos.get(0);
				dsICM.checkOut(ddo);
				checkedOut = true;
				ddo.retrieve();
				ArrayList attrs = doc.getattrs();
				for (int i = 0; i < attrs.size(); i++) {
					BaseAttr Attr = (BaseAttr) attrs.get(i);
					if (Attr instanceof SingleValueAttr) {
						ddo.setData(ddo.dataId(
								"ATTR",
								((SingleValueAttr) Attr).getName()),
								((SingleValueAttr) Attr).getValue());
					}

					if (Attr instanceof MultiValueAttr) {
						DKDDO ddoChild = dsICM.createChildDDO(
										doc.getScheme(),
										((MultiValueAttr) Attr).getName());
						short dataid = ddo.dataId(
								"CHILD",
								ddoChild.getObjectType());
						DKChildCollection children = (DKChildCollection) ddo
								.getData(dataid);
						if (children == null) {
							children = new DKChildCollection();
							ddo.setData(ddo.dataId(
									"CHILD",
									ddoChild.getObjectType())
									, children);
						}
						// Existing children are cleared so the given values replace the stored
						// ones instead of adding to them.
						children.removeAllElements();
						
						for (int j = 0; j < ((MultiValueAttr) Attr).getValue()
								.size(); j++) {
							ddoChild = dsICM.createChildDDO(
											doc.getScheme(),
											((MultiValueAttr) Attr).getName());
							ddoChild.setData(
									ddoChild.dataId(
											"ATTR",
											((SingleValueAttr) ((MultiValueAttr) Attr)
													.getValue().get(j))
													.getName()),
									((SingleValueAttr) ((MultiValueAttr) Attr)
											.getValue().get(j)).getValue());
							children.addElement(ddoChild);
						}
					}
				}

				CMFile file = doc.getFile();
				DKLobICM lob = null;
				if (file != null) {
					short dataid = ddo.dataId(
							"ATTR", "DKParts");
					// Thrown inside the try block, so it is caught below, triggers check-in and is
					// rethrown as "Update failed!".
					if (dataid == 0) {
						throw new ICMException("Cannot find DKParts attributes!");
					}
					DKParts dkParts = (DKParts) ddo.getData(dataid);
					dkIterator iter = dkParts
							.createIterator();

					// Only the first existing part is overwritten; when the item has none, a new
					// plain base part is added, never a text-searchable one.
					if (iter.more()) {
						lob = (DKLobICM) iter.next();
						
						lob.setMimeType(getMimeType(file));
						if (file.getClientPath() != null) {
							lob.setContentFromClientFile(file.getClientPath());
						} else if (file.getData() != null) {
							lob.setContent(file.getData());
						}
					}else {
						lob = (DKLobICM)dsICM.createDDO("ICMBASE", 128);
						lob.setMimeType(getMimeType(file));
						if (file.getClientPath() != null) {
							lob.setContentFromClientFile(file.getClientPath());
						} else if (file.getData() != null) {
							lob.setContent(file.getData());
						}
						
						dkParts.addElement(lob);
					}
				}

				ddo.update(8192);
				// Cleared once update succeeds so a failure while reading ids back does not check
				// the item in a second time.
				checkedOut = false;
				
				doc.setId(ddo.getPidObject()
						.getPrimaryId());
				if (file != null) {
					file.setId(lob.getPidObject()
							.getPrimaryId());
				}
			}

		} catch (Exception e) {
			if (checkedOut) {
				try {
					dsICM.checkIn(ddo);
				} catch (Exception e2) {
					logger.warn("Check in failed", e2);
				}
			}
			throw new ICMException("Update failed!", e);
		}
	}

	/**
	 * 复制文档：复制文档属性新插入一条纪录
	 */
	@Override
	public int copyDocument(CMDocument doc) throws ICMException {
		// Returns 1 when the source item is not found and 0 after the copy is added.
		ArrayList ddos = getObjectWithID(doc.getId(), doc.getVersion(), 4);

		try {
			if (ddos.size() <= 0)
				return 1;
			DKDDO ddo = (DKDDO) ddos.get(0);
			ddo.retrieve();
			DKDDO ddoNew = dsICM.createDDO(doc.getScheme(), 1);
			// The copy is built from the retrieved source, including its parts collection, then
			// stored as a new item.
			ddoNew.copyData(ddo);

			short dataid = ddoNew.dataId("ATTR", "DKParts");
			DKParts dkParts = (DKParts) ddoNew.getData(dataid);

			// Passing the parts through a HashSet drops duplicates by equals; the parts are
			// re-added in the set's iteration order.
			Collection coll = new HashSet();
			dkIterator iter = dkParts.createIterator();
			while (iter.more()) {
				coll.add(iter.next());
			}
			dkParts.removeAllElements();
			Iterator iter2 = coll.iterator();
			while (iter2.hasNext()) {
				dkParts.addElement(iter2.next());
			}
			ddoNew.add();
			doc.setId(ddoNew.getPidObject()
					.getPrimaryId());

			// After add, the first part's id is written to the document's file, creating a CMFile
			// when the document has none.
			iter = dkParts.createIterator();
			if (iter.more()) {
				DKLobICM lob = (DKLobICM) iter.next();
				if (doc.getFile() == null) {
					CMFile file = new CMFile();
					doc.setFile(file);
				}
				doc.getFile().setId(
						lob.getPidObject()
								.getPrimaryId());
			}

		} catch (Exception e) {
			throw new ICMException("Copy failed!", e);
		}

		return 0;
	}

	@Override
	public String getMimeType(CMFile file) {
		// Resolution is delegated entirely to DocType for the given file.
		return DocType.getMimeType(file);
	}

	public CMBConnection getConnect() {
		return connect;
	}

	public void setConnect(CMBConnection connect) {
		this.connect = connect;
	}

	public void setDsICM(DKDatastoreICM dsICM) {
		this.dsICM = dsICM;
	}

	public DKDatastoreICM getDsICM() {
		return dsICM;
	}

}
