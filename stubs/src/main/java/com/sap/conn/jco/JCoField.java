/*
 * Stand-in for SAP JCo's com.sap.conn.jco.JCoField: one field of a record.
 */
package com.sap.conn.jco;

public class JCoField {

    private final JCoRecord record;
    private final int index;

    public JCoField(JCoRecord record, int index) {
        this.record = record;
        this.index = index;
    }

    public String getName() {
        return record.getMetaData().getName(index);
    }

    public int getType() {
        return record.getMetaData().getType(index);
    }

    public Object getValue() {
        return record.getValue(index);
    }

    public String getString() {
        return record.getString(index);
    }

    public boolean isStructure() {
        return getType() == JCoMetaData.TYPE_STRUCTURE;
    }

    /**
     * Gives null for a field that is not a structure, where JCo throws a ConversionException.
     */
    public JCoStructure getStructure() {
        return record.getStructure(getName());
    }
}
