/*
 * Stand-in for SAP JCo's com.sap.conn.jco.JCoMetaData (sapjco3.jar is served by no registry):
 * the names, types, lengths and descriptions of a record's fields, kept in memory.
 */
package com.sap.conn.jco;

import java.util.ArrayList;
import java.util.List;

public class JCoMetaData {

    public static final int TYPE_CHAR = 0;
    public static final int TYPE_DATE = 1;
    public static final int TYPE_TIME = 2;
    public static final int TYPE_NUM = 3;
    public static final int TYPE_INT = 4;
    public static final int TYPE_INT1 = 5;
    public static final int TYPE_INT2 = 6;
    public static final int TYPE_FLOAT = 7;
    public static final int TYPE_STRUCTURE = 8;
    public static final int TYPE_TABLE = 9;

    private final String name;
    private final List<String> names = new ArrayList<>();
    private final List<Integer> types = new ArrayList<>();
    private final List<Integer> lengths = new ArrayList<>();
    private final List<String> descriptions = new ArrayList<>();
    private final List<JCoRecordMetaData> records = new ArrayList<>();

    public JCoMetaData(String name) {
        this.name = name;
    }

    /** Adds a field; record is the layout of a structure or table field, null for others. */
    public void add(String fieldName, int type, int length, String description, JCoRecordMetaData record) {
        names.add(fieldName);
        types.add(type);
        lengths.add(length);
        descriptions.add(description);
        records.add(record);
    }

    public String getName() {
        return name;
    }

    public int getFieldCount() {
        return names.size();
    }

    public String getName(int index) {
        return names.get(index);
    }

    public int getType(int index) {
        return types.get(index);
    }

    public int getLength(int index) {
        return lengths.get(index);
    }

    public String getDescription(int index) {
        return descriptions.get(index);
    }

    public JCoRecordMetaData getRecordMetaData(int index) {
        return records.get(index);
    }

    /** The index of a field, or -1. */
    public int indexOf(String fieldName) {
        return names.indexOf(fieldName);
    }
}
