/*
 * Renders a code-table tag as HTML and, in tree mode, JavaScript: a static translation of the
 * selected codes, radio buttons, checkboxes, a single-select dropdown or a drop-down tree. Each
 * three-argument print call first stores the parameter object in tagParam, and every rendering
 * method reads its options from that field, so print has to run before any outPut method. Outside
 * static mode, code entries come from the "normalCodeService" cache and are shown only when they
 * are valid (or showInvalid is set) and pass the chosen filter. end is the tag hook: it renders
 * into buffers, then writes the markup followed by a script block.
 */
package com.zennotec.summer.support.datadic.printer;

import com.zennotec.summer.support.classcode.CodeHelper;
import com.zennotec.summer.support.datadic.filter.DefaultNormalCodeFilter;
import com.zennotec.summer.support.datadic.filter.INormalCodeFilter;
import com.zennotec.summer.support.normalcode.INormalSubCode;
import com.zennotec.summer.support.normalcode.NormalCodeService;
import com.zennotec.summer.sys.PropertyResourceHelper;
import com.zennotec.summer.util.ReflectUtils;
import com.zennotec.summer.util.cache.CacheManager;
import com.zennotec.summer.web.taglib.component.Component;
import com.zennotec.summer.web.taglib.render.TagRender;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 数字代码表打印实现类
 * 
 * 
 */
public class NormalCodePrinter implements INormalCodePrinter, TagRender {

	/**
	 * Set by the three-argument print and read by every rendering method, so it always holds the
	 * parameters of the most recent print call.
	 */
	protected NormalCodeTagParam tagParam;

	/**
	 * 标准API
	 */
	public void print(StringBuffer sbOut, NormalCodeTagParam tagParam) {
		// Script is collected apart from the markup so it can be emitted after it, and only when
		// something was written; only the drop-down tree writes to this buffer.
		StringBuffer sbJS = new StringBuffer();
		print(sbOut, sbJS, tagParam);

		if (sbJS.length() > 0) {
			sbOut.append("<script language='javascript'>");
			sbOut.append(sbJS.toString());
			sbOut.append("</script>");
		}

	}

	/**
	 * 标准API
	 */
	public void print(StringBuffer sbOut, StringBuffer sbJS,
			NormalCodeTagParam tagParam) {
		// Stored before dispatch because the outPut methods take no parameter object and read this
		// field instead.
		this.tagParam = tagParam;
		// Static mode skips the code list and filters entirely and only translates the selected
		// codes into names.
		if (tagParam.isStatic()) {
			this.outPutStartTag_Static(sbOut);
		} else {
			this.outPutStartTag(sbOut, sbJS);
		}
	}

	/**
	 * 打印标签头: 由$selected属性生成静态代码表,不具有代码表功能.
	 * 
	 * @param sbOut
	 *            StringBuffer : 页面输出结果
	 */
	protected void outPutStartTag_Static(StringBuffer sbOut) {
		List lstSelected = tagParam.getLstSelected();
		// A null selected list writes nothing; an empty list also writes nothing, because the loop
		// below runs zero times.
		if (null == lstSelected) {
			return;
		}

		NormalCodeService normalCodeService = (NormalCodeService) CacheManager
				.getCache("normalCodeService");
		// One value is written bare, while several values each get a trailing semicolon, e.g.
		// codes A and B give "nameA;nameB;".
		if (lstSelected.size() == 1) {
			String name = normalCodeService.transCode(tagParam.getCodeType(),
					(String) lstSelected.get(0));
			sbOut.append(name);
		} else {
			for (int i = 0; i < lstSelected.size(); i++) {
				String name = normalCodeService.transCode(tagParam
						.getCodeType(), (String) lstSelected.get(i));
				sbOut.append(name).append(";");
			}
		}
	}

