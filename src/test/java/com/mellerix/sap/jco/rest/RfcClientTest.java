/*
 * Runs the same requests through both RfcClient implementations against one RfcProxyServer,
 * started for the class with the test token and the PRD/QAS settings. Requests are either an
 * RfcProxyInput for any RFC or an RfcReadTableInput for table reads. Failed logons, unknown
 * functions, wrong tokens and unreachable servers all come back as null rather than as exceptions.
 */
package com.mellerix.sap.jco.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mellerix.sap.jco.FileVO;
import com.mellerix.sap.jco.LanguageVO;
import com.mellerix.sap.jco.TestClients;
import com.mellerix.sap.jco.model.RfcOutputTypeEnum;
import com.mellerix.sap.jco.model.RfcProxyInput;
import com.mellerix.sap.jco.model.RfcProxyOutput;
import com.mellerix.sap.jco.model.RfcReadTableInput;
import com.mellerix.sap.jco.util.JCoUtil;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.proxy.RfcProxyServer;

public class RfcClientTest {

    /**
     * Passed unchanged both as the server's expected token and as the clients' system property; it
     * only has to match on both sides.
     */
    private static final String TOKEN = "eyJhbGciOiJIUzI1NiJ9.eyJpc3MiOiJqY29zZXJ2aWNlIn0.test";
    private static RfcProxyServer server;

    @BeforeClass
    public static void start() throws Exception {
        // Both properties are set before any client is built, and stop clears them so other test
        // classes do not see them.
        System.setProperty(JwtHelper.SP_JWT_TOKEN, TOKEN);
        System.setProperty(JwtHelper.SP_JWT_ISSUER, "jcoservice");
        server = new RfcProxyServer(0, TOKEN, TestClients.config());
        server.start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
        System.clearProperty(JwtHelper.SP_JWT_TOKEN);
        System.clearProperty(JwtHelper.SP_JWT_ISSUER);
    }

    /**
     * Both clients take the same root and must give the same answers, so each assertion runs once
     * per client.
     */
    private static List<RfcClient> clients(String root) {
        return Arrays.asList(new RfcHttpClient(root), new RfcProxyClient(root));
    }

    /**
     * IV_MAX_ROWS 2 caps the rows, IS_SORT orders them by FILE_NO, and the range row excludes
     * numbers below A002, so A002 and A003 come back. Language ZF is echoed in EV_LANGU.
     * outputTypes names which exports go into the answer and as which kind.
     */
    private static RfcProxyInput fileListInput(String sapClientCode, String functionName) throws Exception {
        RfcProxyInput input = new RfcProxyInput("APP", functionName, sapClientCode);
        input.setLanguage("ZF");
        Map<String, Object> values = new HashMap<>();
        values.put("IV_MAX_ROWS", 2);
        values.put("IV_FROM_DATE", TestClients.date("2026-01-01"));
        values.put("IS_SORT", Collections.singletonMap("FIELD", "FILE_NO"));
        input.setValues(values);
        input.setTables(Collections.singletonMap("IT_FILE_NO", JCoUtil.buildSimpleImpList("E", "LT", "A002", null)));
        Map<String, RfcOutputTypeEnum> outputs = new HashMap<>();
        outputs.put("ET_FILES", RfcOutputTypeEnum.TABLE);
        outputs.put("ES_SUMMARY", RfcOutputTypeEnum.STRUCTURE);
        outputs.put("EV_TOTAL_SIZE", RfcOutputTypeEnum.FIELD);
        outputs.put("EV_LANGU", RfcOutputTypeEnum.FIELD);
        input.setOutputTypes(outputs);
        return input;
    }

    @Test
    public void callsRfcThroughBothClients() throws Exception {
        for (RfcClient client : clients(server.getRoot())) {
            RfcProxyOutput out = client.callRfc(fileListInput("PRD", "Z_GET_FILE_LIST"));
            List<Map<String, Object>> files = out.getTable("ET_FILES");
            assertEquals("A002", files.get(0).get("FILE_NO"));
            assertEquals("A003", files.get(1).get("FILE_NO"));
            // Passed through JCoUtil.toDate because after transport the value may not arrive as a
            // Date.
            assertEquals(TestClients.date("2026-03-01"), JCoUtil.toDate(files.get(1).get("CREATED_ON")));
            assertEquals(2, out.getStructures().get("ES_SUMMARY").get("FILE_COUNT"));
            // EV_TOTAL_SIZE is the sum of FILE_SIZE over the two returned rows: 20480 + 15360 =
            // 35840.
            assertEquals(20480 + 15360, out.getFields().get("EV_TOTAL_SIZE"));
            assertEquals("ZF", out.getFields().get("EV_LANGU"));
        }
    }

