/*
 * Stand-in for SAP JCo's com.sap.conn.jco.JCoAttributes: the attributes of an open connection.
 */
package com.sap.conn.jco;

/**
 * Client and user have no getters here, unlike JCo's getClient and getUser.
 */
public class JCoAttributes {

    private final String client;
    private final String user;
    private final String language;
    private final String cpicConversationID;

    public JCoAttributes(String client, String user, String language, String cpicConversationID) {
        this.client = client;
        this.user = user;
        this.language = language;
        this.cpicConversationID = cpicConversationID;
    }

    public String getLanguage() {
        return language;
    }

    public String getCPICConversationID() {
        return cpicConversationID;
    }

    @Override
    public String toString() {
        return "client=" + client + ", user=" + user + ", language=" + language
                + ", conversation=" + cpicConversationID;
    }
}
