/*
 * Stand-in for SAP JCo's com.sap.conn.jco.JCoDestination: the logon settings of one SAP system,
 * here the in-process stand-in SAP system (stubs.sap.SapSystem); the host is never contacted.
 */
package com.sap.conn.jco;

import com.sap.conn.jco.server.JCoServerContext;

import java.util.Properties;

import stubs.sap.SapSystem;

public class JCoDestination {

    private final String name;
    protected final Properties properties;

    public JCoDestination(String name, Properties properties) {
        this.name = name;
        this.properties = properties;
    }

    JCoServerContext connect() throws JCoException {
        return SapSystem.get().connect(properties);
    }

    public void ping() throws JCoException {
        connect();
    }

    public JCoRepository getRepository() throws JCoException {
        return connect().getRepository();
    }

    public JCoCustomDestination createCustomDestination() {
        return new JCoCustomDestination(name, properties);
    }

    @Override
    public String toString() {
        return name;
    }
}
