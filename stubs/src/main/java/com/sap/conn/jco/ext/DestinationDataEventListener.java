/*
 * Stand-in for SAP JCo's com.sap.conn.jco.ext.DestinationDataEventListener: told when a
 * provider's destinations change; the stand-in fires no such events.
 */
package com.sap.conn.jco.ext;

public interface DestinationDataEventListener {
}
