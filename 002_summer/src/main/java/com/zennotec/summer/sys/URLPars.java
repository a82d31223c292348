/*
 * Only constants: the names of request parameters (PAR_ prefix) and the values they carry. These
 * include the ACT_ values for the action parameter, the YES and XML_ flags and the KEY_TBTYPE_
 * table types, plus two char codes and one frame name. Comparisons must match case exactly:
 * ACT_XML_BLANK and ACT_XML_PRINT differ only in letter case, and XML_YES and XML_NO are the
 * strings true and false rather than booleans. FRESHED_YES and CXTJ_YES share the value yes, so
 * only the parameter name tells the two flags apart.
 */
package com.zennotec.summer.sys;

/**
 * 约定的URL的请求参数变量列表。<br>
 * 主要是为了防止行为命名和参数命名的混淆。
 * 
 */
public final class URLPars {
	/**
	 *系统部署的单位号
	 */
	public final static String PAR_CORP_NO = "corp_no";
	
	/**
	 * 需要进行的行为
	 */
	public final static String PAR_ACTION = "action";
	/**
	 * 主框架
	 */
	public final static String ACT_MAIN = "main";
	/**
	 * 左框架
	 */
	public final static String ACT_LEFT = "left";
	/**
	 * 上框架
	 */
	public final static String ACT_TOP = "top";
	/**
	 * 列表检索
	 */
	public final static String ACT_LIST = "list";
	/**
	 * 表空数据列表
	 */
	public final static String ACT_PRINT_LIST = "xlist";
	/**
	 * 新建空的数据表单
	 */
	public final static String ACT_CREATE = "create";
	/**
	 * 新建带有值的数据表单
	 */
	public final static String ACT_INSERT = "insert";
	/**
	 * 修改已有数据的数据表单
	 */
	public final static String ACT_MODIFY = "modify";
	
	/**
	 * 修改已有数据
	 */
	public final static String ACT_UPDATE = "update";
	
	/**
	 * 查看已有数据
	 */
	public final static String ACT_DISPLAY = "display";
	/**
	 * 删除
	 */
	public final static String ACT_DELETE = "delete";
	/**
	 * 归档
	 */
	public final static String ACT_ARCHIVE = "archive";
	/**
	 * 进行检索
	 */
	public final static String ACT_SEARCH = "search";
	/**
	 * 查询结果
	 */
	public final static String ACT_RESULT = "result";
	/**
	 * 恢复
	 */
	public final static String ACT_RECOVER = "recover";
	/**
	 * 上传
	 */
	public final static String ACT_UPLOAD = "upload";
	/**
	 * 预览
	 */
	public final static String ACT_PREVIEW = "preview";
	/**
	 * 预览空白
	 */
	public final static String ACT_PREVIEW_BLANK = "previewblank";
	
	/**
	 * 发送
	 */
	public final static String ACT_SEND = "send";
	
	/**
	 * 发文完成
	 */
	public final static String ACT_SENT = "sent";
	/**
	 * 注册
	 */
	public final static String ACT_REGISTER = "register";
	
	/**
	 * 进行DEMO新建空的数据表单
	 */
	public final static String ACT_CREATE_COMP = "xcreate";
	/**
	 * 进行DEMO新建带有值的数据表单
	 */
	public final static String ACT_INSERT_COMP = "xinsert";
	/**
	 * 进行DEMO修改已有数据的数据表单
	 */
	public final static String ACT_EDIT_COMP = "xedit";
	/**
	 * 进行DEMO修改已有数据
	 */
	public final static String ACT_UPDATE_COMP = "xupdate";
	
	/**
	 * 签发
	 */
	public final static String ACT_ISSUE="issue";
	/**
	 * 查收
	 */
	public final static String ACT_RETRIEVE="retrieve";
	/**
	 * 验证
	 */
	public final static String ACT_VALIDATE="validate";
	
	/**
	 * 使无效
	 */
	public final static String ACT_INVALIDATE = "invalidate";
	/**
	 * 空白表单虚报参照
	 */
	public final static char ACT_XML_BLANK = 'h';
	/**
	 *打印虚报参照
	 */
	public final static char ACT_XML_PRINT = 'H';
	