	/**
	 * 打印标签头.
	 * 
	 * @param sbOut
	 *            StringBuffer : 页面输出结果
	 * @param sbJS
	 *            StringBuffer : 页面输出结果(JavaScript)
	 */
	protected void outPutStartTag(StringBuffer sbOut, StringBuffer sbJS) {

		NormalCodeService normalCodeService = (NormalCodeService) CacheManager
				.getCache("normalCodeService");
		// 获取条码列表
		List subCodes = normalCodeService.getSubCodeList(tagParam.getCodeType());

		// filter class
		INormalCodeFilter normalCodeFilter = null;
		// A configured filter class is instantiated by reflection on every render; without one the
		// default filter decides.
		if (tagParam.getFilterClass() != null) {
			normalCodeFilter = (INormalCodeFilter) ReflectUtils
					.newInstance(tagParam.getFilterClass());
		} else {
			normalCodeFilter = new DefaultNormalCodeFilter();
		}

		// A blank show type becomes "select", and this default is written back into the parameter
		// object.
		if (StringUtils.isBlank(tagParam.getShowType())) {
			tagParam.setShowType("select");
		}
		// "box" gives checkboxes when multi and radios otherwise; "select" without multi gives a
		// dropdown; anything else, including "select" with multi, falls through to the drop-down
		// tree.
		if ("box".equals(tagParam.getShowType())) {// 多选框
			if (tagParam.isMulti()) {
				this.outPutBox_Check(sbOut, subCodes, normalCodeFilter);
			} else {
				this.outPutBox_Radio(sbOut, subCodes, normalCodeFilter);
			}
		} else if ("select".equals(tagParam.getShowType())
				&& !tagParam.isMulti()) {// 单选下拉框
			this.outPutSelect(sbOut, subCodes, normalCodeFilter);
		} else {
			// 树
			this.outPutDropTree(sbOut, sbJS, subCodes, normalCodeFilter);
		}

	}

	/**
	 * 返回第一个可显示且已选中的条码值, 没有则返回null.
	 * 
	 * @param sbCodes
	 * @param normalCodeFilter
	 * @return
	 */
	protected String getSingleSelectValue(List sbCodes,
			INormalCodeFilter normalCodeFilter) {
		// No codes or no selection means nothing is pre-checked, which lets the caller check the
		// header radio instead.
		if (sbCodes == null || sbCodes.size() == 0
				|| tagParam.getLstSelected() == null
				|| tagParam.getLstSelected().size() == 0) {
			return null;
		}

		INormalSubCode code = null;
		for (int i = 0; sbCodes != null && i < sbCodes.size(); i++) {
			code = (INormalSubCode) sbCodes.get(i);
			// Uses the same visibility test as the radio rendering, so the first visible entry in
			// list order that is in the selected list wins; with several selected codes only one
			// is returned.
			if ((tagParam.isShowInvalid() || code.getValid())
					&& normalCodeFilter.isValid(code, tagParam.getLstFilter(),
							tagParam.getFilterFlag())
					&& tagParam.getLstSelected().contains(code.getSubCode())) {
				return code.getSubCode();
			}
		}
		return null;
	}

	/**
	 * 打印标签头: 把条码全部以radio button的形式展现出来(单选框).
	 * 
	 * @param sbOut
	 *            StringBuffer : 页面输出结果
	 * @param sbCodes
	 *            List : 条码列表
	 */
	protected void outPutBox_Radio(StringBuffer sbOut, List sbCodes,
			INormalCodeFilter normalCodeFilter) {
		String checkedValue = this.getSingleSelectValue(sbCodes,
				normalCodeFilter);

		sbOut.append("<table border='0' cellpadding='0' cellspacing='0' ");
		sbOut.append(">\n").append("<tr>\n");

		if (tagParam.getHeaderLabel() != null
				&& tagParam.getHeaderValue() != null) {
			sbOut.append("<td>").append("<input type='radio' id='").append(
					tagParam.getName()).append(tagParam.getHeaderValue())
					.append("' name='").append(tagParam.getName()).append(
							"' value='").append(tagParam.getHeaderValue())
					.append("' ");
			sbOut.append(tagParam.getHtmlAttr());
			// The header radio is checked when no visible code is selected, or when the selected
			// code equals the header value, so the group starts with one checked button whenever a
			// header is shown.
			if (checkedValue == null
					|| checkedValue.equals(tagParam.getHeaderValue())) {
				sbOut.append(" checked");
			}
			sbOut.append(" >").append(tagParam.getHeaderLabel());
			sbOut.append("</td>\n");
		}

		INormalSubCode code = null;
		for (int i = 0; sbCodes != null && i < sbCodes.size(); i++) {
			code = (INormalSubCode) sbCodes.get(i);
			if ((tagParam.isShowInvalid() || code.getValid())
					&& normalCodeFilter.isValid(code, tagParam.getLstFilter(),
							tagParam.getFilterFlag())) {
				sbOut.append("<td>").append("<input type='radio' id='").append(
						tagParam.getName()).append(code.getSubCode()).append(
						"' name='").append(tagParam.getName()).append("' value='")
						.append(code.getSubCode()).append("' ");
				sbOut.append(tagParam.getHtmlAttr());
				// Only the single value from getSingleSelectValue is checked, so at most one code
				// radio starts checked.
				if (checkedValue != null
						&& checkedValue.equals(code.getSubCode())) {
					sbOut.append(" checked");
				}
				sbOut.append(" >").append(code.getName()).append("</td>\n");
			}
		}
		sbOut.append("</tr>\n").append("</table>\n");
	}

