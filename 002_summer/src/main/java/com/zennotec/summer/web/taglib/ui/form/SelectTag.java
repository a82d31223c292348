/*
 * Renders an HTML select element whose options come from the evaluated items expression, either a
 * Map or a Collection of beans. render writes the opening tag and works out the selected values
 * from the field's current value. It then writes an optional header option and passes the item
 * list to the Map or Collection renderer. Each option goes through renderOption, which marks it
 * selected by string comparison and records its value in listedItems. When repeat is false,
 * listedItems causes later options with an already listed value to be skipped.
 */
package com.zennotec.summer.web.taglib.ui.form;

import com.zennotec.summer.web.taglib.TaglibException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.taglib.TagUtils;

/**
 * select标签.
 */
public class SelectTag extends AbstractField {

	private static final long serialVersionUID = 1L;

	private static final Log log = LogFactory.getLog(SelectTag.class);
	
	/**
	 * '请选择' 的 option 的 value
	 */
	private String headerValue;
	/**
	 * '请选择' 的 option 的标签
	 */
	private String headerLabel;
	/**
	 * 列表数据<br/>
	 * 支持Map&lt;key,value&gt;|Collection&lt;Object1,Object2&gt;<br/>
	 * 其中后者需通过itemValue及itemLabel指定值和标签的映射.
	 */
	private String items;
	/**
	 * 当items是非Map对象列表时，用来指定在列表中对象作为值的属性表达式.
	 */
	private String itemValue;
	/**
	 * 当items是非Map对象列表时，用来指定在列表中对象作为标签的属性表达式.
	 * (可以是任一属性,而不限于其真正作为label的属性,因为这里主要用于显示)
	 */
	private String itemLabel;
	
	/**
	 * When false, a Collection or array value is cut down to its first element and no multiple
	 * attribute is written.
	 */
	private Boolean multiple = Boolean.FALSE; 
	
	/**
	 * 显示为select列表时，可见option数量.
	 */
	private String size;
	
	/**
	 * 是否可以连续相同值
	 */
	protected boolean repeat = true;

	/**
	 * String values of options written so far, including the header; it is consulted only when
	 * repeat is false and is replaced only in release.
	 */
	private List listedItems = new ArrayList();

	/**
	 * Resets every attribute to its default for tag reuse; listedItems is swapped for a new list
	 * only when it holds something.
	 */
	public void release() {
		super.release();
		this.headerValue = null;
		this.headerLabel = null;
		this.items = null;
		this.itemValue = null;
		this.itemLabel = null;
		this.multiple = Boolean.FALSE;
		this.size = null;
		this.repeat = true;
		if (listedItems.size() > 0) {
			this.listedItems = new ArrayList();
		}
	}
	
	/**
	 * Null gives an empty list and a plain object gives a one-element list. A Collection or
	 * Object[] is kept whole when multiple is true and cut to its first element otherwise, so an
	 * empty one gives an empty list. For example, with multiple false the array {"a","b"} yields
	 * ["a"].
	 */
	protected Collection getSelectedItems(Object currFieldValue) throws JspException{
		Collection selectedItems = new LinkedList();
		//从value属性中分解初其对应值选项集合;
		if (null != currFieldValue) {
			if (currFieldValue instanceof Collection) {
				if (!this.multiple) {
					//如果multiple为false，同时value属性是Collection，则值选项取其第一个元素;
					if (log.isDebugEnabled()) {
						StringBuffer s = new StringBuffer(" value attribute is");
						s.append("indicated as a multiple-value, but mutilple attribute value is false. ");
						s.append("Elements would be deleted except the first one.");
						log.debug(s.toString());
					}
					Iterator iter = ((Collection)currFieldValue).iterator();
					if (iter.hasNext()) {
						selectedItems.add(iter.next());
					}
				} else {
					// The caller's own collection is returned as the selection.
					selectedItems = (Collection)currFieldValue;
				}
			} else if (currFieldValue instanceof Object[]) {
				Object[] currFieldValues = ((Object[])currFieldValue);
				if (!this.multiple) {
					//如果multiple为false，同时value属性是Object[]，则值选项取其第一个元素;
					if (log.isDebugEnabled()) {
						StringBuffer s = new StringBuffer(" value attribute is");
						s.append("indicated as a multiple-value, but mutilple attribute value is false. ");
						s.append("Elements would be deleted except the first one.");
						log.debug(s.toString());
					}
					if (currFieldValues.length > 0) {
						selectedItems.add(currFieldValues[0]);
					}
				} else {
					selectedItems = Arrays.asList(currFieldValues);
				}
			} else {
				selectedItems.add(currFieldValue);
			}
		}
		return selectedItems;
	}

