/*
 * Stand-in for SAP JCo's com.sap.conn.jco.JCoStructure: one row of typed values.
 */
package com.sap.conn.jco;

public class JCoStructure extends JCoRecord {

    public JCoStructure(JCoRecordMetaData meta) {
        super(meta);
    }
}
