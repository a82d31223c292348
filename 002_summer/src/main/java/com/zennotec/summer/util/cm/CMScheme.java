/*
 * Describes a scheme: a name, a primary-key field name and an ordered list of field names. The
 * constructor creates the list so that addField works straight away.
 */
package com.zennotec.summer.util.cm;

import java.util.ArrayList;

public class CMScheme {
    private ArrayList fields;
    private String Name;
    private String pkName;

    public ArrayList getFields() {
        return fields;
    }

    /**
     * Appends without checking, so duplicate field names are kept.
     */
    public void addField(String field) {
        this.fields.add(field);
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPkName() {
        return pkName;
    }

    public void setPkName(String pkName) {
        this.pkName = pkName;
    }

    public CMScheme(String Name) {
        fields = new ArrayList();
        this.Name=Name;
    }
}