    @Test
    public void failedCallsGiveNull() throws Exception {
        // JwtHelper reads back the system properties set in start.
        assertEquals(TOKEN, JwtHelper.getJWT());
        assertEquals("jcoservice", JwtHelper.getJwtIssuer());
        for (RfcClient client : clients(server.getRoot())) {
            // A refused QAS logon and an unknown function both give null.
            assertNull(client.callRfc(fileListInput("QAS", "Z_GET_FILE_LIST")));
            assertNull(client.callRfc(fileListInput("PRD", "Z_NO_SUCH_FUNCTION")));
        }
        RfcHttpClient http = new RfcHttpClient(server.getRoot());
        // A token that differs from the server's, or no token at all, is also answered with null.
        http.setJwt("wrong");
        assertNull(http.callRfc(fileListInput("PRD", "Z_GET_FILE_LIST")));
        RfcProxyClient proxy = new RfcProxyClient(server.getRoot());
        proxy.setJwt(null);
        assertNull(proxy.callRfc(fileListInput("PRD", "Z_GET_FILE_LIST")));

        // Starting and stopping a server leaves a root where nothing listens, which checks that a
        // failed connection gives null.
        RfcProxyServer gone = new RfcProxyServer(0, TOKEN, TestClients.config());
        gone.start();
        String root = gone.getRoot();
        gone.stop();
        for (RfcClient client : clients(root)) {
            assertNull(client.callRfc(fileListInput("PRD", "Z_GET_FILE_LIST")));
        }
    }

    @Test
    public void readsTableFromXmlInputThroughBothClients() throws Exception {
        // JAXB binds RfcReadTableInput from this XML, with one fields element per column. The
        // options hold the RFC_READ_TABLE WHERE clause, with > and <> entity-escaped.
        String xml = "<readTableInput><clientCode>APP</clientCode><sapClientCode>PRD</sapClientCode>"
                + "<queryTable>ZFILE</queryTable><fields>FILE_NAME</fields><fields>FILE_SIZE</fields>"
                + "<fields>VERSION</fields><fields>RATING</fields>"
                + "<options>FILE_SIZE &gt; '10000' AND FILE_NAME &lt;&gt; 'Board minutes.docx'</options>"
                + "<rowskips>1</rowskips><rowcount>2</rowcount></readTableInput>";
        RfcReadTableInput input = (RfcReadTableInput) JAXBContext.newInstance(RfcReadTableInput.class)
                .createUnmarshaller().unmarshal(new StringReader(xml));
        for (RfcClient client : clients(server.getRoot())) {
            // rowskips 1 skips the first matching row and rowcount 2 keeps two, giving the Budget
            // plan and Supplier contract rows. Their text columns are converted into FileVO's int
            // and double properties.
            List<?> files = client.callRfcReadTable(input, FileVO.class);
            assertEquals(2, files.size());
            FileVO budget = (FileVO) files.get(0);
            assertEquals("Budget plan.xlsx", budget.getFileName());
            assertEquals(20480, budget.getFileSize());
            assertEquals(3.75, budget.getRating(), 0);
            assertEquals("Supplier contract.pdf", ((FileVO) files.get(1)).getFileName());
            assertEquals(5, ((FileVO) files.get(1)).getVersion());
        }
    }

    @Test
    public void readsAllFieldsWithDelimiter() {
        // An empty fields list asks for every column, and each DATA line is split at the delimiter
        // | instead of by offsets.
        RfcReadTableInput input = new RfcReadTableInput();
        input.setSapClientCode("PRD");
        input.setQueryTable("T002");
        input.setFields(new ArrayList<String>());
        input.setDelimiter("|");
        input.setOptions("LAISO = 'ZF'");
        LanguageVO language = (LanguageVO) new RfcHttpClient(server.getRoot()).callRfcReadTable(input, LanguageVO.class).get(0);
        assertEquals("M", language.getSpras());
        assertEquals("ZF", language.getLaiso());
        assertEquals("Chinese (trad.)", language.getSptxt());
    }

    @Test
    public void readTableWithoutRowsOrWithErrorsGivesNull() {
        RfcReadTableInput input = new RfcReadTableInput();
        input.setSapClientCode("PRD");
        input.setQueryTable("T002");
        input.setFields(Collections.singletonList("LAISO"));
        // NO_DATA X asks for field descriptions only, so no rows come back and the client answers
        // null.
        input.setNoData("X");
        RfcClient client = new RfcProxyClient(server.getRoot());
        assertNull(client.callRfcReadTable(input, LanguageVO.class));
        input.setNoData(null);
        // An unknown table also gives null, and so do null fields with that table.
        input.setQueryTable("NO_SUCH_TABLE");
        assertNull(client.callRfcReadTable(input, LanguageVO.class));
        input.setFields(null);
        assertNull(client.callRfcReadTable(input, LanguageVO.class));
    }
}
