/*
 * Stand-in for SAP JCo's com.sap.conn.jco.JCoRecordMetaData: the layout of a structure or a
 * table row.
 */
package com.sap.conn.jco;

public class JCoRecordMetaData extends JCoMetaData {

    public JCoRecordMetaData(String name) {
        super(name);
    }

    /** The Java class that holds values of the field. */
    public String getClassNameOfField(int index) {
        switch (getType(index)) {
            case TYPE_DATE:
            case TYPE_TIME:
                return "java.util.Date";
            case TYPE_INT:
            case TYPE_INT1:
            case TYPE_INT2:
                return "java.lang.Integer";
            case TYPE_FLOAT:
                return "java.lang.Double";
            case TYPE_STRUCTURE:
                return JCoStructure.class.getName();
            case TYPE_TABLE:
                return JCoTable.class.getName();
            default:
                return "java.lang.String";
        }
    }
}
