/*
 * Stand-in for SAP JCo's com.sap.conn.jco.JCoFunction: a function module call with its own
 * parameter lists, run on the stand-in SAP system behind a destination.
 */
package com.sap.conn.jco;

import com.sap.conn.jco.server.JCoServerContext;

public class JCoFunction {

    private final JCoFunctionTemplate template;
    private final JCoParameterList importList;
    private final JCoParameterList exportList;
    private final JCoParameterList tableList;

    JCoFunction(JCoFunctionTemplate template) {
        this.template = template;
        importList = template.imports == null ? null : new JCoParameterList(template.imports);
        exportList = template.exports == null ? null : new JCoParameterList(template.exports);
        tableList = template.tables == null ? null : new JCoParameterList(template.tables);
    }

    public String getName() {
        return template.name;
    }

    public JCoParameterList getImportParameterList() {
        return importList;
    }

    public JCoParameterList getExportParameterList() {
        return exportList;
    }

    /** Null for a function without tables. */
    public JCoParameterList getTableParameterList() {
        return tableList;
    }

    /** Logs on with the destination's settings and runs the function; each table then stands on its first row. */
    public void execute(JCoDestination destination) throws JCoException {
        JCoServerContext context = destination.connect();
        template.handler.handleRequest(context, this);
        if (tableList != null) {
            for (JCoField field : tableList) {
                tableList.getTable(field.getName()).firstRow();
            }
        }
    }
}
