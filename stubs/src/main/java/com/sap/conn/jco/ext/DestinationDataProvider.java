/*
 * Stand-in for SAP JCo's com.sap.conn.jco.ext.DestinationDataProvider: answers a destination's
 * logon properties by its name.
 */
package com.sap.conn.jco.ext;

import java.util.Properties;

public interface DestinationDataProvider {

    Properties getDestinationProperties(String destinationName);

    void setDestinationDataEventListener(DestinationDataEventListener eventListener);

    boolean supportsEvents();
}
