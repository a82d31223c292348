/*
 * Maps a configuration object to an XML file by reflection. load() parses the file with dom4j, and
 * readFields copies each child element into the field of the same name. update() builds a fresh
 * document through writeFields and overwrites the file. Both walks share fields(), so the
 * persisted set is every non-static, non-transient field declared below AbstractConfig. Nested
 * beans, List and Map values recurse through read and write. The file must be set before load,
 * update or resolve is called.
 */
package com.zennotec.exchangeplatform.config.platform;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * 配置项的基类: 每个配置对应配置目录下的一个XML文件, load()从文件读入, update()写回文件.
 * 文件中每个字段是一个同名元素; List的每项是&lt;item&gt;, Map的每项是&lt;entry key=".."&gt;,
 * 其它对象按其字段嵌套. 文件中没有的元素保留字段的缺省值.
 */
public abstract class AbstractConfig {

	/**
	 * Transient, so fields() skips it and the path is never written into the XML.
	 */
	private transient File file;

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	/**
	 * 配置中的相对路径以平台目录(配置目录的上一级)为起点
	 */
	public File resolve(String path) {
		File f = new File(path);
		if (f.isAbsolute()) {
			return f;
		}
		// Example: for config/Log.xml under directory p, the path logs resolves to p/logs.
		return new File(file.getAbsoluteFile().getParentFile().getParentFile(), path);
	}

	public synchronized void load() throws Exception {
		if (!file.isFile()) {
			throw new FileNotFoundException("Config file not exists: " + file.getAbsolutePath());
		}
		// Only fields whose element is present are overwritten. List and map fields get new
		// instances, so references taken from getters before a reload keep the old contents.
		Document doc = new SAXReader().read(file);
		readFields(this, doc.getRootElement());
	}

	public synchronized void update() throws Exception {
		Document doc = DocumentHelper.createDocument();
		// The root element takes the simple class name, such as GlobalConfig. load never checks
		// the root name.
		writeFields(this, doc.addElement(getClass().getSimpleName()));
		File dir = file.getAbsoluteFile().getParentFile();
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// writeFields skips null fields, so they are absent from the file and keep their defaults
		// on the next load.
		OutputStream out = new FileOutputStream(file);
		try {
			XMLWriter writer = new XMLWriter(out, OutputFormat.createPrettyPrint());
			writer.write(doc);
			writer.flush();
		} finally {
			out.close();
		}
	}

	private static List<Field> fields(Class<?> type) {
		List<Field> list = new ArrayList<Field>();
		// Subclass fields come first, then superclass fields. The walk stops at AbstractConfig, so
		// the base class's own state is never persisted.
		for (Class<?> c = type; c != null && c != Object.class && c != AbstractConfig.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				if (!Modifier.isStatic(m) && !Modifier.isTransient(m)) {
					f.setAccessible(true);
					list.add(f);
				}
			}
		}
		return list;
	}

	private static void readFields(Object bean, Element el) throws Exception {
		for (Field f : fields(bean.getClass())) {
			Element child = el.element(f.getName());
			if (child != null) {
				f.set(bean, read(child, f.getType(), f.getGenericType()));
			}
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object read(Element el, Class<?> type, Type generic) throws Exception {
		String text = el.getTextTrim();
		if (type == String.class) {
			// Strings keep surrounding whitespace, while numbers, booleans and enums parse the
			// trimmed text. An empty or non-numeric number throws NumberFormatException and aborts
			// load, with earlier fields already set.
			return el.getText();
		} else if (type == int.class || type == Integer.class) {
			return Integer.valueOf(text);
		} else if (type == long.class || type == Long.class) {
			return Long.valueOf(text);
		} else if (type == boolean.class || type == Boolean.class) {
			// Any text other than true, ignoring case, becomes false.
			return Boolean.valueOf(text);
		} else if (type.isEnum()) {
			return text.length() == 0 ? null : Enum.valueOf((Class) type, text);
		} else if (List.class.isAssignableFrom(type)) {
			List list = new ArrayList();
			for (Iterator<Element> it = el.elementIterator("item"); it.hasNext();) {
				// The element type is argument 0 of the field's generic declaration, and must be a
				// plain class for typeArg's cast.
				list.add(read(it.next(), typeArg(generic, 0), null));
			}
			return list;
		} else if (Map.class.isAssignableFrom(type)) {
			Map map = new LinkedHashMap();
			for (Iterator<Element> it = el.elementIterator("entry"); it.hasNext();) {
				Element e = it.next();
				map.put(e.attributeValue("key"), read(e, typeArg(generic, 1), null));
			}
			return map;
		}
		// Any other type is treated as a bean and needs an accessible no-argument constructor.
		Object bean = type.newInstance();
		readFields(bean, el);
		return bean;
	}

	private static Class<?> typeArg(Type generic, int i) {
		return (Class<?>) ((ParameterizedType) generic).getActualTypeArguments()[i];
	}

	private static void writeFields(Object bean, Element el) throws Exception {
		for (Field f : fields(bean.getClass())) {
			Object v = f.get(bean);
			if (v != null) {
				write(el.addElement(f.getName()), v);
			}
		}
	}

	private static void write(Element el, Object v) throws Exception {
		if (v instanceof String || v instanceof Number || v instanceof Boolean || v instanceof Enum) {
			el.setText(v.toString());
		} else if (v instanceof Collection) {
			for (Object o : (Collection<?>) v) {
				write(el.addElement("item"), o);
			}
		} else if (v instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				Element entry = el.addElement("entry");
				// Keys are written with String.valueOf and come back as Strings on load.
				entry.addAttribute("key", String.valueOf(e.getKey()));
				write(entry, e.getValue());
			}
		} else {
			writeFields(v, el);
		}
	}
}