	/**
	 * 打印标签头: 把条码全部以check box的形式展现出来.
	 * 
	 * @param sbOut
	 *            StringBuffer : 页面输出结果
	 * @param sbCodes
	 *            List : 条码列表
	 */
	protected void outPutBox_Check(StringBuffer sbOut, List sbCodes,
			INormalCodeFilter normalCodeFilter) {
		String name = tagParam.getName();
		sbOut.append("<table border='0' cellpadding='0' cellspacing='0' ");
		sbOut.append(tagParam.getHtmlAttr()).append(" >\n").append(
				"<tr><td>\n");
		INormalSubCode code = null;

		for (int i = 0; i < sbCodes.size(); i++) {
			code = (INormalSubCode) sbCodes.get(i);
			if ((tagParam.isShowInvalid() || code.getValid())
					&& normalCodeFilter.isValid(code, tagParam.getLstFilter(),
							tagParam.getFilterFlag())) {
				String checked = "";
				if (tagParam.getLstSelected() != null
						&& tagParam.getLstSelected().contains(code.getSubCode())) {
					checked = " checked";
				}
				sbOut.append("<span>");
				// Each checkbox's id and name are the tag name plus its list index, e.g. "area0"
				// and "area1", not its code; filtered-out entries still use up an index, so gaps
				// such as area0, area2 can appear.
				sbOut.append("<input type='checkbox'").append(" id='").append(
						name).append(i).append("'").append(" name='").append(
						name).append(i).append("'").append(" value='").append(
						code.getSubCode()).append("'");
				// Each click calls the page function composeCheckBox with the hidden field's id,
				// this box's id and either 'bitCode' or null, chosen by the bit-code flag.
				sbOut.append(" onclick=\"composeCheckBox('").append(name)
						.append("', '").append(name).append(i).append("'");
				if (tagParam.isBitCode()) {
					sbOut.append(", 'bitCode'");
				} else {
					sbOut.append(", null");
				}
				sbOut.append(");\"").append(checked).append(">");
				sbOut.append(code.getName());
				sbOut.append("</span>\n");
			}
		}

		// 保存串
		sbOut.append("<input type='hidden' ").append("id='")
				.append(name).append("' ").append("name='").append(name);
		// The hidden field starts from the raw selected string, HTML-escaped, not from the boxes
		// checked above; a blank string gives an empty value.
		if (!StringUtils.isBlank(tagParam.getSelected())) {
			sbOut.append("' value='").append(escapeAttr(tagParam.getSelected()))
					.append("' ");
		} else {
			sbOut.append("' value='' ");
		}
		sbOut.append(">");
		sbOut.append("</td></tr>\n</table>\n");
	}

