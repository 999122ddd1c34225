/*
 * Builds the SAP client settings as one Properties whose keys are prefixed by client code. bind
 * puts them into JNDI once under jndi/sapclient.config and then makes JCoConfigManager read them
 * again. Every test class calls bind from @BeforeClass, so repeated calls in one JVM must be
 * harmless.
 */
package com.mellerix.sap.jco;

import com.mellerix.sap.jco.conf.JCoConfigManager;

import java.util.Date;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Binds the SAP client settings in JNDI, as an application server would: PRD logs on to the
 * stand-in SAP system, QAS has a password that it refuses.
 */
public class TestClients {

    /**
     * Guards createSubcontext and bind, because JNDI refuses to bind a name that an earlier test
     * class has already bound.
     */
    private static boolean bound;

    public static Properties config() {
        Properties p = new Properties();
        client(p, "PRD", "100", "Welcome1", "EN");
        p.setProperty("PRD.jco.client.pool_capacity", "3");
        p.setProperty("PRD.jco.client.peak_limit", "10");
        // QAS uses language ZF and a password the SAP system refuses, which the failed-logon tests
        // rely on.
        client(p, "QAS", "100", "wrong", "ZF");
        return p;
    }

    private static void client(Properties p, String code, String client, String passwd, String lang) {
        p.setProperty(code + ".jco.client.client", client);
        p.setProperty(code + ".jco.client.ashost", "sap-" + code.toLowerCase() + ".invalid");
        p.setProperty(code + ".jco.client.sysnr", "00");
        p.setProperty(code + ".jco.client.user", "RFCUSER");
        p.setProperty(code + ".jco.client.passwd", passwd);
        p.setProperty(code + ".jco.client.lang", lang);
        p.setProperty(code + ".jco.destinationName", code + "_DEST");
    }

    public static synchronized void bind() throws NamingException {
        if (!bound) {
            InitialContext ctx = new InitialContext();
            ctx.createSubcontext("jndi");
            ctx.bind("jndi/sapclient.config", config());
            bound = true;
        }
        // Runs on every call, outside the guard, so a class that rebinds the entry still gets maps
        // built from the current settings.
        JCoConfigManager.reloadProperties();
    }

    /** yyyy-MM-dd, local time. */
    public static Date date(String text) throws Exception {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").parse(text);
    }
}
