/*
 * Stand-in for SAP JCo's com.sap.conn.jco.AbapClassException: a class-based exception raised by
 * the called function module.
 */
package com.sap.conn.jco;

public class AbapClassException extends JCoException {

    public AbapClassException(String key, String message) {
        super(key, message);
    }
}