	/**
	 * 打印标签头: 把条码以单选下拉框的形式展现出来.
	 * 
	 * @param sbOut
	 *            StringBuffer : 页面输出结果
	 * @param sbCodes
	 *            List : 条码列表
	 */
	protected void outPutSelect(StringBuffer sbOut, List sbCodes,
			INormalCodeFilter normalCodeFilter) {
		sbOut.append("<select id='").append(tagParam.getName())
				.append("' ").append("name='").append(tagParam.getName())
				.append("' ").append("size='1' ").append(tagParam.getHtmlAttr())
				.append(">\n");

		// The header option is written first, and only when both label and value are set; it is
		// never marked selected.
		if (tagParam.getHeaderLabel() != null
				&& tagParam.getHeaderValue() != null) {
			sbOut.append("<option value='").append(tagParam.getHeaderValue())
					.append("'>").append(tagParam.getHeaderLabel()).append(
							"</option>\n");
		}

		for (int i = 0; i < sbCodes.size(); i++) {
			INormalSubCode code = (INormalSubCode) sbCodes.get(i);
			if ((tagParam.isShowInvalid() || code.getValid())
					&& normalCodeFilter.isValid(code, tagParam.getLstFilter(),
							tagParam.getFilterFlag())) {

				String checked = "";
				// Every visible code that appears in the selected list gets the selected
				// attribute.
				if (tagParam.getLstSelected() != null
						&& tagParam.getLstSelected().contains(code.getSubCode())) {
					checked = " selected";
				}

				sbOut.append("<option").append(" value='").append(
						code.getSubCode()).append("'").append(checked).append(
						">").append(code.getName()).append("</option>\n");

			}
		}
		sbOut.append("</select>");

	}

	/**
	 * 打印标签头: 把条码以树的形式展现出来.
	 * 
	 * @param sbOut
	 *            StringBuffer : 页面输出结果
	 * @param sbJS
	 *            StringBuffer : 页面输出的JavaScript
	 * @param subCodes
	 *            List : 条码列表
	 */
	protected void outPutDropTree(StringBuffer sbOut, StringBuffer sbJS,
			List subCodes, INormalCodeFilter normalCodeFilter) {

		String imgArrowDown = PropertyResourceHelper.getFile("img.arrow.down");

		String name = tagParam.getName();
		String transName = tagParam.getTransName();

		// 组树Javascript对象.
		sbJS.append("var ").append(transName).append(";\n");
		// Defines a global variable named by transName and a factory function named transName plus
		// "MenuCreate" that builds the DropTree on the cell whose id is the name plus "td"; the
		// text box and the arrow image both hand these to dropMenu.
		sbJS.append("function ").append(transName).append("MenuCreate() {\n");
		sbJS.append(transName).append(" = new DropTree(window, \"").append(
				name).append("td\", ").append(tagParam.getWidth()).append(", ")
				.append(tagParam.getHeight());
		if (tagParam.isBitCode())
			sbJS.append(",null,'bitCode'");
		else
			sbJS.append(",null,null");
		sbJS.append(");\n");
		sbJS.append(transName)
				.append(".setBeforeMenuCloseFunc(dealSelect4DropTree);\n")
				.append("var tree = ").append(transName).append(".tree;\n");
		// Multi selection uses checkboxes in the tree, single selection uses radios.
		if (tagParam.isMulti())
			sbJS.append("tree.enableCheckBoxes(true);\n");
		else
			sbJS.append("tree.enableRadios(true);\n");

		sbJS.append("var node = tree.getRootItem();\n");

		// SelectShow和SelectSend的初值可能在下面的循环中被改变
		StringBuffer sbSelectedShow = new StringBuffer();
		StringBuffer sbSelectedSend = new StringBuffer();

		for (Iterator iter = subCodes.iterator(); iter.hasNext();) {
			INormalSubCode code = (INormalSubCode) iter.next();
			// The negation of the visibility test used by the other modes: entries that are
			// invalid and not shown, or rejected by the filter, are skipped.
			if (!tagParam.isShowInvalid() && !code.getValid()
					|| !normalCodeFilter.isValid(code, tagParam.getLstFilter(),
							tagParam.getFilterFlag())) {
				continue;
			}
			// In class mode each entry gets its own variable, "node" plus its code, and is
			// appended under "node" plus its parent code; a null parent gives "node", the root.
			// E.g. code 0101 with parent 01 emits "var node0101= node01.appendChild(...", so a
			// parent must come before its children in the list for its variable to exist.
			if (tagParam.isClass()) {
				String parentCode = code.getParentCode();
				if (null == parentCode) {
					parentCode = "";
				}
				String nodeName = new StringBuffer().append("node").append(
						code.getSubCode()).toString();
				sbJS.append("var ").append(nodeName).append("= ").append("node")
						.append(parentCode);
			} else {
				// Without class mode every entry hangs directly off the root.
				sbJS.append("node");

			}

			sbJS.append(".appendChild(\"").append(code.getName());
			sbJS.append("\", \"").append(code.getSubCode()).append("\"");

			// When only leaves may be chosen, entries with children get MODE_REVERSE and are never
			// marked checked, even if they are selected.
			if (tagParam.isOnlySelLeaf() && code.hasChild()) {
				sbJS.append(", null, XTree.MODE_REVERSE");
			} else if (CodeHelper.isChecked(code.getSubCode(), tagParam
					.getLstSelected())) {
				sbJS.append(", null, XTree.MODE_CHECKED");
				// Multi selection collects names and codes separated by semicolons, e.g. "A;B;"
				// for codes A and B.
				if (tagParam.isMulti()) {
					sbSelectedShow.append(code.getName()).append(";");
					sbSelectedSend.append(code.getSubCode()).append(";");
				} else {
					// In single mode a later selected code replaces an earlier one, so the last
					// matching entry is the one shown.
					sbSelectedShow.delete(0, sbSelectedShow.length()).append(
							code.getName()); // 用刚选中的替换初值
					// 位码用tagParam.selected; 非位码用刚选中的替换初值
					if (!tagParam.isBitCode()) {
						sbSelectedSend.delete(0, sbSelectedSend.length())
								.append(code.getSubCode());
					}
				}
			}
			sbJS.append(");\n");
		}

		sbJS.append(" tree._xcloseAll(node);");
		sbJS.append("return ").append(transName).append(";\n");
		sbJS.append("}\n");

		// For bit codes the raw selected string is appended to the send value; in single mode that
		// is its whole content, in multi mode it follows the codes collected above.
		if (tagParam.isBitCode()) {
			if (!StringUtils.isEmpty(tagParam.getSelected())) {
				sbSelectedSend.append(tagParam.getSelected());
			}
		}

		sbOut.append("<table border='0' cellpadding='0' cellspacing='0'>\n")
				.append("<tr>\n").append("<td id='").append(name).append(
						"td'>\n");
		// The visible box is readonly and named with the suffix "Show"; the hidden field below has
		// the id suffix "Send" but posts under the bare name.
		sbOut.append("<input type='text' id='").append(name).append("Show")
				.append("' name='").append(name).append("Show").append(
						"' value='").append(sbSelectedShow.toString()).append(
						"' ").append(tagParam.getHtmlAttr()).append(" readonly ")
				.append(" onClick='dropMenu(").append(transName).append(", ")
				.append(transName).append("MenuCreate);'").append("/>");
		// 保存串
		sbOut.append("<input type='hidden' id='").append(name).append("Send")
				.append("' name='").append(name).append("' value='").append(
						escapeAttr(sbSelectedSend.toString())).append("'>").append("</td>\n");
		sbOut
				.append("<td><img src='").append(imgArrowDown).append(
						"' onClick='dropMenu(").append(transName).append(", ")
				.append(transName).append("MenuCreate);'></td>\n").append(
						"</tr>\n").append("</table>\n");
	}

