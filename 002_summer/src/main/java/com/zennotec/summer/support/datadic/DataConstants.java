/*
 * Gathers the data dictionary's constants: numeric field-type codes, query-state flags, department
 * codes, and the attribute names used for tables, fields and their extra attributes. BaseDataDic
 * registers most FIELD_TYPE codes under string names and maps codes back to names by linear
 * search, so each registered code must stay unique. Several table and field keys share the same
 * text, such as "name", "dbname" and "extAttributes". Many values differ from one another only in
 * letter case.
 */
package com.zennotec.summer.support.datadic;

public final class DataConstants {
	public static final String SEPARATOR = ";";
	public static final String EXSHOWNSTATE_SUFFIX = "EX_SHOWNSTATE";
	// 表述查询执行的状态
	public static final int QUERY_NORMAL = 0;

	/**
	 * QUERY_NORMAL, QUERY_SQL and QUERY_CRITERIA take 0, 1 and 2, so a query state is one of three
	 * distinct values.
	 */
	public static final int QUERY_SQL = 1;

	public static final int QUERY_CRITERIA = 2;

	// 字段类型常量
	public static final int FIELD_TYPE_CLOB = -2;

	/**
	 * Codes start at 0 for String. FIELD_TYPE_CLOB at -2 is the only negative code, and it is
	 * absent from BaseDataDic's type map.
	 */
	public static final int FIELD_TYPE_String = 0;

	public static final int FIELD_TYPE_NormalCode = 1;

	public static final int FIELD_TYPE_CombinedCode = 2;

	public static final int FIELD_TYPE_CorpNo = 3;

	public static final int FIELD_TYPE_DeptCode = 4;

	public static final int FIELD_TYPE_EmpNo = 5;

	/**
	 * Related is 7 because 6 is skipped; with further gaps at 17 to 31, 34 to 39 and 44 to 45, a
	 * code cannot serve as a dense array index.
	 */
	public static final int FIELD_TYPE_Related = 7;

	public static final int FIELD_TYPE_Image = 8;

	public static final int FIELD_TYPE_Date = 9;

	public static final int FIELD_TYPE_Time = 10;

	public static final int FIELD_TYPE_File = 11;

	public static final int FIELD_TYPE_DateTime = 12;

	public static final int FIELD_TYPE_CascadeCode = 13;

	public static final int FIELD_TYPE_Year = 14;
	
	public static final int FIELD_TYPE_Password = 15;
	
	public static final int FIELD_TYPE_DateHourMinute = 16;

	/**
	 * Mail codes jump to 32 and 33 and the numeric types sit at 40 and 41; BaseDataDic registers
	 * them as "Mail2Emp", "Mail2Address", "Float" and "Integer".
	 */
	public static final int FIELD_TYPE_Mail2Emp = 32;
	
	public static final int FIELD_TYPE_Mail2Address = 33;

	public static final int FIELD_TYPE_Float = 40;

	public static final int FIELD_TYPE_Integer = 41;

	// 弹出查询型
	public static final int FIELD_TYPE_PopSearch = 42;
	public static final int FIELD_TYPE_URL = 43;
	//复合字段
	public static final int FIELD_TYPE_Composite = 46;
	
	//二进制流字段
	public static final int FIELD_TYPE_Binary = 47;
	// 用户自定义字段类型
	public static final int FIELD_TYPE_USER_DEFINED = 100;
	public static final String UDPRINTER_KEY = "userDefinedFieldPrinter";
	/**
	 * DEPT_FIELD_TYPE_BASE is 10, while the DEPT_ codes below run 0 through 5, with DEPT_ALL at 0.
	 */
	public static final int DEPT_FIELD_TYPE_BASE = 10;
	public static final int DEPT_ALL = 0;
	public static final int DEPT_BDW = 1;
	public static final int DEPT_BJG = 2;
	public static final int DEPT_BS = 3;
	public static final int DEPT_XJDW = 4;
	public static final int DEPT_SJDW = 5;

	// 文件字段特有的属性（与附件管理有关）
	public static final String EXT_ATT_FILE_LINKNAME = "linkname"; // 附件所属表由此定义

	/**
	 * Together with EXT_ATT_FILE_LINKNAME, this names the two extra attributes listed for file
	 * fields.
	 */
	public static final String EXT_ATT_FILE_LINKFIELD = "linkfield";// 记入的连接

	// 表由此字段连接
	// 字符串对应的特有属性
	public static final String EXT_ATT_STRING_PLAINTEXT = "plaintext";// 如果为true是就以纯文本方式编辑，false为富文本方式

	public static final String EXT_ATT_STRING_CONVERTUBB = "convertUBB";// 对于StringBig字段类型是否允许转换UBB

	public static final String EXT_ATT_STRING_IMAGEFIELD = "imageField";

	public static final String EXT_ATT_STRING_IMAGENOFIELD = "imageNoField";

	// 浮点型和整型的特有属性
	public static final String EXT_ATT_NUMBER_MAX = "max";

	public static final String EXT_ATT_NUMBER_MIN = "min";

	public static final String EXT_ATT_NUMBER_SIGN = "sign";

	// 复合特有属性
	// 外键 指向字段

	public static final String EXT_ATT_PASSIVE_CONTROLFIELD = "controlField";

	public static final String EXT_ATT_COMPOSITE_FIELDMEMBER = "fieldMember";
	
