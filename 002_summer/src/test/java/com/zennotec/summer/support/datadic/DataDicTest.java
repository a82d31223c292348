/*
 * Checks the data dictionary that DataDicUtil returns once CodesTestContext has started. It covers
 * table and field metadata read from the indexed XML files, virtual tables built from chosen
 * fields, writing a table back with saveTable, and DataDicUtil's typed reads of bean properties.
 * The save test writes saved.xml and saved-index.xml into the class path folder of
 * datadic-index.xml and reads them back with a separate DataDic4XML.
 */
package com.zennotec.summer.support.datadic;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

import com.zennotec.summer.support.CodesTestContext;
import com.zennotec.summer.support.datadic.memory.FieldInfo;
import com.zennotec.summer.support.datadic.memory.IFieldInfo;
import com.zennotec.summer.support.datadic.memory.ITableInfo;
import com.zennotec.summer.support.normalcode.strcode.NormalSubCode;

/**
 * The example's datadic-index.xml (no sourceCharset) and datadic/datadic-codes.xml.
 */
public class DataDicTest {

    /**
     * Keeps the list's order, so the asserts also check field order.
     */
    private static String names(List fields) {
        List<String> names = new ArrayList<String>();
        for (Object o : fields) {
            names.add(((IFieldInfo) o).getName());
        }
        return names.toString();
    }

    @Test
    public void loadsTablesAndFieldsFromTheIndexedFiles() {
        // Starts the shared context if no test has done so yet, before the dictionary is fetched.
        CodesTestContext.get();
        IDataDic dic = DataDicUtil.getDataDic();
        ITableInfo table = dic.getTable("normalSubCode");
        // The same table object is found by its logical name and by its database table name.
        assertSame(table, dic.getTableByDBName("normal_subcode"));
        assertEquals("普通代码", table.getShownName());
        assertEquals("20", table.findExtAttribute("listsize"));
        // sorted by showOrder, not by their place in the file
        assertEquals("[mainCode, subCode, name, order, valid, memo]", names(table.getFields()));
        assertEquals("[mainCode, subCode]", names(table.getKeyFields()));
        IFieldInfo valid = table.getFieldByDBName("is_valid");
        // The is_valid column is a normal-code field on the integer main code 1.
        assertEquals(DataConstants.FIELD_TYPE_NormalCode, valid.getType());
        assertEquals("1", valid.getMainCode());
        assertEquals("box", valid.findExtAttribute("showtype"));
        assertEquals("名称", table.getField("name").getShownName());
        // The express value is the table name, a dot, and the field name.
        assertEquals("normalSubCode.name", table.getField("name").getExpress());

        // Type names and type numbers map both ways.
        assertEquals(40, dic.getFldTypeNum("Float"));
        assertEquals("CascadeCode", dic.getFldType(DataConstants.FIELD_TYPE_CascadeCode));
        IFieldInfo parent = dic.getTable("areaCode").getField("parentCode");
        assertEquals("area", parent.getMainCode());
        assertEquals("3", parent.findExtAttribute("level"));
        assertNull(dic.getTable("nosuchtable"));

        // A virtual table has only the named fields, in the given order, and keeps the source
        // table's database name.
        ITableInfo virtual = dic.createVirtualTableInfo("areaCode", new String[] {"name", "code"});
        assertEquals("AREA_CODE", virtual.getDbName());
        assertEquals("[name, code]", names(virtual.getFields()));
        // Its fields are new objects, so changing them, as the save test does, leaves the
        // dictionary's own table unchanged.
        assertNotSame(dic.getTable("areaCode").getField("name"), virtual.getField("name"));
    }

    @Test
    public void saveTableWritesTheTableBackToItsFile() throws Exception {
        CodesTestContext.get();
        // The URI is turned into a File, so the test resources must be a folder, not a jar.
        File folder = new File(DataDicTest.class.getResource("/datadic-index.xml").toURI()).getParentFile();
        // The save goes to a copy, so the original datadic-codes.xml is not changed.
        FileUtils.copyFile(new File(folder, "datadic/datadic-codes.xml"), new File(folder, "datadic/saved.xml"));
        Writer index = new OutputStreamWriter(new FileOutputStream(new File(folder, "saved-index.xml")), "UTF-8");
        // An index that lists only the copy, for the separate loader below.
        index.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><datadic-index><file>datadic/saved.xml</file></datadic-index>");
        index.close();

        IDataDic dic = DataDicUtil.getDataDic();
        ITableInfo table = dic.createVirtualTableInfo("areaCode", new String[] {"code", "name", "parentCode"});
        table.getField("name").setShownName("区划名称");
        // Order 9 puts name after parentCode, which the reloaded field list shows.
        table.getField("name").setOrder(9);
        table.setExtAttributes("listsize=10;");
        // Writes areaCode into the copied file.
        dic.saveTable(table, "datadic/saved.xml");

        DataDic4XML saved = new DataDic4XML();
        saved.loadTables("/saved-index.xml");
        ITableInfo reloaded = saved.getTable("areaCode");
        assertEquals("区划名称", reloaded.getField("name").getShownName());
        // Only the three fields of the virtual table are kept, sorted by their order.
        assertEquals("[code, parentCode, name]", names(reloaded.getFields()));
        assertEquals("10", reloaded.findExtAttribute("listsize"));
        assertEquals("area", reloaded.getField("parentCode").getMainCode());
        assertNull(reloaded.getField("code").getMainCode());
        // The other table in the same file is unchanged, so saveTable replaced only the areaCode
        // table.
        assertEquals("[mainCode, subCode, name, order, valid, memo]", names(saved.getTable("normalSubCode").getFields()));
        assertEquals("20", saved.getTable("normalSubCode").findExtAttribute("listsize"));
    }

    /**
     * A bean with fixed values for the typed reads; GregorianCalendar months count from 0, so
     * month 1 is February: 2001-02-03 04:05:06 local time.
     */
    public static class Person {
        private Date birthday = new GregorianCalendar(2001, 1, 3, 4, 5, 6).getTime();

        public Date getBirthday() {
            return birthday;
        }

        public int getAge() {
            return 23;
        }
    }

    @Test
    public void readsTypedValuesFromABean() {
        // One FieldInfo is reused; its name and type are changed between reads.
        FieldInfo field = new FieldInfo();
        field.setName("birthday");
        field.setType(DataConstants.FIELD_TYPE_Date);
        Person person = new Person();
        assertEquals("2001-02-03", DataDicUtil.getStringValue(field, person));
        field.setType(DataConstants.FIELD_TYPE_DateTime);
        assertEquals("2001-02-03 04:05:06", DataDicUtil.getStringValue(field, person));
        // getDateValue returns the bean's own Date object, which assertSame checks.
        assertSame(person.getBirthday(), DataDicUtil.getDateValue(field, person));
        field.setName("age");
        field.setType(DataConstants.FIELD_TYPE_Integer);
        assertEquals(23, DataDicUtil.getIntValue(field, person));
        assertEquals(23L, DataDicUtil.getLongValue(field, person));
        assertEquals("23", DataDicUtil.getStringValue(field, person));
        field.setName("nosuchproperty");
        // A property the bean does not have gives null instead of an exception.
        assertNull(DataDicUtil.getValue(field, person));

        NormalSubCode code = new NormalSubCode();
        code.setSubCode("1");
        code.setName("男");
        field.setName("name");
        // The field's type is still Integer from the age reads, yet the String property comes back
        // unchanged.
        assertEquals("男", DataDicUtil.getStringValue(field, code));
    }
}
