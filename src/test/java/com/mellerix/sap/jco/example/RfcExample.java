/*
 * Runs the library end to end. It binds a PRD client in JNDI and starts an RfcProxyServer with the
 * same settings and token. It then checks the connection, converts ET_FILES into FileVO beans, and
 * reads table T002 through the HTTP client.
 */
package com.mellerix.sap.jco.example;

import com.mellerix.sap.jco.FileVO;
import com.mellerix.sap.jco.FileVO.FilePK;
import com.mellerix.sap.jco.LanguageVO;
import com.mellerix.sap.jco.client.RFCConvertInfo;
import com.mellerix.sap.jco.client.RFCJCoClient;
import com.mellerix.sap.jco.model.RfcReadTableInput;
import com.mellerix.sap.jco.rest.JwtHelper;
import com.mellerix.sap.jco.rest.RfcHttpClient;
import com.mellerix.sap.jco.util.ExtBeanUtil;
import com.mellerix.sap.jco.util.JCoUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.naming.InitialContext;

import stubs.proxy.RfcProxyServer;

/**
 * Example: the host's part (the JNDI entry an application server would hold, the RfcProxy
 * service, here its stand-in), then the library as a caller uses it.
 */
public class RfcExample {

    public static void main(String[] args) throws Exception {
        Properties config = new Properties();
        config.setProperty("PRD.jco.client.client", "100");
        config.setProperty("PRD.jco.client.ashost", "sap-prd.invalid");
        config.setProperty("PRD.jco.client.sysnr", "00");
        config.setProperty("PRD.jco.client.user", "RFCUSER");
        config.setProperty("PRD.jco.client.passwd", "Welcome1");
        config.setProperty("PRD.jco.client.lang", "EN");
        config.setProperty("PRD.jco.destinationName", "PRD_DEST");
        InitialContext ctx = new InitialContext();
        ctx.createSubcontext("jndi");
        // This is the JNDI name that TestClients also binds and from which JCoConfigManager reads
        // the client settings.
        ctx.bind("jndi/sapclient.config", config);

        String jwt = "example-jwt";
        // The clients read the token from this system property, and the server is given the same
        // token, so the requests are accepted.
        System.setProperty(JwtHelper.SP_JWT_TOKEN, jwt);
        RfcProxyServer proxy = new RfcProxyServer(0, jwt, config);
        proxy.start();
        try {
            System.out.println("PRD connection works: " + RFCJCoClient.checkJCoConnetion("PRD"));

            List<RFCConvertInfo> infos = Collections.singletonList(new RFCConvertInfo("ET_FILES", FileVO.class, FilePK.class, "id"));
            // The result is copied into a HashMap<String, List<?>> because dumpRFCResult takes
            // that type. The range A001 to B001 includes both bounds.
            System.out.println("Files A001 to B001:" + JCoUtil.dumpRFCResult(infos, new HashMap<String, List<?>>(
                    RFCJCoClient.callRFC2Map("PRD", "Z_GET_FILE_LIST", "IT_FILE_NO", JCoUtil.buildSimpleBTImpMap("A001", "B001"), infos))));

            RfcReadTableInput input = new RfcReadTableInput();
            input.setSapClientCode("PRD");
            input.setQueryTable("T002");
            input.setFields(Arrays.asList("LAISO", "SPTXT"));
            System.out.println("\nLanguages through " + proxy.getRoot() + ":");
            // Only LAISO and SPTXT are requested, so SPRAS stays null. Depth 1 with showNull false
            // prints just the two filled properties.
            for (Object language : new RfcHttpClient(proxy.getRoot()).callRfcReadTable(input, LanguageVO.class)) {
                System.out.println(ExtBeanUtil.dump(language, 1, false, false));
            }
        } finally {
            // Stops the server even when a call throws.
            proxy.stop();
        }
    }
}
