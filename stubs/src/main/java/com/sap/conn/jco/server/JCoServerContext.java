/*
 * Stand-in for SAP JCo's com.sap.conn.jco.server.JCoServerContext: the context of one call that
 * is handed to a function handler.
 */
package com.sap.conn.jco.server;

import com.sap.conn.jco.JCoAttributes;
import com.sap.conn.jco.JCoRepository;

public class JCoServerContext {

    private final String connectionID;
    private final String sessionID;
    private final JCoRepository repository;
    private final JCoServer server;
    private final JCoAttributes attributes;

    public JCoServerContext(String connectionID, String sessionID, JCoRepository repository, JCoServer server,
                            JCoAttributes attributes) {
        this.connectionID = connectionID;
        this.sessionID = sessionID;
        this.repository = repository;
        this.server = server;
        this.attributes = attributes;
    }

    public String getConnectionID() {
        return connectionID;
    }

    public String getSessionID() {
        return sessionID;
    }

    /** Null: the stand-in makes no transactional (tRFC) calls. */
    public String getTID() {
        return null;
    }

    public JCoRepository getRepository() {
        return repository;
    }

    /**
     * Always false here, unlike JCo, where it is true while a tRFC or qRFC call is being handled.
     */
    public boolean isInTransaction() {
        return false;
    }

    public boolean isStatefulSession() {
        return false;
    }

    public JCoServer getServer() {
        return server;
    }

    public JCoAttributes getConnectionAttributes() {
        return attributes;
    }
}