	protected String render() throws JspException{
		StringBuffer results = new StringBuffer("<select");
		renderAttribute(results, "id", this._id, true);
		renderAttribute(results, "name", getName(), true);
		if (this.multiple != null && this.multiple.booleanValue()) {
			results.append(" multiple=\"multiple\"");
		}
		renderAttribute(results, "size", this.getSize());
		renderHtmlAttr(results);
		results.append(">\n");
		
		Collection selectedItems = getSelectedItems(getActualValueOfField());

		//先判断是不是有请选择的headerValue;
		//如果headerValue有，它的value就是下拉列表的默认值。不用另外指定了(value属性)。
		if (null != headerValue && null != headerLabel) {
			// Both header attributes are evaluated as expressions.
			String parsedHeaderKey = parseExpress2String("headerValue", getHeaderValue());
			String parsedHeaderValue = parseExpress2String("headerLabel", getHeaderLabel());
			// The header is selected when its value matches the field value, which is how it acts
			// as the default choice.
			renderOption(results, parsedHeaderKey, parsedHeaderValue, include(selectedItems, parsedHeaderKey));
			listedItems.add(parsedHeaderKey);
		}
		
		// A null result ends the list after the header; a result that is neither Map nor
		// Collection writes no options.
		Object list = this.parseExpress("items", getItems());
		
		if (list == null) {
			if (log.isDebugEnabled()) {
				log.debug("items is empty.");
			}
			results.append("</select>");
			return results.toString();
		}
		
		//处理列表数据项1、列表数据是Map类型;
		if (list instanceof Map) {
			renderMapAsOptions(results, (Map)list, selectedItems);
		//处理列表数据2、列表数据是Collection类型;
		} else if (list instanceof Collection) {
			renderCollectionAsOptions(results, (Collection)list, selectedItems);
		} 
		results.append("</select>");
		return results.toString();
	}
	
	/**
	 * Options follow the map's own iteration order, with the key as option value and the mapped
	 * value as label.
	 */
	private void renderMapAsOptions(StringBuffer results, Map items, Collection defaultValues) {
		Iterator iter = items.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry)iter.next();
			renderOption(results, entry.getKey(), entry.getValue(), include(defaultValues, entry.getKey()));
		}
	}
	
	/**
	 * @throws TaglibException when reading itemValue or itemLabel from an element fails.
	 */
	private void renderCollectionAsOptions(StringBuffer results, Collection items, Collection defaultValues) throws TaglibException {
		// Both property expressions must be non-empty before any element is read; otherwise an
		// IllegalStateException is thrown and no item options are written.
		if (this.itemValue == null || this.itemValue.length() < 1 || 
				this.itemLabel == null || this.itemLabel.length() < 1) {
			String m = new StringBuffer("items attribute is instance of Collection, but itemValue=").append(this.itemValue).append(
					" or itemLabel=").append(this.itemLabel).append(" is invalid.").toString();
			log.error(new StringBuffer("ERROR: ").append(m).toString());
			throw new IllegalStateException(m);
		}
		Iterator iter = items.iterator();
		while (iter.hasNext()) {
			Object obj = iter.next();
			try {
				// itemValue and itemLabel are read as PropertyUtils property expressions on each
				// element; any failure stops the loop, leaves earlier options in the buffer and is
				// rethrown wrapped in TaglibException.
				Object key = PropertyUtils.getProperty(obj, this.itemValue);
				Object value = PropertyUtils.getProperty(obj, this.itemLabel);
				renderOption(results, key, value, include(defaultValues, key));
			} catch (Exception e) {
				log.error(e);
				throw new TaglibException(e);
			} 
		}
	}
	
	/**
	 * Compares by string form.
	 */
	private boolean include(Collection values, Object value) {
		// Returns true when any element's String.valueOf equals the value's, so Integer 3 matches
		// key "3"; a null collection or null value never matches.
		if (values == null || value == null) {
			return false;
		}
		Object[] objs = values.toArray();
		for (int i = 0; objs != null && i < objs.length; i++) {
			if (String.valueOf(objs[i]).equals(String.valueOf(value))) {
				return true;
			}
		}
		return false;
	}

	private void renderOption(StringBuffer results, Object value, Object label, boolean selected) {
		// A null value becomes the text "null" here, and that string is what is compared with
		// listedItems and written.
		value = String.valueOf(value);
		// With repeat false, an option whose value was already listed, such as a second "A" after
		// "A", is dropped entirely.
		if (!this.repeat && listedItems.contains(value)) {
			return;
		}
		listedItems.add(value);
		TagUtils tagUtils = TagUtils.getInstance();
		// Value and label both pass through TagUtils.filter before being written, which escapes
		// HTML special characters.
		results.append("\t<option value=\"").append(tagUtils.filter((String)value)).append("\" ").append(selected ? "selected=\"selected\"" : "").append(">");
		results.append(tagUtils.filter(String.valueOf(label))).append("</option>\n");
	}
	
	public String getHeaderValue() {
		return headerValue;
	}

	public void setHeaderValue(String headerKey) {
		this.headerValue = headerKey;
	}

	public String getHeaderLabel() {
		return headerLabel;
	}

	public void setHeaderLabel(String headerValue) {
		this.headerLabel = headerValue;
	}

	public String getItems() {
		return items;
	}

	public void setItems(String list) {
		this.items = list;
	}

	public String getItemValue() {
		return itemValue;
	}

	public void setItemValue(String listKey) {
		this.itemValue = listKey;
	}

	public String getItemLabel() {
		return itemLabel;
	}

	public void setItemLabel(String listValue) {
		this.itemLabel = listValue;
	}

	public Boolean isMultiple() {
		return multiple;
	}

	public void setMultiple(Boolean multiple) {
		this.multiple = multiple;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public boolean isRepeat() {
		return repeat;
	}

	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}
}
