/*
 * Stand-in for SAP JCo's com.sap.conn.jco.JCoParameterFieldIterator.
 */
package com.sap.conn.jco;

import java.util.Iterator;

public class JCoParameterFieldIterator extends JCoFieldIterator {

    public JCoParameterFieldIterator(Iterator<JCoField> fields) {
        super(fields);
    }

    public JCoParameterField nextParameterField() {
        return (JCoParameterField) nextField();
    }
}
