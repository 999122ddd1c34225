package com.mellerix.sap.jco.rest;

import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.WebTarget;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of the JAX-RS clients: a client with its target on the service root.
 */
public class BaseRESTClient {

    protected final Logger logger = LoggerFactory.getLogger(this.getClass());

    protected WebTarget webTarget;

    public BaseRESTClient(String wsroot) {
        webTarget = ClientBuilder.newClient().target(wsroot);
    }
}
