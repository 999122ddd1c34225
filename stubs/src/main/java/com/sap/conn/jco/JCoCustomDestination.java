/*
 * Stand-in for SAP JCo's com.sap.conn.jco.JCoCustomDestination: a copy of a destination whose
 * logon data can be changed.
 */
package com.sap.conn.jco;

import java.util.Properties;

public class JCoCustomDestination extends JCoDestination {

    JCoCustomDestination(String name, Properties base) {
        super(name, new Properties());
        properties.putAll(base);
    }

    public UserLogonData getUserLogonData() {
        return new UserLogonData();
    }

    public class UserLogonData {

        public void setLanguage(String language) {
            properties.setProperty("jco.client.lang", language);
        }
    }
}
