/*
 * Exercises JCoUtil against Z_GET_FILE_LIST on PRD. It covers filling imports from maps or
 * strings, converting text by JCo field type, and reading exports and tables into maps. It also
 * covers building range rows, converting and dumping values, and mapping rows onto FileVO beans by
 * matching camel-case properties to underscored columns.
 */
package com.mellerix.sap.jco.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mellerix.sap.jco.FileVO;
import com.mellerix.sap.jco.FileVO.FilePK;
import com.mellerix.sap.jco.TestClients;
import com.mellerix.sap.jco.client.RFCConvertInfo;
import com.mellerix.sap.jco.client.RFCJCoClient;
import com.mellerix.sap.jco.conf.JCoConfigManager;
import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoTable;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import stubs.sap.SapSystem;

public class JCoUtilTest {

    private static final String RFC = "Z_GET_FILE_LIST";

    @BeforeClass
    public static void bind() throws Exception {
        TestClients.bind();
    }

    private static JCoDestination prd() throws Exception {
        return JCoConfigManager.getJCoDestinationByClient("PRD");
    }

    /**
     * Reads one column of an output table through getOutputJCoTable, in row order.
     */
    private static List<Object> column(JCoFunction function, String table, String field) {
        List<Object> values = new ArrayList<>();
        for (Map<String, Object> row : JCoUtil.getOutputJCoTable(function, table)) {
            values.add(row.get(field));
        }
        return values;
    }

    /**
     * Builds a HashMap from alternating keys and values, so it takes an even number of arguments
     * whose even positions are Strings.
     */
    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    @Test
    public void fillsImportsFromMaps() throws Exception {
        JCoFunction function = prd().getRepository().getFunction(RFC);
        // setInputValues sets scalar imports by name; IV_MAX_ROWS 2 caps the result at two rows.
        JCoUtil.setInputValues(function, map("IV_MAX_ROWS", 2, "IV_FROM_DATE", TestClients.date("2026-01-01")));
        // Sorts by FILE_SIZE in descending order, so together with the cap the two largest
        // selected files come back.
        JCoUtil.setInputJCoStructure(function, "IS_SORT", map("FIELD", "FILE_SIZE", "DESCENDING", "X"));
        JCoTable ranges = JCoUtil.setInputJCoTable(function, "IT_FILE_NO", JCoUtil.buildSimpleCPImpList("A*"));
        // A null entry in the row list is accepted; after both calls, the table returned by the
        // first call holds two rows.
        JCoUtil.setInputJCoTable(function, "IT_FILE_NO", Arrays.asList(null, JCoUtil.buildSimpleEQImpMap("B002")));
        assertEquals(2, ranges.getNumRows());
        function.execute(prd());
        assertEquals(Arrays.asList("A001", "A002"), column(function, "ET_FILES", "FILE_NO"));
    }

    @Test
    public void fillsImportsFromStrings() throws Exception {
        JCoFunction function = prd().getRepository().getFunction(RFC);
        // setValueToImportList and setValueToAllTables are instance methods that take string
        // values and convert them, with dates written as yyyy-MM-dd.
        JCoUtil util = new JCoUtil();
        Map<String, String> imports = new HashMap<>();
        imports.put("IV_FROM_DATE", "2026-02-01");
        imports.put("IV_MAX_ROWS", "0");
        util.setValueToImportList(imports, function.getImportParameterList());
        Map<String, String> ge = new HashMap<>();
        ge.put("SCOPE", "I");
        ge.put("OPERA", "GE");
        ge.put("LOW", "A002");
        // ne starts as a copy of ge, so only the changed keys differ, and it excludes exactly
        // A003.
        Map<String, String> ne = new HashMap<>(ge);
        ne.put("SCOPE", "E");
        ne.put("OPERA", "EQ");
        ne.put("LOW", "A003");
        Map<String, List<Map<String, String>>> tables = new HashMap<>();
        tables.put("IT_FILE_NO", Arrays.asList(ge, ne));
        // A table name the function does not have is passed on purpose; execute still runs, so
        // such names are skipped.
        tables.put("NO_SUCH_TABLE", Collections.singletonList(ge));
        util.setValueToAllTables(tables, function.getTableParameterList());
        function.execute(prd());
        assertEquals(Arrays.asList("A002", "B002"), column(function, "ET_FILES", "FILE_NO"));
    }

