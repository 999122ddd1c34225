/*
 * Stand-in for SAP JCo's com.sap.conn.jco.JCoDestinationManager: hands out destinations by name
 * from the registered DestinationDataProvider.
 */
package com.sap.conn.jco;

import com.sap.conn.jco.ext.Environment;

import java.util.Properties;

public class JCoDestinationManager {

    public static JCoDestination getDestination(String destinationName) throws JCoException {
        Properties properties = Environment.provider == null ? null
                : Environment.provider.getDestinationProperties(destinationName);
        if (properties == null) {
            throw new JCoException("JCO_ERROR_CONFIGURATION", "Destination " + destinationName + " does not exist");
        }
        return new JCoDestination(destinationName, properties);
    }
}
