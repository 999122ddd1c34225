/*
 * Stand-in for SAP JCo's com.sap.conn.jco.JCoParameterList: a function's import, export or
 * table parameters.
 */
package com.sap.conn.jco;

public class JCoParameterList extends JCoRecord {

    public JCoParameterList(JCoMetaData meta) {
        super(meta);
    }

    @Override
    protected JCoField field(int index) {
        return new JCoParameterField(this, index);
    }

    public JCoParameterFieldIterator getParameterFieldIterator() {
        return new JCoParameterFieldIterator(iterator());
    }
}
