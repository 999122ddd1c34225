/*
 * Stand-in for SAP JCo's com.sap.conn.jco.JCoException.
 */
package com.sap.conn.jco;

public class JCoException extends Exception {

    public JCoException(String key, String message) {
        super(key + ": " + message);
    }
}
