/*
 * Checks how JCoConfigManager turns the JNDI properties into maps of client codes, SAP client
 * numbers, destination names and per-destination properties, and how it hands out destinations by
 * client code.
 */
package com.mellerix.sap.jco.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mellerix.sap.jco.TestClients;
import com.mellerix.sap.jco.client.RFCJCoClient;
import com.mellerix.sap.jco.util.JCoUtil;
import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoFunction;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.BeforeClass;
import org.junit.Test;

public class JCoConfigManagerTest {

    @BeforeClass
    public static void bind() throws Exception {
        TestClients.bind();
    }

    @Test
    public void loadsClientsFromJndi() {
        assertEquals(new HashSet<>(Arrays.asList("PRD", "QAS")), new HashSet<>(JCoConfigManager.getSapClientCodes()));
        assertEquals("100", JCoConfigManager.getJcoClientMap().get("PRD"));
        assertEquals("QAS_DEST", JCoConfigManager.getClientDestMap().get("QAS"));
        // Destination properties lose their client prefix, and jco.client.pool_capacity is stored
        // as jco.destination.pool_capacity. QAS sets no capacity, so that key is absent.
        assertEquals("3", JCoConfigManager.getDestinationPropsMap().get("PRD_DEST").getProperty("jco.destination.pool_capacity"));
        assertNull(JCoConfigManager.getDestinationPropsMap().get("QAS_DEST").getProperty("jco.destination.pool_capacity"));
    }

    @Test
    public void destinationRunsInConfiguredOrGivenLanguage() throws Exception {
        assertEquals("EN", language(JCoConfigManager.getJCoDestinationByClient("PRD")));
        // The language is read back from EV_LANGU, which the RFC fills with the logon language.
        assertEquals("ZF", language(JCoConfigManager.getJCoDestinationByClient("PRD", true, "ZF")));
        // the custom language doesn't stick to the configured destination
        assertEquals("EN", language(JCoConfigManager.getJCoDestinationByClient("PRD", false, "ZF")));
    }

    private static Object language(JCoDestination destination) throws Exception {
        // Runs the RFC on exactly the destination given, with one range row for A001.
        JCoFunction function = RFCJCoClient.runSimpleRFCInDest(destination, "Z_GET_FILE_LIST", "IT_FILE_NO", "A001", null);
        return JCoUtil.getOutputJCoField(function, "EV_LANGU");
    }

    @Test
    public void unknownClientHasNoDestination() throws Exception {
        assertNull(JCoConfigManager.getJCoDestinationByClient("DEV"));
    }

    @Test
    public void reloadKeepsMapsWhenNoClientIsConfigured() throws Exception {
        javax.naming.InitialContext ctx = new javax.naming.InitialContext();
        // An empty Properties yields no client codes, but the older maps stay, so PRD's
        // destination name is still found.
        ctx.rebind("jndi/sapclient.config", new java.util.Properties());
        try {
            JCoConfigManager.reloadProperties();
            assertTrue(JCoConfigManager.getSapClientCodes().isEmpty());
            assertEquals("PRD_DEST", JCoConfigManager.getClientDestMap().get("PRD"));
        } finally {
            // Restores the normal settings, so later tests in the same JVM still see PRD and QAS.
            ctx.rebind("jndi/sapclient.config", TestClients.config());
            JCoConfigManager.reloadProperties();
        }
    }
}
