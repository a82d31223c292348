/*
 * Each test feeds fixed inputs to the static helpers of util and compares exact results. Person
 * serves as a plain bean for reflection and charset conversion, and Item as a sortable entry with
 * an order and a validity flag. The tests share no state, so they can run in any order.
 */
package com.zennotec.summer.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zennotec.summer.util.encrypt.DES;
import com.zennotec.summer.util.encrypt.MD5;
import com.zennotec.summer.util.xml.XMLUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jdom.Document;
import org.junit.Test;

/**
 * The helpers of util: digests and DES, XML, formats, validation, HTML, reflection, files, zip,
 * charsets, sorting, arrays and SQL literals.
 */
public class UtilsTest {

	/**
	 * Public with public accessors, so helpers in other packages can reach the getters and setters
	 * by reflection.
	 */
	public static class Person {
		private String name;
		private int age;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getAge() {
			return age;
		}

		public void setAge(int age) {
			this.age = age;
		}
	}

	/**
	 * The sort key is order, and valid decides whether SortUtils keeps the item.
	 */
	static class Item implements ISortItem {
		final int order;
		final boolean valid;

		Item(int order, boolean valid) {
			this.order = order;
			this.valid = valid;
		}

		public int getOrder() {
			return order;
		}

		public boolean isValid() {
			return valid;
		}
	}

	@Test
	public void digestsAndDes() throws Exception {
		// The digest is 32 lowercase hex characters, and byteToHex over the raw bytes of getDigest
		// gives the same text.
		assertEquals("21232f297a57a5a743894a0e4a801fc3", MD5.digest("admin"));
		assertEquals(MD5.digest("admin"), new MD5().byteToHex(MD5.getDigest("admin")));
		assertEquals("59574a6a", new Authority().toBase64("abc"));
		Authority auth = new Authority();
		// The id is 32 characters long and differs between users.
		assertEquals(32, auth.getAuthId("zhang").length());
		assertFalse(auth.getAuthId("zhang").equals(auth.getAuthId("li")));

		// DES takes an 8-byte key; the same key must be used to decrypt.
		byte[] key = "12345678".getBytes();
		DES des = new DES();
		byte[] secret = des.encrypt("data to hide".getBytes(), key);
		assertFalse(Arrays.equals("data to hide".getBytes(), secret));
		assertEquals("data to hide", new String(des.decrypt(secret, key)));
		// The string forms round-trip text that is not ASCII, too.
		assertEquals("数据", des.createDecryptor(des.createEncryptor("数据", key), key));
	}

	@Test
	public void xml() {
		Document doc = XMLUtils.loadFromString("<codes><code id=\"1\">one</code></codes>");
		assertEquals("one", doc.getRootElement().getChild("code").getText());
		String text = XMLUtils.xmlToString(doc, "UTF-8");
		assertTrue(text, text.contains("<code id=\"1\">one</code>"));
		// Broken XML gives null rather than an exception.
		assertNull(XMLUtils.loadFromString("<codes><code>"));
	}

	@Test
	public void formatsAndValidation() {
		// 1234567.891 is grouped by thousands and rounded to two decimals, giving .89.
		assertEquals("1,234,567.89", FormatUtils.formatDecimal("1234567.891", 7, 2, true));
		// With BH_MONTH the date fills {0} and {1} as year and month, and the argument array fills
		// {2} with 007.
		assertEquals("BH202603-007", FormatUtils.formatBH("BH{0}{1}-{2}", "2026-03-05", FormatUtils.BH_MONTH,
				new Object[] {"007"}));
		// A leap day is valid only in a leap year; the same day a year earlier is refused.
		assertTrue(ValidationUtils.isValidDate("2024-02-29"));
		assertFalse(ValidationUtils.isValidDate("2023-02-29"));
		assertTrue(ValidationUtils.isValidInteger("-12", true));
		assertFalse(ValidationUtils.isValidInteger("-12", false));
		// A time without seconds is accepted, but an impossible day is refused.
		assertTrue(ValidationUtils.isValidDateTime("2024-01-31 23:59", false));
		assertFalse(ValidationUtils.isValidDateTime("2024-02-30 12:00", false));
	}

