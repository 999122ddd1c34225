/*
 * Stand-in for SAP JCo's com.sap.conn.jco.server.JCoServerFunctionHandler: the code that runs a
 * function module; the stand-in SAP system's functions implement it.
 */
package com.sap.conn.jco.server;

import com.sap.conn.jco.AbapClassException;
import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;

public interface JCoServerFunctionHandler {

    void handleRequest(JCoServerContext serverCtx, JCoFunction function) throws AbapException, AbapClassException;
}
