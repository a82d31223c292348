package com.zennotec.summer.web.taglib.component;

import com.zennotec.summer.web.taglib.render.TagRender;

import java.io.IOException;
import java.io.Writer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * 标签组件,一个标签事实上对应的就是一个Component对象,提供组件的基本实现。
 * </p>
 * <p>
 * 所有派生自{@link Component}的Java类都是描述标签的,尽管它们不一定以标签的形式应用。
 * </p>
 *
 */
public abstract class Component {

	/** 日志 */
	protected Log logger = LogFactory.getLog(getClass());
	protected TagRender render;

	/**
	 * <p>
	 * 获取默认关联的{@link TagRender},由子类实现(模板方法)。参看{@link Component#getRender()}
	 * </p>
	 * @return 默认的渲染器
	 *
	 */
	protected abstract TagRender defaultRender();

	/**
	 * <p>钩子方法,可用来在渲染之前加工数据
	 * </p>
	 * <p>处理在渲染之前需要做的工作
	 * </p>
	 * @return 返回false,即按照正常流程渲染组件。返回true,则直接跳过渲染过程。
	 */
	protected boolean beforeRender() {
		return false;
	}

	/**
	 * <p>在进入组件标签的时候调用,这时候body还没有被解析
	 * </p>
	 * @param out 输出的Writer
	 * @return 是否继续执行
	 */
	public boolean start(Writer out) {
		return true;
	}

	/**
	 * <p>在结束组件标签的时候调用,这时候body已经被解析
	 * </p>
	 * <p>body不为空时先将其写入out,再由渲染器输出组件
	 * </p>
	 * @param out
	 * @param body
	 * @return 总是返回false
	 */
	public boolean end(Writer out, String body) {
		// When beforeRender() returns true, neither the body nor the component markup is written,
		// and end still returns false.
		if(beforeRender()){
			// 在渲染之前进行处理
			return false;
		}
		try {
			// The body goes out first, so it always comes before the markup the renderer writes.
			if (body != null) {
				out.write(body);
			}
			getRender().end(out, this);
		} catch (IOException e) {
			// Write errors are only logged. Callers get the same false result either way.
			logger.error("", e);
		}
		return false;
	}

	/**
	 * 返回true,表明起始标签之后的body内容将被传递给end()方法
	 *
	 * @return
	 */
	public boolean usesBody() {
		return false;
	}

	/**
	 * 设置渲染接口
	 * @param render
	 *
	 */
	public void setRender(TagRender render) {
		this.render = render;
	}

	/**
	 * 获取渲染接口
	 * @return
	 *
	 */
	public TagRender getRender() {
		// The default renderer is created on first use and then kept. Calling setRender(null)
		// makes the next call create a new default.
		if (render == null) {
			render = defaultRender();
		}
		return render;
	}

}
