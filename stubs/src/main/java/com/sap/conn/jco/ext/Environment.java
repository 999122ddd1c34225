/*
 * Stand-in for SAP JCo's com.sap.conn.jco.ext.Environment: holds the one registered
 * DestinationDataProvider.
 */
package com.sap.conn.jco.ext;

public class Environment {

    /** Read by JCoDestinationManager. */
    public static volatile DestinationDataProvider provider;

    public static synchronized void registerDestinationDataProvider(DestinationDataProvider dataProvider) {
        if (provider != null) {
            throw new IllegalStateException("DestinationDataProvider already registered");
        }
        provider = dataProvider;
    }
}
