/*
 * The function modules of the stand-in SAP system, computed from their inputs and the shipped
 * tables:
 * - RFC_READ_TABLE reads a table: the FIELDS asked for (all when none is), the rows that meet
 *   OPTIONS (conditions such as FIELD = 'value' joined by AND), with ROWSKIPS, ROWCOUNT and
 *   NO_DATA; each DATA row is a fixed-width line cut by FIELDS' offsets and lengths.
 * - Z_GET_FILE_LIST lists table ZFILE: the files whose FILE_NO meets the range rows of
 *   IT_FILE_NO, created on or after IV_FROM_DATE, sorted by IS_SORT, at most IV_MAX_ROWS; it
 *   exports a summary, the total size and the logon language.
 */
package stubs.sap;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoMetaData;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;
import com.sap.conn.jco.server.JCoServerContext;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SapFunctions {

    private static final Pattern CONDITION =
            Pattern.compile("(\\w+)\\s*(=|<>|>=|<=|>|<|EQ|NE|GE|LE|GT|LT)\\s*'([^']*)'", Pattern.CASE_INSENSITIVE);
    /** ABAP type letters, in the order of the JCoMetaData.TYPE_ constants. */
    private static final String TYPE_LETTERS = "CDTNIbsF";

    private final Map<String, JCoTable> tables;

    SapFunctions(Map<String, JCoTable> tables) {
        this.tables = tables;
    }

    /**
     * This makes no authority check, unlike SAP's RFC_READ_TABLE, which checks the caller's right
     * to view the table and raises NOT_AUTHORIZED when that right is missing.
     */
    synchronized void readTable(JCoServerContext ctx, JCoFunction function) throws AbapException {
        JCoParameterList imports = function.getImportParameterList();
        JCoParameterList params = function.getTableParameterList();
        JCoTable data = table(imports.getString("QUERY_TABLE").trim());
        JCoMetaData meta = data.getMetaData();
        String delimiter = imports.getString("DELIMITER");

        JCoTable fields = params.getTable("FIELDS");
        if (fields.isEmpty()) {
            for (int i = 0; i < meta.getFieldCount(); i++) {
                fields.appendRow();
                fields.setValue("FIELDNAME", meta.getName(i));
            }
        }
        List<Integer> columns = new ArrayList<>();
        int offset = 0;
        for (int i = 0; i < fields.getNumRows(); i++) {
            fields.setRow(i);
            int column = column(meta, fields.getString("FIELDNAME").trim().toUpperCase());
            int length = meta.getLength(column);
            fields.setValue("FIELDNAME", meta.getName(column));
            fields.setValue("OFFSET", offset);
            fields.setValue("LENGTH", length);
            fields.setValue("TYPE", String.valueOf(TYPE_LETTERS.charAt(meta.getType(column))));
            fields.setValue("FIELDTEXT", meta.getDescription(column));
            columns.add(column);
            offset += length + delimiter.length();
        }

        List<String[]> conditions = conditions(meta, params.getTable("OPTIONS"));
        if (!imports.getString("NO_DATA").trim().isEmpty()) {
            return;
        }
        int skip = (Integer) imports.getValue("ROWSKIPS");
        int count = (Integer) imports.getValue("ROWCOUNT");
        JCoTable out = params.getTable("DATA");
        for (int r = 0; r < data.getNumRows() && (count <= 0 || out.getNumRows() < count); r++) {
            data.setRow(r);
            if (!meetsAll(data, conditions) || skip-- > 0) {
                continue;
            }
            // This has no DATA_BUFFER_EXCEEDED check. SAP's RFC_READ_TABLE raises that exception
            // when the chosen fields plus their delimiters are wider than the 512 characters of a
            // DATA line, while here the line is built whatever its width.
            StringBuilder wa = new StringBuilder();
            for (int column : columns) {
                String text = String.format("%-" + meta.getLength(column) + "s", sapText(data, column));
                wa.append(wa.length() > 0 ? delimiter : "").append(text, 0, meta.getLength(column));
            }
            out.appendRow();
            out.setValue("WA", wa.toString());
        }
    }

    synchronized void getFileList(JCoServerContext ctx, JCoFunction function) throws AbapException {
        JCoParameterList imports = function.getImportParameterList();
        JCoTable files = tables.get("ZFILE");
        JCoTable ranges = function.getTableParameterList().getTable("IT_FILE_NO");
        Date from = (Date) imports.getValue("IV_FROM_DATE");

        List<Integer> rows = new ArrayList<>();
        for (int r = 0; r < files.getNumRows(); r++) {
            files.setRow(r);
            if (inRanges(files.getValue("FILE_NO"), ranges)
                    && (from == null || !((Date) files.getValue("CREATED_ON")).before(from))) {
                rows.add(r);
            }
        }
        JCoStructure sort = imports.getStructure("IS_SORT");
        String sortField = sort.getString("FIELD").trim().toUpperCase();
        if (!sortField.isEmpty()) {
            int column = column(files.getMetaData(), sortField);
            boolean descending = "X".equals(sort.getString("DESCENDING").trim());
            rows.sort((a, b) -> {
                files.setRow(a);
                Comparable left = (Comparable) files.getValue(column);
                files.setRow(b);
                int order = left.compareTo(files.getValue(column));
                return descending ? -order : order;
            });
        }
        int max = (Integer) imports.getValue("IV_MAX_ROWS");
        if (max > 0 && rows.size() > max) {
            rows = rows.subList(0, max);
        }

        JCoTable out = function.getTableParameterList().getTable("ET_FILES");
        int totalSize = 0;
        Date lastCreated = null;
        for (int r : rows) {
            files.setRow(r);
            out.appendRow();
            for (int i = 0; i < files.getMetaData().getFieldCount(); i++) {
                out.setValue(files.getMetaData().getName(i), files.getValue(i));
            }
            totalSize += (Integer) files.getValue("FILE_SIZE");
            Date created = (Date) files.getValue("CREATED_ON");
            lastCreated = lastCreated == null || created.after(lastCreated) ? created : lastCreated;
        }
        JCoParameterList exports = function.getExportParameterList();
        exports.getStructure("ES_SUMMARY").setValue("FILE_COUNT", rows.size());
        exports.getStructure("ES_SUMMARY").setValue("LAST_CREATED", lastCreated);
        exports.setValue("EV_TOTAL_SIZE", totalSize);
        exports.setValue("EV_LANGU", ctx.getConnectionAttributes().getLanguage());
    }

    private JCoTable table(String name) throws AbapException {
        JCoTable table = tables.get(name);
        if (table == null) {
            throw new AbapException("TABLE_NOT_AVAILABLE", "Table " + name + " is not available");
        }
        return table;
    }

    private static int column(JCoMetaData meta, String name) throws AbapException {
        int column = meta.indexOf(name);
        if (column < 0) {
            throw new AbapException("FIELD_NOT_VALID", "Field " + name + " is not a field of " + meta.getName());
        }
        return column;
    }

    /** The conditions of the OPTIONS rows, each as {column, operator, value}. */
    private static List<String[]> conditions(JCoMetaData meta, JCoTable options) throws AbapException {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < options.getNumRows(); i++) {
            options.setRow(i);
            text.append(options.getString("TEXT")).append(' ');
        }
        List<String[]> conditions = new ArrayList<>();
        if (text.toString().trim().isEmpty()) {
            return conditions;
        }
        // SAP's RFC_READ_TABLE passes the OPTIONS text to the database as a dynamic WHERE clause,
        // so OR, parentheses, LIKE and IN work there, while here any other form raises
        // OPTION_NOT_VALID.
        for (String condition : text.toString().trim().split("(?i)\\s+AND\\s+")) {
            Matcher m = CONDITION.matcher(condition.trim());
            if (!m.matches()) {
                throw new AbapException("OPTION_NOT_VALID", "Condition not understood: " + condition);
            }
            String column = String.valueOf(column(meta, m.group(1).toUpperCase()));
            conditions.add(new String[] {column, operator(m.group(2).toUpperCase()), m.group(3)});
        }
        return conditions;
    }

    private static String operator(String op) {
        switch (op) {
            case "=": return "EQ";
            case "<>": return "NE";
            case ">=": return "GE";
            case "<=": return "LE";
            case ">": return "GT";
            case "<": return "LT";
            default: return op;
        }
    }

    private static boolean meetsAll(JCoTable data, List<String[]> conditions) throws AbapException {
        for (String[] c : conditions) {
            int column = Integer.parseInt(c[0]);
            if (!meets(data.getValue(column), sapText(data, column), c[1], c[2], null)) {
                return false;
            }
        }
        return true;
    }

    /** True when the value meets the range rows (SCOPE I or E, OPERA, LOW, HIGH); no I row includes all. */
    private static boolean inRanges(Object value, JCoTable ranges) throws AbapException {
        boolean anyInclude = false;
        boolean included = false;
        for (int i = 0; i < ranges.getNumRows(); i++) {
            ranges.setRow(i);
            boolean meets = meets(value, value.toString(), ranges.getString("OPERA").trim(),
                    ranges.getString("LOW").trim(), ranges.getString("HIGH").trim());
            if ("E".equals(ranges.getString("SCOPE").trim())) {
                if (meets) {
                    return false;
                }
            } else {
                anyInclude = true;
                included |= meets;
            }
        }
        return included || !anyInclude;
    }

    private static boolean meets(Object value, String text, String opera, String low, String high) throws AbapException {
        switch (opera) {
            case "EQ": return compare(value, text, low) == 0;
            case "NE": return compare(value, text, low) != 0;
            case "GT": return compare(value, text, low) > 0;
            case "GE": return compare(value, text, low) >= 0;
            case "LT": return compare(value, text, low) < 0;
            case "LE": return compare(value, text, low) <= 0;
            case "BT": return compare(value, text, low) >= 0 && compare(value, text, high) <= 0;
            // This match is case-sensitive and has no # escape, unlike ABAP's CP, which ignores
            // case and uses # to make the next character literal.
            case "CP": return text.matches(("\\Q" + low + "\\E").replace("*", "\\E.*\\Q").replace("+", "\\E.\\Q"));
            // SAP range options also include NB and NP, which end in INVALID_OPTION here.
            default: throw new AbapException("INVALID_OPTION", "Unknown range option " + opera);
        }
    }

    /** Numbers compare by value, other values by their SAP text. */
    private static int compare(Object value, String text, String literal) {
        return value instanceof Number ? Double.compare(((Number) value).doubleValue(), Double.parseDouble(literal))
                : text.compareTo(literal);
    }

    /** A value as SAP keeps it in a character line: dates as yyyyMMdd, times as HHmmss. */
    private static String sapText(JCoTable data, int column) {
        Object value = data.getValue(column);
        if (value instanceof Date) {
            int type = data.getMetaData().getType(column);
            return new SimpleDateFormat(type == JCoMetaData.TYPE_TIME ? "HHmmss" : "yyyyMMdd").format((Date) value);
        }
        return value == null ? "" : value.toString();
    }
}