    @Test
    public void formatConvertsByFieldType() throws Exception {
        JCoTable files = prd().getRepository().getFunction(RFC).getTableParameterList().getTable("ET_FILES");
        // format converts by the JCo type of the named column, and a lowercase name is still
        // found. Dates need yyyy-MM-dd and times HH:mm:ss. Integer columns give an Integer even
        // from zero-padded text, and RATING gives a Double.
        assertEquals(TestClients.date("2026-01-05"), JCoUtil.format("2026-01-05", "created_on", files));
        assertEquals(new SimpleDateFormat("HH:mm:ss").parse("08:30:00"), JCoUtil.format("08:30:00", "CREATED_AT", files));
        assertEquals(3, JCoUtil.format("0003", "VERSION", files));
        assertEquals(12, JCoUtil.format("12", "FILE_SIZE", files));
        assertEquals(1, JCoUtil.format("1", "PRIORITY", files));
        assertEquals(48, JCoUtil.format("48", "PAGES", files));
        assertEquals(4.5, JCoUtil.format("4.5", "RATING", files));
        // A character column keeps the text unchanged, zeros included, and an unknown column
        // returns the input as it is.
        assertEquals("0003", JCoUtil.format("0003", "FILE_NAME", files));
        assertEquals("x", JCoUtil.format("x", "NO_SUCH_FIELD", files));
    }

    @Test(expected = java.text.ParseException.class)
    public void formatRefusesUndashedDate() throws Exception {
        JCoTable files = prd().getRepository().getFunction(RFC).getTableParameterList().getTable("ET_FILES");
        // Without dashes the text does not parse, and the ParseException reaches the caller.
        JCoUtil.format("20260105", "CREATED_ON", files);
    }

    @Test
    public void readsOutputsIntoMaps() throws Exception {
        JCoFunction function = RFCJCoClient.runSimpleRFC("PRD", RFC, "IT_FILE_NO", "A001", "A002");
        // read from the first row on, where execute leaves each table
        Map<String, List<Map<String, Object>>> tables = JCoUtil.getTableParamListInJavaFormat(function.getTableParameterList());
        // getOutputJCoTable gives the same rows as the conversion of the whole table list.
        List<Map<String, Object>> files = JCoUtil.getOutputJCoTable(function, "ET_FILES");
        assertEquals(files, tables.get("ET_FILES"));
        assertEquals(TestClients.date("2026-01-05"), files.get(0).get("CREATED_ON"));
        assertEquals(files, JCoUtil.getOutputJCoTables(function).get("ET_FILES"));
        // Structure fields come back as Java values: an Integer count and a Date.
        assertEquals(map("FILE_COUNT", 2, "LAST_CREATED", TestClients.date("2026-02-12")),
                JCoUtil.getOutputJCoStructure(function, "ES_SUMMARY"));
        // Unknown names give an empty map for a structure, but null for a field and for its string
        // form.
        assertTrue(JCoUtil.getOutputJCoStructure(function, "NO_SUCH").isEmpty());
        // Only structure exports are collected, so the scalar EV_ exports are absent.
        assertEquals(Collections.singleton("ES_SUMMARY"), JCoUtil.getOutputJCoStructures(function).keySet());
        // 544768 is the FILE_SIZE sum of A001 and A002: 524288 + 20480.
        assertEquals(544768, JCoUtil.getOutputJCoField(function, "EV_TOTAL_SIZE"));
        assertNull(JCoUtil.getOutputJCoField(function, "NO_SUCH"));
        assertEquals("544768", JCoUtil.getOutputJCoFieldString(function, "EV_TOTAL_SIZE"));
        assertNull(JCoUtil.getOutputJCoFieldString(function, "NO_SUCH"));
        assertEquals("EN", JCoUtil.getParamListInJavaFormat(function.getExportParameterList()).get("EV_LANGU"));
        // A null parameter list yields null rather than an empty map.
        assertNull(JCoUtil.getParamListInJavaFormat(null));

        JCoFunction none = RFCJCoClient.runSimpleRFC("PRD", RFC, "IT_FILE_NO", "Z999", null);
        // With no matching rows, getOutputJCoTables still lists ET_FILES with an empty list, while
        // getTableParamListInJavaFormat leaves the empty table out.
        assertTrue(JCoUtil.getOutputJCoTables(none).get("ET_FILES").isEmpty());
        assertFalse(JCoUtil.getTableParamListInJavaFormat(none.getTableParameterList()).containsKey("ET_FILES"));
        assertNull(JCoUtil.getTableParamListInJavaFormat(null));
        // For MONITOR_RFC run without import tables, the map of output tables is empty.
        assertTrue(JCoUtil.getOutputJCoTables(RFCJCoClient.runRfcMultiImp("PRD", RFCJCoClient.MONITOR_RFC, null)).isEmpty());
    }