	/**
	 * Tag end处理.
	 * 
	 * @param writer
	 * @param component
	 * @throws java.io.IOException
	 */
	public void end(Writer writer, Component component) throws IOException {
		// Renders through the three-argument print and always writes a script block, even an empty
		// one, unlike the two-argument print.
		NormalCodeTagParam param = (NormalCodeTagParam) component;
		StringBuffer buffer = new StringBuffer();
		StringBuffer bufferJS = new StringBuffer();
		this.print(buffer, bufferJS, param);
		writer.write(buffer.toString());
		writer.write("<script language='javascript'>");
		writer.write(bufferJS.toString());
		writer.write("</script>");
	}

	/**
	 * Tag Strat处理.
	 * 
	 * @param writer
	 * @param component
	 * @throws java.io.IOException
	 */
	public void start(Writer writer, Component component) throws IOException {
		// All output is produced in end; this hook is not supported and must not be called.
		throw new UnsupportedOperationException();
	}

	/**
	 * 对属性值进行HTML编码(包括单引号).
	 * 
	 * @param value
	 * @return
	 */
	private static String escapeAttr(String value) {
		// Attributes are single-quoted, so quotes are encoded after HTML escaping, e.g. a'b
		// becomes a&#39;b.
		return StringUtils.replace(StringEscapeUtils.escapeHtml(value), "'",
				"&#39;");
	}

}
