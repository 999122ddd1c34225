/*
 * Stand-in SAP system, in-process behind the JCo replacement: no SAP server can be had here.
 * It accepts the logon named in system.properties (client, user, password), holds the small
 * tables shipped under tables/, and a repository of three functions (see SapFunctions):
 * RFC_PING, RFC_READ_TABLE and Z_GET_FILE_LIST.
 */
package stubs.sap;

import com.sap.conn.jco.JCoAttributes;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunctionTemplate;
import com.sap.conn.jco.JCoMetaData;
import com.sap.conn.jco.JCoRecordMetaData;
import com.sap.conn.jco.JCoRepository;
import com.sap.conn.jco.JCoTable;
import com.sap.conn.jco.server.JCoServer;
import com.sap.conn.jco.server.JCoServerContext;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class SapSystem {

    private static SapSystem instance;

    private final Properties settings = new Properties();
    private final Map<String, JCoRecordMetaData> layouts = new HashMap<>();
    private final Map<String, JCoTable> tables = new LinkedHashMap<>();
    private final JCoRepository repository;
    private final JCoServer server;
    private final AtomicInteger connections = new AtomicInteger();

    public static synchronized SapSystem get() {
        if (instance == null) {
            instance = new SapSystem();
        }
        return instance;
    }

    private SapSystem() {
        try (InputStream in = resource("system.properties")) {
            settings.load(in);
            for (String name : settings.getProperty("tables").split(",")) {
                tables.put(name, loadTable(name));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server = new JCoServer(settings.getProperty("gateway.host"), settings.getProperty("gateway.service"),
                settings.getProperty("program.id"));
        repository = new JCoRepository(settings.getProperty("system.id"));
        SapFunctions functions = new SapFunctions(tables);
        repository.add(new JCoFunctionTemplate("RFC_PING", null, null, null, (ctx, function) -> { }));
        define(new JCoRecordMetaData("RFC_DB_OPT"), "TEXT CHAR 72");
        define(new JCoRecordMetaData("RFC_DB_FLD"), "FIELDNAME CHAR 30", "OFFSET NUM 6", "LENGTH NUM 6",
                "TYPE CHAR 1", "FIELDTEXT CHAR 60");
        define(new JCoRecordMetaData("TAB512"), "WA CHAR 512");
        repository.add(new JCoFunctionTemplate("RFC_READ_TABLE",
                define(new JCoMetaData("IMPORT"), "QUERY_TABLE CHAR 30", "DELIMITER CHAR 1", "NO_DATA CHAR 1",
                        "ROWSKIPS INT 10", "ROWCOUNT INT 10"),
                null,
                define(new JCoMetaData("TABLES"), "OPTIONS TABLE RFC_DB_OPT", "FIELDS TABLE RFC_DB_FLD",
                        "DATA TABLE TAB512"),
                functions::readTable));
        define(new JCoRecordMetaData("ZSORT"), "FIELD CHAR 30", "DESCENDING CHAR 1");
        define(new JCoRecordMetaData("ZFILE_SUMMARY"), "FILE_COUNT INT 10", "LAST_CREATED DATE 8");
        define(new JCoRecordMetaData("ZRANGE_FILE_NO"), "SCOPE CHAR 1", "OPERA CHAR 2", "LOW CHAR 10",
                "HIGH CHAR 10");
        repository.add(new JCoFunctionTemplate("Z_GET_FILE_LIST",
                define(new JCoMetaData("IMPORT"), "IV_FROM_DATE DATE 8", "IV_MAX_ROWS INT 10", "IS_SORT STRUCTURE ZSORT"),
                define(new JCoMetaData("EXPORT"), "ES_SUMMARY STRUCTURE ZFILE_SUMMARY", "EV_TOTAL_SIZE INT 10",
                        "EV_LANGU CHAR 2"),
                define(new JCoMetaData("TABLES"), "IT_FILE_NO TABLE ZRANGE_FILE_NO", "ET_FILES TABLE ZFILE"),
                functions::getFileList));
    }

    private static InputStream resource(String name) {
        return SapSystem.class.getResourceAsStream(name);
    }

    /** Adds fields given as "NAME TYPE LENGTH [description]"; a structure or table names its layout instead of a length. */
    private <M extends JCoMetaData> M define(M meta, String... fields) {
        for (String field : fields) {
            String[] parts = field.split(" ", 4);
            int type = type(parts[1]);
            boolean nested = type == JCoMetaData.TYPE_STRUCTURE || type == JCoMetaData.TYPE_TABLE;
            meta.add(parts[0], type, nested ? 0 : Integer.parseInt(parts[2]), parts.length > 3 ? parts[3] : parts[0],
                    nested ? layouts.get(parts[2]) : null);
        }
        if (meta instanceof JCoRecordMetaData) {
            layouts.put(meta.getName(), (JCoRecordMetaData) meta);
        }
        return meta;
    }

    private static int type(String name) {
        try {
            return JCoMetaData.class.getField("TYPE_" + name).getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Unknown type " + name, e);
        }
    }

    /** A table file: its columns, one a line, then a blank line, then its rows with values split by |. */
    private JCoTable loadTable(String name) throws IOException {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(resource("tables/" + name + ".txt"), StandardCharsets.UTF_8))) {
            JCoRecordMetaData meta = new JCoRecordMetaData(name);
            String line;
            while (!(line = reader.readLine()).isEmpty()) {
                define(meta, line);
            }
            JCoTable table = new JCoTable(meta);
            while ((line = reader.readLine()) != null) {
                String[] values = line.split("\\|", -1);
                table.appendRow();
                for (int i = 0; i < values.length; i++) {
                    table.setValue(meta.getName(i), values[i]);
                }
            }
            return table;
        }
    }

    /** Logs on with a destination's properties; a logon that doesn't match the settings is refused. */
    public JCoServerContext connect(Properties logon) throws JCoException {
        for (String key : new String[] {"client", "user", "passwd"}) {
            // Each value must match exactly, the user name included. A real SAP logon ignores the
            // case of the user name, so a lower-case user that SAP accepts is refused here.
            if (!settings.getProperty(key).equals(logon.getProperty("jco.client." + key))) {
                throw new JCoException("JCO_ERROR_LOGON_FAILURE", "Name or password is incorrect (client "
                        + logon.getProperty("jco.client.client") + ", user " + logon.getProperty("jco.client.user") + ")");
            }
        }
        int id = connections.incrementAndGet();
        String language = logon.getProperty("jco.client.lang", settings.getProperty("lang")).toUpperCase();
        JCoAttributes attributes = new JCoAttributes(settings.getProperty("client"), settings.getProperty("user"),
                language, String.format("%08d", id));
        return new JCoServerContext(String.valueOf(id), UUID.randomUUID().toString(), repository, server, attributes);
    }
}