    @Test
    public void buildsRangeRows() {
        // Range rows are maps with SCOPE, OPERA, LOW and HIGH. An empty high bound is left out of
        // the map, while a null LOW is kept as a key.
        assertEquals(map("SCOPE", "I", "OPERA", "BT", "LOW", "A", "HIGH", "B"), JCoUtil.buildSimpleBTImpMap("A", "B"));
        assertEquals(map("SCOPE", "I", "OPERA", "BT", "LOW", "A"), JCoUtil.buildSimpleBTImpMap("A", ""));
        assertEquals(map("SCOPE", "I", "OPERA", "EQ", "LOW", null), JCoUtil.buildSimpleEQImpMap(null));
        assertEquals(map("SCOPE", "I", "OPERA", "CP", "LOW", "A*"), JCoUtil.buildSimpleCPImpMap("A*"));
        // buildSimpleImpList takes any scope and operator and wraps the single row in a list; the
        // other List builders wrap their Map counterparts.
        assertEquals(Collections.singletonList(map("SCOPE", "E", "OPERA", "NE", "LOW", 1, "HIGH", 2)),
                JCoUtil.buildSimpleImpList("E", "NE", 1, 2));
        assertEquals(Collections.singletonList(JCoUtil.buildSimpleEQImpMap("A")), JCoUtil.buildSimpleEQImpList("A"));
        assertEquals(Collections.singletonList(JCoUtil.buildSimpleCPImpMap("A")), JCoUtil.buildSimpleCPImpList("A"));
        assertEquals(Collections.singletonList(JCoUtil.buildSimpleBTImpMap("A", "B")), JCoUtil.buildSimpleBTImpList("A", "B"));
    }

    @Test
    public void convertsValues() throws Exception {
        // toBigDecimal accepts Double, Long and Integer. Since 0.1 comes back equal to BigDecimal
        // "0.1", a double goes through its decimal text rather than its binary value. Strings and
        // null give null.
        assertEquals(new BigDecimal("0.1"), JCoUtil.toBigDecimal(0.1));
        assertEquals(BigDecimal.valueOf(5), JCoUtil.toBigDecimal(5L));
        assertEquals(BigDecimal.valueOf(7), JCoUtil.toBigDecimal(7));
        assertNull(JCoUtil.toBigDecimal("1"));
        assertNull(JCoUtil.toBigDecimal(null));
        // toDate reads a Long as milliseconds since the epoch and does not parse text.
        assertEquals(new Date(0), JCoUtil.toDate(0L));
        assertNull(JCoUtil.toDate("2026-01-01"));
        assertNull(JCoUtil.toDate(null));
        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-12-17 13:45:09");
        // SAP dates are yyyyMMdd and times HHmmss, both in local time, and a null date gives an
        // empty string.
        assertEquals("20261217", JCoUtil.toSapDate(date));
        assertEquals("134509", JCoUtil.toSapTime(date));
        assertEquals("20261217134509", JCoUtil.toSapDateTime(date));
        assertEquals("17.12", JCoUtil.formatDateString(date, "dd.MM"));
        assertEquals("", JCoUtil.toSapDate(null));
    }

    @Test
    public void dumpsRecordsTablesAndContext() throws Exception {
        JCoFunction function = RFCJCoClient.runSimpleRFC("PRD", RFC, "IT_FILE_NO", "A001", null);
        String exports = JCoUtil.dumpJCoRecord(function.getExportParameterList(), null);
        // dumpJCoRecord writes each structure as a header line and a value line of pipe-separated
        // fields, and each scalar as " Value NAME = value". Date fields appear as yyyy-MM-dd, and
        // a given name limits the dump to that entry.
        assertTrue(exports, exports.contains("\n Structure ES_SUMMARY =\n|FILE_COUNT|LAST_CREATED|\n|1|2026-01-05|"));
        assertTrue(exports, exports.contains("\n Value EV_LANGU = EN"));
        String language = JCoUtil.dumpJCoRecord(function.getExportParameterList(), "EV_LANGU");
        assertEquals("\n Value EV_LANGU = EN", language);
        // Tables are dumped too, each under " Table NAME =".
        assertTrue(JCoUtil.dumpJCoRecord(function.getTableParameterList(), null).contains("\n Table ET_FILES =\n"));
        String table = JCoUtil.dumpJCoTable(function.getTableParameterList(), "ET_FILES");
        // dumpJCoTable writes each row between pipes, with the date, the time and the zero-padded
        // VERSION shown as text.
        assertTrue(table, table.contains("|A001|Annual report 2025.pdf|2026-01-05|08:30:00|0003|524288|1|48|4.5|"));
        // A null list gives an empty string rather than an exception.
        assertEquals("", JCoUtil.dumpJCoRecord(null, null));
        assertEquals("", JCoUtil.dumpJCoTable(null, "ET_FILES"));

        // showJCoServerContext is only checked not to throw, both for a destination from
        // stubs.sap.SapSystem and for null.
        JCoUtil.showJCoServerContext(SapSystem.get().connect(JCoConfigManager.getDestinationPropsMap().get("PRD_DEST")));
        JCoUtil.showJCoServerContext(null);
    }

