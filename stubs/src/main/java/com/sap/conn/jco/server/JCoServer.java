/*
 * Stand-in for SAP JCo's com.sap.conn.jco.server.JCoServer: the gateway registration of a
 * server; nothing is registered anywhere.
 */
package com.sap.conn.jco.server;

public class JCoServer {

    private final String gatewayHost;
    private final String gatewayService;
    private final String programID;

    public JCoServer(String gatewayHost, String gatewayService, String programID) {
        this.gatewayHost = gatewayHost;
        this.gatewayService = gatewayService;
        this.programID = programID;
    }

    public String getGatewayHost() {
        return gatewayHost;
    }

    public String getGatewayService() {
        return gatewayService;
    }

    public String getProgramID() {
        return programID;
    }
}
