/*
 * Holds the string and int constants shared across the platform, with no methods and no instance
 * state. The groups are configuration keys, document repository folder names, XML file suffixes,
 * the document type codes 1 to 4, form runtime type names, and resource paths. Each layout config
 * has two paths: one under /props/ and one inside the platform package. The underscore-prefixed
 * names are property keys used when forms are processed asynchronously. Every value except the
 * last two is final, so the compiler copies those values into the code that uses them.
 */
package com.zennotec.artery.core;

/**
 * Artery常量控制类
 */
public class CoreConst {

	/************************************************************
	 * 配置文件常量
	 ***********************************************************/
	/**
	 * 文档仓库目录key
	 */
	public static final String CONF_REPOSITORY = "repository";

	/**
	 * 主题文件夹
	 */
	public static final String CON_THEMEFOLDER = "artery.themefolder";

	/**
	 * 插件文件夹
	 */
	public static final String CON_PLUGINFOLDER = "artery.pluginfolder";

	/**
	 * 示例应用的文档仓库目录
	 */
	public static final String REPOSITORY_EFORM = "eform";

	/**
	 * 字典模块文档仓库目录
	 */
	public static final String REPOSITORY_DICT = "datadic";

	/**
	 * 字典相关配置文件目录
	 */
	public static final String ARTERY_DICT_CONFIG = "datadiccfg";

	/**
	 * 制度常量模块文档仓库目录
	 */
	public static final String REPOSITORY_NORMALCODE = "normalcode";

	/**
	 * 子系统模块文档仓库目录
	 */
	public static final String REPOSITORY_SUBSYS = "subsystem";

	/**
	 * 任务管理模块文档仓库目录
	 */
	public static final String REPOSITORY_SCHE = "schedule";

	/**
	 * 类代码管理模块文档仓库目录
	 */
	public static final String REPOSITORY_CLASSCODE = "classcode";

	/**
	 * 配置文件管理
	 */
	public static final String REPOSITORY_CONFIG = "config";

	/**
	 * 数据字典格式后缀
	 */
	public static final String FILE_DICT_SUFF = ".dict.xml";

	/**
	 * 数据字典组
	 */
	public static final String FILE_DICT_GROUP = "datadic.group.xml";

	/**
	 * 子系统文件格式后缀
	 */
	public static final String FILE_SUBSYS_SUFF = ".sys.xml";

	/**
	 * 表单文件格式后缀
	 */
	public static final String FILE_EFORM_SUFF = ".form.xml";

	/**
	 * 文件模板文件格式后缀
	 */
	public static final String FILE_FTPL_SUFF = ".ftpl.xml";

	/**
	 * 法律文书模板文件格式后缀
	 */
	public static final String FILE_WRIT_SUFF = ".writ.xml";

	/**
	 * 统计表文件格式后缀
	 */
	public static final String FILE_REPORT_SUFF = ".rpt.xml";

	/**
	 * 表单类型
	 */
	public static final int TYPE_FORM = 1;

	/**
	 * 统计表类型
	 */
	public static final int TYPE_REPORT = 2;

	/**
	 * 法律文书类型
	 */
	public static final int TYPE_WRIT = 3;

	/**
	 * 文件模板类型
	 */
	public static final int TYPE_FTPL = 4;

	/**
	 * 系统表单Java类地址
	 */
	public static final String SYSFORM_JAVA_PATH = "com.zennotec.artery.sysform";
	
	/**
	 * 系统表单js地址
	 */
	public static final String SYSFORM_JS_PATH = "artery/sysform";
	
	/**
	 * artery文件夹的名字
	 */
	public static final String ARTERY_FOLDER_NAME = "artery";


	/**
	 * 普通终端的运行时类型
	 */
	public static final String FORM_RUNTIMETYPE_NORMAL = "normal";
	/**
	 * 显示终端的运行时类型
	 */
	public static final String FORM_RUNTIMETYPE_DISPLAY = "display";
	/**
	 * 修改终端的运行时类型
	 */
	public static final String FORM_RUNTIMETYPE_UPDATE = "update";
	/**
	 * 新增终端的运行时类型
	 */
	public static final String FORM_RUNTIMETYPE_INSERT = "insert";
	/**
	 * 打印终端的运行时类型
	 */
	public static final String FORM_RUNTIMETYPE_PRINT = "print";
	
	
	/**
	 *  artery资源包
	 */
	public static final String ARTERY_RESOURCE = "com.zennotec.artery.cfg.props.arteryResource";

	/**
	 * 表单排版xml路径
	 */
	public static final String PATH_FORMLAYOUT ="/props/formlayout_config.xml";
	
	/**
	 * 法律文书排版xml路径
	 */
	public static final String PATH_WRITLAYOUT ="/props/writlayout_config.xml";
	
	/**
	 * 统计表排版xml路径
	 */
	public static final String PATH_RPTLAYOUT ="/props/rptlayout_config.xml";
   
	/**
	 * 表单排版xml路径(artery包)
	 */
	public static final String PATH_FORMLAYOUT_ATY ="/com/zennotec/artery/cfg/tpl/formlayout_config.xml";
	
	/**
	 * 法律文书排版xml路径(artery包)
	 */
	public static final String PATH_WRITLAYOUT_ATY ="/com/zennotec/artery/cfg/tpl/writlayout_config.xml";
	
	/**
	 * 统计表排版xml路径(artery包)
	 */
	public static final String PATH_RPTLAYOUT_ATY ="/com/zennotec/artery/cfg/tpl/rptlayout_config.xml";
    
	/**
	 * 业务系统样式文件夹名称
	 */
	public static final String ARTERY_ABSOLUTE_WEBFOLDER = "artery.absolute.webfolder";
	
	/**
	 * 数据字典一键生成文件的名称
	 */
	public static final String ONE_BUTTON_GENERATE_CONFIG_FILE= "dict.rev.xml";

	
	/**
	 * 设置模板表单ID属性(用于异步表单)
	 */
	public static final String PROPERTY_TPL_FORMID = "_tpl_formid";
	/**
	 * 设置元素扩展属性(用于异步表单)
	 */
	public static final String PROPERTY_TPL_EXTENDID = "_tpl_extendid";
	
	/**
	 * 设置异步化完成(用于异步表单)
	 */
	public static final String PROPERTY_TPL_DONE = "_tpl_done";

	/**
	 * 元素开始处理的位置(用于表单)
	 */
	public static final String PARSEITEM_START_INDEX = "_parseitemstratindex";
	
	/**
	 * 元素克隆使用到的字符
	 */
	public static String GROUP_ITEMS_ID = "_AgroupIdA_";
	/**
	 * Unlike the constants above, this field and GROUP_ITEMS_ID are not final, so they are not
	 * compile-time constants. Code that reads them gets the current value at run time, and any
	 * assignment to either field changes it for every reader that uses this class. Both markers
	 * are plain strings that are meant to appear inside element ids. If a marker is changed, ids
	 * that already contain the old text will no longer hold the new marker.
	 */
	public static String ID_CLONE_FLAG = "_AcloneA_";
}
