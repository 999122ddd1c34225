/*
 * Stand-in for SAP JCo's com.sap.conn.jco.JCoFieldIterator.
 */
package com.sap.conn.jco;

import java.util.Iterator;

public class JCoFieldIterator {

    private final Iterator<JCoField> fields;

    public JCoFieldIterator(Iterator<JCoField> fields) {
        this.fields = fields;
    }

    public boolean hasNextField() {
        return fields.hasNext();
    }

    public JCoField nextField() {
        return fields.next();
    }
}
