/*
 * Stand-in for SAP JCo's com.sap.conn.jco.JCoFunctionTemplate: a function's interface, from
 * which the repository makes new functions. The handler is the stand-in SAP system's code that
 * runs it.
 */
package com.sap.conn.jco;

import com.sap.conn.jco.server.JCoServerFunctionHandler;

public class JCoFunctionTemplate {

    final String name;
    final JCoMetaData imports;
    final JCoMetaData exports;
    final JCoMetaData tables;
    final JCoServerFunctionHandler handler;

    /** Parameter lists that a function lacks are null. */
    public JCoFunctionTemplate(String name, JCoMetaData imports, JCoMetaData exports, JCoMetaData tables,
                               JCoServerFunctionHandler handler) {
        this.name = name;
        this.imports = imports;
        this.exports = exports;
        this.tables = tables;
        this.handler = handler;
    }

    public String getName() {
        return name;
    }

    public JCoFunction getFunction() {
        return new JCoFunction(this);
    }
}