	@Test
	public void htmlAndReflection() throws Exception {
		// With both flags false, the angle brackets and double quotes come back as entities.
		assertEquals("&lt;b&gt;&quot;x&quot;&lt;/b&gt;", HtmlUtils.toHtml("<b>\"x\"</b>", false, false));
		// A UBB URL tag becomes a link with a single-quoted HREF.
		assertTrue(HtmlUtils.convertUBBToHtml("[URL]http://host/a[/URL]").contains("HREF='http://host/a'"));

		Person p = new Person();
		// Property names work in either case of their first letter, and the text 30 is converted
		// for the int setter and read back as an Integer.
		ReflectUtils.setProperty(p, "Name", "zhang");
		ReflectUtils.setProperty(p, "age", "30");
		assertEquals("zhang", ReflectUtils.getProperty(p, "Name"));
		assertEquals(new Integer(30), ReflectUtils.getProperty(p, "Age"));
	}

	@Test
	public void filesZipAndCharsets() throws Exception {
		assertEquals("c.txt", FileUtils.getFileName("/a/b/c.txt"));
		// The content type follows the extension regardless of case; a name without an extension
		// falls back to application/octet-stream.
		assertEquals("application/pdf", FileUtils.getFileContentType("report.PDF"));
		assertEquals("application/octet-stream", FileUtils.getFileContentType("report"));

		byte[] data = "some content, some content".getBytes();
		// Compressing and then expanding gives back the exact bytes.
		assertArrayEquals(data, ZipUtils.unZipFile(ZipUtils.zipFile(data)).toByteArray());

		Person p = new Person();
		// Simulates UTF-8 bytes wrongly read as ISO-8859-1; convert rebuilds each string property,
		// so the bean holds the proper text again.
		p.setName(new String("张三".getBytes("UTF-8"), "ISO-8859-1"));
		CharsetUtils.convert(p, "UTF-8", "ISO-8859-1");
		assertEquals("张三", p.getName());
		// Arrays.asList supports set, so the conversion can replace the element in place.
		List names = Arrays.asList(new String[] {new String("李四".getBytes("UTF-8"), "ISO-8859-1")});
		CharsetUtils.convert(names, "UTF-8", "ISO-8859-1");
		assertEquals("李四", names.get(0));
	}

	@Test
	public void sortArraysAndSql() {
		List items = new ArrayList(Arrays.asList(new Item(3, true), new Item(1, true), new Item(2, false)));
		// With true the invalid item of order 2 is dropped and the rest sorted ascending: 3, 1
		// becomes 1, 3.
		List sorted = SortUtils.sort(items, true);
		assertEquals(2, sorted.size());
		assertEquals(1, ((Item) sorted.get(0)).getOrder());
		assertEquals(3, ((Item) sorted.get(1)).getOrder());

		// With true the shared 2 appears once: {1, 2} and {2, 3} merge to {1, 2, 3}.
		assertArrayEquals(new int[] {1, 2, 3}, ExArrays.merge(new int[] {1, 2}, new int[] {2, 3}, true));
		assertEquals(2, ExArrays.distinct(new Object[] {"a", "b", "a"}).length);

		// Each ? is replaced in turn: strings are quoted with the apostrophe doubled, numbers stay
		// bare.
		assertEquals("select * from T where NAME = 'O''Neil' and AGE = 3",
				Tools.addQueryParameter("select * from T where NAME = ? and AGE = ?", new Object[] {"O'Neil", new Integer(3)}));
		// A ? inside a substituted string is not replaced again, and a null argument becomes NULL.
		assertEquals("select * from T where NAME = 'Why?' and AGE = NULL",
				Tools.addQueryParameter("select * from T where NAME = ? and AGE = ?", new Object[] {"Why?", null}));
	}
}