	/**
	 * 代表提取现存记录的动作结果
	 */
	public final static String PAR_FRESHED = "freshed";
	
	/**
	 * 提取现存记录
	 */
	public final static String FRESHED_YES = "yes";
	
	
	/**
	 * 是否显示Xml数据列头，缺省为不否
	 */
	public final static String PAR_XML = "xml";
	
	/**
	 * 显示Xml
	 */
	public final static String XML_YES = "true";
	
	/**
	 * 不显示Xml
	 */
	public final static String XML_NO = "false";
	
	/**
	 * 代表查询条件的动作结果
	 */
	public final static String PAR_CXTJ = "cxtj";
	
	/**
	 * 出现查询条件界面
	 */
	public final static String CXTJ_YES = "yes";
	
	/**
	 * 表示请求的页面
	 */
	public final static String PAR_PAGE = "page";
	
	/**
	 * 表示请求归档或未归档的信息。值为{@link RequestInfo}类对应的值
	 * 即值为RequestInfo.VALUE_ARCHIVED和RequestInfo.VALUE_UNARCHIVED
	 */
	public final static String PAR_ARCHIVED = "arc";
	
	/**
	 * 表示请求已删除或未删除的信息。值为{@link RequestInfo}类对应的值
	 * 即值为RequestInfo.VALUE_DELETED和RequestInfo.VALUE_UNDELETED
	 */
	public final static String PAR_DELETED = "del";
	
	/**
	 * 表示框架页面碎片的标识值，用于页面分类。
	 */
	public final static String PAR_LABEL = "label";

	/**
	 * 表示按某个字段进行排序（比如按addtime排序）
	 */
	public final static String PAR_ORDER_BY = "orderby";
	
	/**
	 * 当前Summer下读取模板的路径，如/large/jsp/....
	 */
	public final static String PAR_SHOWN_FILEDIR = "shownfiledir";
	
	
	/**
	 * 当前Summer下模板的文件名，如xxxx.html
	 */
	public final static String PAR_SHOWN_FILENAME = "shownfilename";
	
	/**
	 * 被替换字段，如{corpname}这样的样式
	 */
	public final static String PAR_SHOWN_FIELD = "shownfield";
	
	/**
	 * 被替换的字段对应的数据字典表的类型，缺省为code表
	 */
	public final static String PAR_SHOWN_TYPE = "showntype";

	
	
	/**
	 * 主子表查询时所选主键索引所在的表类型，可以是主表{@link URLPars#KEY_TBTYPE_MAIN}，也可以是子表{@link URLPars#KEY_TBTYPE_SUB}
	 */
	public final static String PAR_KEY_TBTYPE = "keytabletype";
	
	/**
	 * 主子表查询时需要显示的表类型为主表
	 */
	public final static String KEY_TBTYPE_MAIN = "keytabletype_main";
	
	/**
	 * 主子表查询时需要显示的表类型为子表
	 */
	public final static String KEY_TBTYPE_SUB = "keytabletype_sub";
	
	/**
	 * 主子表查询时需要显示的子表记录
	 */
	public final static String PAR_KEY_INDEX = "keyindex";
	
	/**
	 * 主子表查询时需要显示的子表名
	 */
	public final static String PAR_KEY_SUBTB = "keysubtable";
	/**
	 * 主子表查询时需要显示的主表名
	 */
	public final static String PAR_KEY_MAINTB = "keymaintable";
	
	/**
	 * 机关名称
	 */
	public final static String PAR_JG_CODE = "jg_code";
	
	/**
	 * 机关类别
	 */
	public final static String PAR_JG_TYPE = "jg_type";
	
	/**
	 * Unlike the other parameter names, which are all lower case, this one is camel case. Servlet
	 * parameter lookups are case sensitive, so requests must send autoCheck exactly as written.
	 */
	public final static String PAR_AUTOCHECK = "autoCheck";
	
	/** 框架页面的Frame（mainFrame） */
	public final static String FRAME_RIGHT = "mainFrame";
	
}
