/*
 * Stand-in for SAP JCo's com.sap.conn.jco.AbapException: an exception raised by the called
 * function module, named by its key.
 */
package com.sap.conn.jco;

public class AbapException extends JCoException {

    public AbapException(String key, String message) {
        super(key, message);
    }
}
