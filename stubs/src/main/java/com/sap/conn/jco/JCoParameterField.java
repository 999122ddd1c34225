/*
 * Stand-in for SAP JCo's com.sap.conn.jco.JCoParameterField: one parameter of a function.
 */
package com.sap.conn.jco;

public class JCoParameterField extends JCoField {

    public JCoParameterField(JCoParameterList list, int index) {
        super(list, index);
    }
}
