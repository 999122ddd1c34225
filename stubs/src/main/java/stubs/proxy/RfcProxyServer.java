/*
 * Stand-in for the RfcProxy REST service, which can't be had here: an HTTP server on loopback
 * that runs a posted RFC on the stand-in SAP system (through the JCo replacement) and answers
 * the outputs asked for. It serves <root>/rfcProxy/callRfc (the input JSON as a text/plain body)
 * and <root>/rfcProxy/callRfcForm (the input JSON as the form field "input"), answers 401 unless
 * the request carries "Authorization: Bearer <token>" with the token it was started with, and
 * 500 with the error text for a call that fails. The SAP client of a call comes from settings in
 * the form that the library's JCoConfigManager reads (<code>.jco.client.client, ...).
 */
package stubs.proxy;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoField;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoRecord;
import com.sap.conn.jco.JCoTable;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class RfcProxyServer {

    private final ObjectMapper mapper = new ObjectMapper();
    private final HttpServer server;
    private final String token;
    private final Properties clients;

    /** Port 0 picks a free port. */
    public RfcProxyServer(int port, String token, Properties clients) throws IOException {
        this.token = token;
        this.clients = clients;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/ws/rfcProxy/callRfc", exchange -> handle(exchange, false));
        server.createContext("/ws/rfcProxy/callRfcForm", exchange -> handle(exchange, true));
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The service root to hand to the clients, such as http://localhost:8080/ws. */
    public String getRoot() {
        return "http://localhost:" + server.getAddress().getPort() + "/ws";
    }

    private void handle(HttpExchange exchange, boolean form) throws IOException {
        int status = 200;
        String answer;
        if (!("Bearer " + token).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            status = 401;
            answer = "Unauthorized";
        } else {
            try {
                String body = read(exchange.getRequestBody());
                if (form) {
                    for (String pair : body.split("&")) {
                        if (pair.startsWith("input=")) {
                            body = URLDecoder.decode(pair.substring(6), "UTF-8");
                        }
                    }
                }
                answer = mapper.writeValueAsString(call(mapper.readValue(body, Map.class)));
            } catch (Exception e) {
                status = 500;
                answer = e.toString();
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> call(Map<String, Object> input) throws Exception {
        String code = (String) input.get("sapClientCode");
        Properties logon = new Properties();
        for (String key : new String[] {"client", "user", "passwd", "lang"}) {
            String value = clients.getProperty(code + ".jco.client." + key);
            if (value != null) {
                logon.setProperty("jco.client." + key, value);
            }
        }
        if (input.get("language") != null) {
            logon.setProperty("jco.client.lang", (String) input.get("language"));
        }
        JCoDestination destination = new JCoDestination(code, logon);
        String name = (String) input.get("functionName");
        JCoFunction function = destination.getRepository().getFunction(name);
        if (function == null) {
            throw new IllegalArgumentException("Function " + name + " does not exist");
        }
        Map<String, Object> values = (Map<String, Object>) input.get("values");
        if (values != null) {
            for (Map.Entry<String, Object> value : values.entrySet()) {
                if (value.getValue() instanceof Map) {
                    set(function.getImportParameterList().getStructure(value.getKey()), (Map<String, Object>) value.getValue());
                } else {
                    function.getImportParameterList().setValue(value.getKey(), value.getValue());
                }
            }
        }
        Map<String, List<Map<String, Object>>> tables = (Map<String, List<Map<String, Object>>>) input.get("tables");
        if (tables != null) {
            for (Map.Entry<String, List<Map<String, Object>>> table : tables.entrySet()) {
                JCoTable jcoTable = function.getTableParameterList().getTable(table.getKey());
                for (Map<String, Object> row : table.getValue()) {
                    jcoTable.appendRow();
                    set(jcoTable, row);
                }
            }
        }
        function.execute(destination);

        Map<String, Object> outTables = new HashMap<>();
        Map<String, Object> outStructures = new HashMap<>();
        Map<String, Object> outFields = new HashMap<>();
        Map<String, String> outputTypes = (Map<String, String>) input.get("outputTypes");
        if (outputTypes != null) {
            for (Map.Entry<String, String> output : outputTypes.entrySet()) {
                String key = output.getKey();
                if ("TABLE".equals(output.getValue())) {
                    JCoTable jcoTable = function.getTableParameterList().getTable(key);
                    List<Map<String, Object>> rows = new ArrayList<>();
                    for (int i = 0; i < jcoTable.getNumRows(); i++) {
                        jcoTable.setRow(i);
                        rows.add(toMap(jcoTable));
                    }
                    outTables.put(key, rows);
                } else if ("STRUCTURE".equals(output.getValue())) {
                    outStructures.put(key, toMap(function.getExportParameterList().getStructure(key)));
                } else {
                    outFields.put(key, function.getExportParameterList().getValue(key));
                }
            }
        }
        Map<String, Object> answer = new HashMap<>();
        answer.put("tables", outTables);
        answer.put("structures", outStructures);
        answer.put("fields", outFields);
        return answer;
    }

    private static void set(JCoRecord record, Map<String, Object> values) {
        for (Map.Entry<String, Object> value : values.entrySet()) {
            record.setValue(value.getKey(), value.getValue());
        }
    }

    private static Map<String, Object> toMap(JCoRecord record) {
        Map<String, Object> map = new HashMap<>();
        for (JCoField field : record) {
            map.put(field.getName(), field.getValue());
        }
        return map;
    }
}