    @Test
    public void convertsTablesToBeans() throws Exception {
        JCoFunction function = RFCJCoClient.runSimpleRFC("PRD", RFC, "IT_FILE_NO", "A001", "A002");
        JCoTable table = function.getTableParameterList().getTable("ET_FILES");
        // Moving the cursor off the first row does not change the result, because conversion
        // starts from the first row.
        table.nextRow();
        // With true, camel-case properties match underscored columns; with false, FILE_NAME finds
        // no property and fileName stays null.
        List<?> plain = JCoUtil.convertJCoTableToPOJOList(table, FileVO.class, true);
        assertEquals("Budget plan.xlsx", ((FileVO) plain.get(1)).getFileName());
        // Without FilePK the key column has no bean to go into, so id stays null.
        assertNull(((FileVO) plain.get(0)).getId());
        assertNull(((FileVO) JCoUtil.convertJCoTableToPOJOList(table, FileVO.class, false).get(0)).getFileName());

        RFCConvertInfo info = new RFCConvertInfo("ET_FILES", FileVO.class, FilePK.class, "id");
        FileVO keyed = (FileVO) JCoUtil.convertJCoTableToPOJOList(table, info, true).get(0);
        assertEquals("A001", keyed.getId().getFileNo());
        // convertSingleExpToList gives the two ET_FILES beans for one RFCConvertInfo, and null
        // when no infos are given.
        assertEquals(2, JCoUtil.convertSingleExpToList(function, Collections.singletonList(info)).size());
        assertNull(JCoUtil.convertSingleExpToList(function, null));

        // The map goes from property name to column. Key-bean properties are keyed by the key
        // class name, "_" and the property name, so they cannot clash with the main bean's.
        Map<String, String> fields = JCoUtil.findPojoJCoMetaDataMap(table.getRecordMetaData(), FileVO.class, FilePK.class, true);
        assertEquals("FILE_NAME", fields.get("fileName"));
        assertEquals("FILE_NO", fields.get(FilePK.class.getName() + "_fileNo"));
        assertEquals("FILE_SIZE", JCoUtil.findMapJCoField(table.getRecordMetaData(), "fileSize", true));
        // findMapJCoField finds FILE_SIZE for fileSize only when underscores may be ignored.
        assertNull(JCoUtil.findMapJCoField(table.getRecordMetaData(), "fileSize", false));
        // getJCoFieldTypeMap gives the Java class name of each column, the type that format
        // converts to.
        assertEquals("java.util.Date", JCoUtil.getJCoFieldTypeMap(table).get("CREATED_ON"));
        assertEquals("java.lang.Integer", JCoUtil.getJCoFieldTypeMap(table).get("PAGES"));
    }

    @Test
    public void convertsMapListsToBeans() throws Exception {
        // Rows of plain maps may hold strings, numbers or null: the string 12 becomes the int
        // fileSize, and a null RATING is accepted.
        List<Map<String, Object>> rows = Arrays.asList(
                map("FILE_NO", "A001", "FILE_NAME", "a.pdf", "FILE_SIZE", "12", "RATING", null),
                map("FILE_NO", "A002", "FILE_NAME", "b.pdf", "FILE_SIZE", 7, "RATING", 2.5));
        List<?> beans = JCoUtil.convertRfcExpToPOJOList(rows, FileVO.class, FilePK.class, "id", true);
        FileVO first = (FileVO) beans.get(0);
        assertEquals("A001", first.getId().getFileNo());
        assertEquals(12, first.getFileSize());
        assertEquals(2.5, ((FileVO) beans.get(1)).getRating(), 0);
        // The RFCConvertInfo overload takes the main class, key class and key property name from
        // the info.
        FileVO viaInfo = (FileVO) JCoUtil.convertMapListToPOJOList(rows, new RFCConvertInfo("T", FileVO.class, FilePK.class, "id")).get(1);
        assertEquals("A002", viaInfo.getId().getFileNo());
        assertEquals("b.pdf", viaInfo.getFileName());
        // Without ignoring underscores FILE_NAME matches no property, and an empty row list
        // converts to null, not to an empty list.
        assertNull(((FileVO) JCoUtil.convertRfcExpToPOJOList(rows, FileVO.class, null, null, false).get(0)).getFileName());
        assertNull(JCoUtil.convertRfcExpToPOJOList(new ArrayList<Map<String, Object>>(), FileVO.class, null, null, true));
        // findRfcExpPojoMap maps each column to a property name, the opposite direction from
        // findPojoJCoMetaDataMap, and key columns map to the bare property name.
        assertEquals(map("FILE_NO", "fileNo", "FILE_NAME", "fileName", "FILE_SIZE", "fileSize", "RATING", "rating"),
                JCoUtil.findRfcExpPojoMap(rows.get(0).keySet(), FileVO.class, FilePK.class, true));
    }
}