	public static final String EXT_ATT_COMPOSITE_NAMEFIRST = "namefirst";
	
	/**
	 * Unlike the other EXT_ATT_ constants, this holds a separator character, not an attribute key;
	 * it is "|", while SEPARATOR is ";".
	 */
	public static final String EXT_ATT_COMPOSITE_SEPERATOR = "|";
	
	// 显示方式
	public static final String EXT_ATT_SHOWTYPE = "showtype";

	/**
	 * box, select and tree are three of the values named with the EXT_ATT_SHOWTYPE_ prefix; the
	 * date and name display values further down carry the same prefix.
	 */
	public static final String EXT_ATT_SHOWTYPE_BOX = "box";

	public static final String EXT_ATT_SHOWTYPE_SELECT = "select";

	public static final String EXT_ATT_SHOWTYPE_TREE = "tree";

	// 是否多选
	public static final String EXT_ATT_ISMULTI = "ismulti";

	/**
	 * "ismulti" and "isclass" are all lowercase, unlike camel-case field keys such as "canNull",
	 * so a case-sensitive match must use the exact text.
	 */
	public static final String EXT_ATT_ISCLASS = "isclass";

	// 过滤条件
	public static final String EXT_ATT_FILTER = "filter";

	public static final String EXT_ATT_STRICT = "strict";

	public static final String EXT_ATT_FILTERCLASS = "filterclass";

	public static final String EXT_ATT_LEVEL = "level";

	// 是否动态树
	public static final String EXT_ATT_ISDYNAMIC = "isdynamic";

	// 是否有效性
	public static final String EXT_ATT_ISVALID = "isvalid";

	// 用于日期类型表单的显示分格
	public static final String EXT_ATT_SHOWTYPE_YEAR = "year";

	public static final String EXT_ATT_SHOWTYPE_MONTH = "month";

	public static final String EXT_ATT_SHOWTYPE_DAY = "day";

	public static final String EXT_ATT_SHOWTYPE_WEEK = "week";

	public static final String EXT_ATT_SHOWTYPE_DATE = "date";

	/**
	 * "datehourminute" is all lowercase, while the field-type name registered in BaseDataDic is
	 * "DateHourMinute", so the two strings do not match case-sensitively.
	 */
	public static final String EXT_ATT_SHOWTYPE_DATEHM = "datehourminute";

	// 用于多个下拉框显示的解释
	public static final String EXT_ATT_SHOWTYPE_MONTHDAY = "monthday";

	// 普通表单元素
	public static final String EXT_ATT_SHOWTYPE_NORMAL = "normal";

	// 用户姓名
	public static final String EXT_ATT_SHOWTYPE_WHOLENAME = "wholename";

	// 打印类和打印方法
	public static final String EXT_ATT_PRINTCLASS = "printclass";

	public static final String EXT_ATT_PRINTMETHOD = "printmethod";

	// 描述字段的总共属性集合
	// 1) 字段属性
	public static final String FIELD = "field";

	public static final String FIELD_NAME = "name";

	/**
	 * FIELD_CLASS holds the text "type", whereas TABLE_CLASS holds "class", so the constant name
	 * does not predict its value.
	 */
	public static final String FIELD_CLASS = "type";

	public static final String FIELD_DBNAME = "dbname";

	public static final String FIELD_PK = "isPK";

	public static final String FIELD_LENGTH = "length";

	public static final String FIELD_PRECISION = "precision";

	public static final String FIELD_SHOWNAME = "showName";

	public static final String FIELD_FIELDTYPE = "fieldType";

	public static final String FIELD_CODETYPE = "codeType";

	public static final String FIELD_CANNULL = "canNull";

	public static final String FIELD_CANQUERY = "canQuery";

	public static final String FIELD_CANSHOW = "canShow";

	public static final String FIELD_SHOWORDER = "showOrder";

	public static final String FIELD_DISPLAYFORMAT = "displayFormat";
	
	/**
	 * "isValid" differs from EXT_ATT_ISVALID ("isvalid") only in case.
	 */
	public static final String FIELD_ISVALIDITY = "isValid";

	public static final String FIELD_REL_TB = "relTable";

	public static final String FIELD_REL_FIELD = "relField";

	public static final String FIELD_REL_SHOWNFIELD = "relShownField";

	public static final String FIELD_REL_WHERE = "relWhere";

	public static final String FIELD_REL_ORDERBY = "relOrderby";// 排序

	public static final String FIELD_WIDTH = "width";

	public static final String FIELD_HEIGHT = "height";

	public static final String FIELD_COMMENT = "comment";

	public static final String FIELD_ATT = "extAttributes";

	public static final String FIELD_READONLY = "readonly";

	// 2) 表属性
	public static final String TABLE = "table";

	/**
	 * TABLE_ALIAS, TABLE_DBNAME and TABLE_ATT repeat the text of FIELD_NAME, FIELD_DBNAME and
	 * FIELD_ATT, so the strings alone cannot tell a table key from a field key.
	 */
	public static final String TABLE_ALIAS = "name";

	public static final String TABLE_DBNAME = "dbname";

	public static final String TABLE_CLASS = "class";

	public static final String TABLE_SHOWNAME = "showName";

	public static final String TABLE_PK_CLASS = "pkClass";

	public static final String TABLE_PK_NAME = "pkAtt";

	public static final String TABLE_ATT = "extAttributes";
}
