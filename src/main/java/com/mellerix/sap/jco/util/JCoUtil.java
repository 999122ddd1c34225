/*
 * Static helpers that move data between SAP JCo function parameters and plain Java maps, lists and
 * beans. Input setters copy map entries into a function's import values, import structures and
 * table rows; output getters walk export parameters and table rows back into maps keyed by field
 * name. Reflection-based converters match bean field names to JCo field names, ignoring case and
 * optionally underscores, then fill beans through BeanUtils, with an optional nested key bean. A
 * final pair builds an RFC_READ_TABLE request and slices its fixed-width DATA lines into beans
 * using the offsets and lengths from its FIELDS table.
 */
package com.mellerix.sap.jco.util;

import com.sap.conn.jco.JCoField;
import com.sap.conn.jco.JCoFieldIterator;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoMetaData;
import com.sap.conn.jco.JCoParameterField;
import com.sap.conn.jco.JCoParameterFieldIterator;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoRecord;
import com.sap.conn.jco.JCoRecordMetaData;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;
import com.sap.conn.jco.server.JCoServerContext;
import com.mellerix.sap.jco.client.RFCConvertInfo;
import com.mellerix.sap.jco.model.RfcOutputTypeEnum;
import com.mellerix.sap.jco.model.RfcProxyInput;
import com.mellerix.sap.jco.model.RfcProxyOutput;
import com.mellerix.sap.jco.model.RfcReadTableInput;
import com.test.JCoFieldVO;
import com.test.JCoValueWA;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.BeanUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every member is static except setValueToAllTables, setValueToImportList and setValueToTable,
 * which need an instance even though they hold no state.
 */
public class JCoUtil {

    /**
     * Shared by all static methods for debug traces and for errors that are logged and then turned
     * into a null result.
     */
    private static final  Logger logger = LoggerFactory.getLogger(JCoUtil.class);
    /**
     * Fourteen-digit pattern of date followed by time, with no separators, used by toSapDateTime.
     */
    private static final String FORMAT_DATETIME_STR = "yyyyMMddHHmmss";
    /**
     * Eight-digit date pattern with no separators, used by toSapDate.
     */
    private static final String FORMAT_DATE_STR = "yyyyMMdd";
    /**
     * Six-digit time pattern with no separators, used by toSapTime.
     */
    private static final String FORMAT_TIME_STR = "HHmmss";


    // SAP JCO Table 的 inputs setting
    public static JCoTable setInputJCoTable(JCoFunction function,
                                            String tableName, List<Map<String, Object>> impList) {

        // The table comes from the function's table parameter list, so rows appended below become
        // part of the call's input.
        JCoTable jcoTable = function.getTableParameterList().getTable(tableName);

        // A null list leaves the table untouched and it is returned as fetched.
        if (impList != null) {
            for (Object item: impList) {
                logger.debug("setInputJCoTable impList item = " + item);
            }
            // Each non-null map becomes one new row; a null entry adds no row, so two maps and one
            // null give two rows.
            for (Map<String, Object> impParams : impList) {
                // 檢查空的Map
                if (impParams != null) {
                    // appendRow moves the table cursor to the new row, so the setValue calls below
                    // write into that row.
                    jcoTable.appendRow();
                    for (String fieldName : impParams.keySet()) {
                        // Map keys are used as JCo field names exactly as given; values are passed
                        // through without the format conversions.
                        jcoTable.setValue(fieldName, impParams.get(fieldName));
                    }
                }
            }
        }
        return jcoTable;
    }

    /**
     * 新增一筆 Structure Value
     * @param function
     * @param structureName
     * @param impMap
     * @return
     */
    public static JCoStructure setInputJCoStructure(JCoFunction function,
                                            String structureName, Map<String, Object> impMap) {

        // The structure is taken from the import list, so values set on it are sent with the call.
        JCoStructure jcoStructure = function.getImportParameterList().getStructure(structureName);

        if (impMap != null) {
            for (String fieldName : impMap.keySet()) {
                // Each map key must name a field of the structure; the value is set as is, without
                // conversion.
                jcoStructure.setValue(fieldName, impMap.get(fieldName));
            }
        }
        return jcoStructure;
    }

    // 設置其他 Import Value
    public static void setInputValues(JCoFunction function, Map<String, Object> impMap) {
        if (impMap != null) {
            for (String fieldName : impMap.keySet()) {
                // The import list is fetched again for each key; every key must name an import
                // parameter of the function.
                function.getImportParameterList().setValue(fieldName, impMap.get(fieldName));
            }
        }

    }

    // SAP JCO Table 的 outputs getting
    public static List<Map<String, Object>> getOutputJCoTable(JCoFunction function, String tableName) {

        // The list starts empty, so a table with no rows or no metadata yields an empty list,
        // never null.
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        JCoTable outputTable = function.getTableParameterList().getTable(tableName);

        JCoMetaData meta = outputTable.getMetaData();

        // 若 JCO return table 沒有設 metadata的話，將被忽略
        if (!outputTable.isEmpty() && meta != null) {
            boolean hasNext = true;
            // The cursor is rewound before reading, because earlier access may have left it on
            // another row.
            outputTable.firstRow();
            while (hasNext) {
                Map<String, Object> row = new HashMap<String, Object>();
                // One map per row, with one entry per metadata field, keyed by the field name and
                // holding the raw JCo value.
                for (int i = 0; i < meta.getFieldCount(); i++) {
                    String fieldName = meta.getName(i);
                    Object value = outputTable.getValue(fieldName);
                    row.put(fieldName, value);
                }
                list.add(row);
                // nextRow returns false once the cursor is on the last row, which ends the loop
                // after that row has been copied.
                hasNext = outputTable.nextRow();
            }
        }

        return list;
    }

    // SAP JCO Table 的 outputs getting
    public static Map<String, List<Map<String, Object>>> getOutputJCoTables(JCoFunction function) {

        // Result maps each table parameter name to its rows; it stays empty when the function has
        // no table parameter list.
        Map<String, List<Map<String, Object>>> tables = new HashMap<String, List<Map<String, Object>>>();

        if (function.getTableParameterList() != null) {
            JCoFieldIterator it = function.getTableParameterList().getFieldIterator();
            while (it.hasNextField()) {
                JCoField f = it.nextField();
                String tableName = f.getName();
                // The table is looked up again by name inside getOutputJCoTable, which also
                // rewinds its cursor, so each table is read from its first row.
                List<Map<String, Object>> table = JCoUtil.getOutputJCoTable(function, tableName);
                tables.put(tableName, table);
            }
        }

        return tables;
    }

    // SAP JCO Table 的 outputs getting (單一個 non-table)
    public static Map<String, Object> getOutputJCoStructure(JCoFunction function,
                                                            String structureName) {

        // Stays empty when no export parameter matches the name, so callers cannot tell a missing
        // structure from one without metadata.
        Map<String, Object> map = new HashMap<String, Object>();

        JCoParameterFieldIterator expFieldIterator = function.getExportParameterList().getParameterFieldIterator();

        while (expFieldIterator.hasNextField()) {
            JCoParameterField parameterField = expFieldIterator.nextParameterField();
            String name = parameterField.getName();
            // Name matching is exact and case-sensitive; the first match ends the scan through the
            // break below.
            if (name.equals(structureName)) {
                JCoStructure structure = parameterField.getStructure();
                JCoMetaData meta = structure.getMetaData();
                if (meta != null) {
                    // Each structure field is copied under its own name with its raw JCo value.
                    for (int i = 0; i < meta.getFieldCount(); i++) {
                        String fieldName = meta.getName(i);
                        Object value = structure.getValue(fieldName);
                        map.put(fieldName, value);
                    }
                }
                break;
            }
        }

        return map;
    }

    // SAP JCO Table 的 outputs getting (多個 non-table)
    public static Map<String, Map<String, Object>> getOutputJCoStructures(JCoFunction function) {

        // Only export parameters that are structures are included; scalar export values are
        // skipped.
        Map<String, Map<String, Object>> structures = new HashMap<String, Map<String, Object>>();

        JCoParameterFieldIterator expFieldIterator = function.getExportParameterList().getParameterFieldIterator();

        while (expFieldIterator.hasNextField()) {
            JCoParameterField parameterField = expFieldIterator.nextParameterField();
            if (parameterField.isStructure()) {
                String structureName = parameterField.getName();
                // Each call rescans the export list from the start to find the structure by name,
                // then copies its fields.
                Map<String, Object> structure = getOutputJCoStructure(function, structureName);

                structures.put(structureName, structure);
            }
        }

        return structures;
    }

    // SAP JCO 純只有一個值的 getter
    public static Object getOutputJCoField(JCoFunction function, String fieldName) {

        // Scans the export list for an exact, case-sensitive name match and returns that field's
        // value as JCo gives it.
        JCoParameterFieldIterator expFieldIterator = function.getExportParameterList().getParameterFieldIterator();
        while (expFieldIterator.hasNextField()) {
            JCoParameterField parameterField = expFieldIterator.nextParameterField();
            String name = parameterField.getName();
            if (name.equals(fieldName)) {
                return parameterField.getValue();
            }
        }
        // Null here means no export parameter had the given name.
        return null;
    }

    // SAP JCO 純只有一個值的 getter
    public static String getOutputJCoFieldString(JCoFunction function, String fieldName) {

        // Same scan as getOutputJCoField, but the value is read through getString, so JCo renders
        // it as text.
        JCoParameterFieldIterator expFieldIterator = function.getExportParameterList().getParameterFieldIterator();
        while (expFieldIterator.hasNextField()) {
            JCoParameterField parameterField = expFieldIterator.nextParameterField();
            String name = parameterField.getName();
            if (name.equals(fieldName)) {
                return parameterField.getString();
            }
        }
        // Null here means no export parameter had the given name.
        return null;
    }

    // 產生簡單的查詢參數 (非 JCO Table)
    public static Map<String, Object> buildSimpleImpMap(String scope, String opera, Object low, Object high) {
        // Builds one range-condition row keyed SCOPE, OPERA, LOW and optionally HIGH.
        Map<String, Object> impParams = new HashMap<String, Object>();

        // 設置參數
        impParams.put("SCOPE", scope);   // 可用： I E - 線為裡面還是外面?
        impParams.put("OPERA", opera);   // 可用(selectMode)： EQ NE GT GE LT LE CP 等運算子
        // LOW is always stored, even when null.
        impParams.put("LOW", low);
        // HIGH is added only for a non-null value whose text is not empty; for example
        // buildSimpleBTImpMap(10, 20) yields SCOPE=I, OPERA=BT, LOW=10, HIGH=20, while a high of
        // "" leaves HIGH out.
        if (high != null && !high.toString().isEmpty()) {
            impParams.put("HIGH", high);
        }

        return impParams;
    }

    // 產生簡單的查詢參數 ( = )
    public static Map<String, Object> buildSimpleEQImpMap(Object value) {
        // Passes a null high, so the map has no HIGH entry.
        return buildSimpleImpMap("I", "EQ", value, null);
    }

    // 產生簡單的查詢參數 ( like %xxx% )
    public static Map<String, Object> buildSimpleCPImpMap(Object value) {
        // CP takes the pattern in LOW and passes a null high, so no HIGH entry is added.
        return buildSimpleImpMap("I", "CP", value, null);
    }

    // 產生簡單的查詢參數 ( between xx and yy )
    public static Map<String, Object> buildSimpleBTImpMap(Object low, Object high) {
        // Both bounds are passed through; an empty or null high drops the HIGH key.
        return buildSimpleImpMap("I", "BT", low, high);
    }

    // 產生簡單的查詢JCO Table參數
    public static List<Map<String, Object>> buildSimpleImpList(String scope, String opera, Object low, Object high) {

        // Wraps the single condition map in a one-element list, the shape setInputJCoTable expects
        // for table input.
        List<Map<String, Object>> paramList = new ArrayList<Map<String, Object>>();
        paramList.add(buildSimpleImpMap(scope, opera, low, high));

        return paramList;

    }

    // 產生簡單的查詢參數 ( = )
    public static List<Map<String, Object>> buildSimpleEQImpList(Object value) {
        // One-row list with an EQ condition and no HIGH key.
        return buildSimpleImpList("I", "EQ", value, null);
    }

    // 產生簡單的查詢參數 ( like %xxx% )
    public static List<Map<String, Object>> buildSimpleCPImpList(Object value) {
        // One-row list with a CP condition and no HIGH key.
        return buildSimpleImpList("I", "CP", value, null);
    }

    // 產生簡單的查詢參數 ( between xx and yy )
    public static List<Map<String, Object>> buildSimpleBTImpList(Object low, Object high) {
        // One-row list with a BT condition carrying both bounds.
        return buildSimpleImpList("I", "BT", low, high);
    }


    /**
     * 取JCoRecord物件中的參數清單(名稱與類型)，將傳入的String格式化為正確的型別的value回傳
     * JCoField的型別 => Java型別<br>
     * <pre>
     *
     * 	 DATE => Date
     * 	 TIME => Date
     * 	 NUM,INT,INT1,INT2 => Integer
     * 	 FLOAT => Double
     * 	 其他 => String
     * </pre>
     * @param value
     * @param paramName
     * @param jcoRecord
     * @return
     * @throws ParseException
     */
    public static Object format(String value, String paramName,
                                JCoRecord jcoRecord) throws ParseException {
        // Field lookup is case-insensitive; if no field matches, fieldType stays -1 and the switch
        // falls to default, returning the string unchanged.
        Iterator<JCoField> fieldIter = jcoRecord.iterator();
        int fieldType = -1;
        while (fieldIter.hasNext()) {
            JCoField field = fieldIter.next();
            if (field.getName().equalsIgnoreCase(paramName)) {
                fieldType = field.getType();
                break;
            }
        }

        Object returnObj = null;
        // Formatters are built on every call; DATE input must use dashes between year, month and
        // day, and TIME input colons between hours, minutes and seconds, or parse throws
        // ParseException.
        SimpleDateFormat sdf_date = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf_time = new SimpleDateFormat("HH:mm:ss");

        switch (fieldType) {
            case JCoMetaData.TYPE_DATE: //sap date->java date
                returnObj = sdf_date.parse(value);
                break;
            case JCoMetaData.TYPE_TIME: //sap time->java date
                returnObj = sdf_time.parse(value);
                break;
            case JCoMetaData.TYPE_NUM: //sap num->integer
                // Integer.parseInt throws NumberFormatException for non-digit or out-of-range
                // text, for example "12a" or a number above 2147483647.
                returnObj = Integer.parseInt(value);
                break;
            case JCoMetaData.TYPE_INT: //sap int->integer
                returnObj = Integer.parseInt(value);
                break;
            case JCoMetaData.TYPE_INT1: //sap int1->integer
                returnObj = Integer.parseInt(value);
                break;
            case JCoMetaData.TYPE_INT2: //sap int2->integer
                returnObj = Integer.parseInt(value);
                break;
            case JCoMetaData.TYPE_FLOAT: //sap float->double
                // Double.parseDouble accepts forms such as "1.5" or "2e3", the latter giving
                // 2000.0.
                returnObj = Double.parseDouble(value);
                break;
            default:
                // All other JCo types, including CHAR and packed numbers, keep the original
                // string.
                returnObj = value;
                break;
        }

        return returnObj;
    }

    /**
     * Copies every parameter of the list into a new map under its name; values are taken as
     * getValue returns them, with no conversion.
     */
    public static HashMap<String, Object> getParamListInJavaFormat(
            JCoParameterList jcoParamList) {
        if (jcoParamList != null) {
            HashMap<String, Object> returnMap = new HashMap<String, Object>();
            HashSet<String> paramNameSet = getRecordNameSet(jcoParamList);
            Iterator<String> iter = paramNameSet.iterator();
            while (iter.hasNext()) {
                String paramName = iter.next();
                returnMap.put(paramName, jcoParamList.getValue(paramName));
            }
            return returnMap;
        } else {
            // A null parameter list gives null, not an empty map.
            return null;
        }
    }

    /**
     * 取得JCoRecord物件中的參數清單
     * @param jcoRecord
     * @return
     */
    public static HashSet<String> getRecordNameSet(JCoRecord jcoRecord) {
        // A HashSet is used, so the field order of the record is not kept and duplicate names
        // collapse into one.
        HashSet<String> paramListNameSet = new HashSet<String>();
        Iterator<JCoField> fieldIter = jcoRecord.iterator();
        while (fieldIter.hasNext()) {
            JCoField field = fieldIter.next();
            paramListNameSet.add(field.getName());
        }
        return paramListNameSet;
    }

    /**
     * 取tableParameterList物件中的參數清單(名稱與類型)，再將這些資料Dump成JavaBean可用的Object。<br>
     * Map<JcoTable名稱,接回傳每行diliveryList>,dilieverList為Map<Field名稱，JCO Value(大寫)>
     * @param tableParamList
     * @return
     */
    public static Map<String, List<Map<String, Object>>> getTableParamListInJavaFormat(
            JCoParameterList tableParamList) {
        // Stays null when the parameter list is null; otherwise holds one entry per table that has
        // rows.
        Map<String, List<Map<String, Object>>> returnObject = null;
        if (tableParamList != null) {
            returnObject = new HashMap<String, List<Map<String, Object>>>();
            HashSet<String> tableNameSet = getRecordNameSet(tableParamList);
            for (String tableName : tableNameSet) {
                List<Map<String, Object>> aTable = new ArrayList<Map<String, Object>>();
                JCoTable table = tableParamList.getTable(tableName);
                // Tables with no rows get no entry at all, rather than an empty list.
                if (!table.isEmpty()) {
                    boolean nextflag = true;
                    while (nextflag) {
                        // The field name set is rebuilt for every row of the table.
                        HashSet<String> tableParamNameSet = getRecordNameSet(table);
                        Map<String, Object> aTableLine = new HashMap<String, Object>();
                        for (String tableParamName : tableParamNameSet) {
                            // Each row map holds field name to raw JCo value for the current row.
                            aTableLine.put(tableParamName,
                                    table.getValue(tableParamName));
                        }
                        aTable.add(aTableLine);
                        // Advances the cursor; false after the last row ends this table.
                        nextflag = table.nextRow();
                    }

                    returnObject.put(tableName, aTable);
                }
            }
        }

        return returnObject;
    }

    /**
     * 對所有Table塞值，為JCoParamaterList可以不弄成Bean的擴充版。<br>
     * @param paramMap
     * @param tableParameterList
     * @throws ParseException
     */
    public void setValueToAllTables(
            Map<String, List<Map<String, String>>> paramMap,
            JCoParameterList tableParameterList) throws ParseException {
        //取得所有tableList名字
        HashSet<String> tableNameSet = getRecordNameSet(tableParameterList);

        // Every table parameter is visited; a table whose name has no entry in paramMap is left
        // unchanged, and paramMap must not be null.
        for (String tableName : tableNameSet) {
            //取得塞咪料
            List<Map<String, String>> paramList = paramMap.get(tableName);
            if (paramList != null) {
                // Values are strings that setValueToTable converts per field type through format.
                setValueToTable(tableName, paramList, tableParameterList);
            }

        }

    }

    /**
     * 對importList塞值，為JCoParamaterList可以不弄成Bean的擴充版。<br>
     * @param paramMap
     * @param importParameterList
     * @throws ParseException
     */
    public void setValueToImportList(Map<String, String> paramMap,
                                     JCoParameterList importParameterList) throws ParseException {

        // Only import parameters known to the list are visited, so extra keys in paramMap are
        // ignored.
        HashSet<String> nameSet = getRecordNameSet(importParameterList);
        Iterator<String> iter = nameSet.iterator();
        while (iter.hasNext()) {
            String paramName = iter.next();

            // A missing key or a null value leaves that parameter as it was.
            if (paramMap.get(paramName) != null) {
                // Converts the string to a Date, Integer, Double or String according to the
                // parameter's JCo type before setting it.
                Object value = format(paramMap.get(paramName), paramName,
                        importParameterList);
                importParameterList.setValue(paramName, value);
            }
        }

    }

    /**
     * 對JCoParameterList的JCoTable塞值，為JCoParamaterList可以不弄成Bean的擴充版。<br>
     * @param tableName
     * @param paramList
     * @param tableParameterList
     */
    public void setValueToTable(String tableName,
                                List<Map<String, String>> paramList, JCoParameterList tableParameterList)
            throws ParseException {
        //用tableName來搞到要塞的JCoTable
        JCoTable table = tableParameterList.getTable(tableName);

        //設定要塞值
        table.appendRows(paramList.size());
        // Rewinds to the first row so the loop below fills rows in list order, one map per row.
        table.firstRow();

        // Field names are taken once for the table, so only keys matching real table fields are
        // copied from each map.
        HashSet<String> nameSet = getRecordNameSet(table);
        for (Map<String, String> paramMap : paramList) {
            //每次取JCoTable裡的每個參數來塞
            Iterator<String> iter = nameSet.iterator();
            while (iter.hasNext()) {
                String paramName = iter.next();
                // Keys absent from the map, or mapped to null, leave that cell unset in the
                // current row.
                if (paramMap.get(paramName) != null) {
                    Object value = format(paramMap.get(paramName), paramName,
                            table);
                    table.setValue(paramName, value);
                }
            }
            // Moves to the next row; when there is none the loop stops even if maps remain.
            if (!table.nextRow()) {
                break;
            }
        }

    }

    /**
     * 將數字格式轉成BigDecimal格式
     * @param expNum
     * @return
     */
    public static BigDecimal toBigDecimal(Object expNum) {
        // Any failure is logged and null is returned instead of an exception.
        try {
            if(expNum == null) {
                return null;
            }else if(expNum instanceof Double) {
                // BigDecimal.valueOf(double) goes through the double's shortest text form, so 0.1
                // becomes 0.1 rather than its long binary expansion.
                return BigDecimal.valueOf( ((Double)expNum).doubleValue());
            }else if(expNum instanceof Long) {
                return BigDecimal.valueOf( ((Long)expNum).longValue());
            }else if(expNum instanceof Integer) {
                return BigDecimal.valueOf( ((Integer)expNum).intValue());
            }else {
                // Types other than Double, Long and Integer, for example BigDecimal or String,
                // give null.
                return null;
            }
        }catch (Exception e) {
            logger.error("toBigDecimal expNum = " + expNum + " \n", e);
        }
        return null;
    }

    /**
     * SAP RFC回傳ABAP DATE 轉                    成java Date<br>
     * @param expDat
     * @return
     */
    public static Date toDate(Object expDat) {
        // Expects a Long holding milliseconds since the epoch; any other type fails the cast,
        // which is logged, and null is returned.
        try {
            if(expDat == null) {
                return null;
            }else{
                return new Date(((Long)expDat).longValue());
            }
        }catch (Exception e) {
            logger.error("toDate expDat = " + expDat + " \n", e);
        }
        return null;
    }

    /**
     * java Date 轉 SAP ABAP DATE格式物件
     * @param date
     * @return
     */
    public static String toSapDate(Date date) {
        // Formats as year, month and day with no separators, in the JVM default time zone; a null
        // date gives an empty string.
        return formatDateString(date,FORMAT_DATE_STR);
    }

    /**
     * java Date 轉 SAP ABAP Time格式物件
     * @param date
     * @return
     */
    public static String toSapTime(Date date) {
        // Formats as hours, minutes and seconds in 24-hour form with no separators; a null date
        // gives an empty string.
        return formatDateString(date,FORMAT_TIME_STR);
    }

    /**
     * java Date 轉 SAP ABAP DateTime格式物件
     * @param date
     * @return
     */
    public static String toSapDateTime(Date date) {
        // Formats date and time together as fourteen digits; a null date gives an empty string.
        return formatDateString(date,FORMAT_DATETIME_STR);
    }

    /**
     * 格式化日期字串
     * @param date
     * @param pattern
     * @return
     */
    public static String formatDateString(Date date,String pattern) {
        // Null yields an empty string instead of throwing.
        if(date == null) {
            return "";
        }
        // A new formatter per call, since SimpleDateFormat instances are not thread-safe.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        return dateFormat.format(date);
    }

    /**
     * 取得JCoTable物件內的欄位類型
     * @param jcoTable
     * @return
     */
    public static Map<String,String> getJCoFieldTypeMap(JCoTable jcoTable) {
        // Maps each field name to the Java class name JCo reports for it;
        // convertJCoTableToPOJOList uses it to look up the type of each mapped column.
        Map<String,String> map = new HashMap<String,String>();
        JCoRecordMetaData recordMetaData = jcoTable.getRecordMetaData();

        for (int i=0; i< jcoTable.getRecordMetaData().getFieldCount(); i++) {
            map.put(recordMetaData.getName(i), recordMetaData.getClassNameOfField(i));
        }
        return map;

    }

    /**
     * Returns the JCo field name, in its original spelling, that matches a bean property name
     * ignoring case and, if asked, underscores.
     */
    public static String findMapJCoField(JCoRecordMetaData jcoRecordMetaData, String fieldname, boolean ignoreUnderline) {

        try {
            for (int i=0; i< jcoRecordMetaData.getFieldCount(); i++) {
                // Both sides are upper-cased, so for example property orderNo and field ORDER_NO
                // match once underscores are dropped, giving ORDERNO on both sides.
                String pojoProperty = fieldname.toUpperCase();
                String jcoField =  jcoRecordMetaData.getName(i).toUpperCase();
                if(ignoreUnderline) {
                    pojoProperty = pojoProperty.replaceAll("_", "");
                    jcoField = jcoField.replaceAll("_", "");
                }

                if( pojoProperty.equals(jcoField) ) {
                    // The first matching field wins; later fields with the same normalised name
                    // are never returned.
                    return jcoRecordMetaData.getName(i);

                }
            }
            // Null means no field matched.
            return null;

        }catch (Exception e) {
            // Any exception is logged and reported as no match.
            logger.error("JCoUtils => findMapJcoField Exception", e);
            return null;
        }
    }

    /**
     * 查詢 POJO bean attribute 與 map JCO api attribute <br>
     * key = POJO Bean property key <br>
     * value = JCoUtil.findMapJCoField <br>
     * 注意：POJO bean的 property如果設有 key field者，JCO名稱格式為 [key classname]_[property key field name] <br>
     * @param jcoRecordMetaData
     * @param clazz
     * @param clazzPK
     * @param ignoreUnderline
     * @return
     */
    public static  Map<String,String> findPojoJCoMetaDataMap(JCoRecordMetaData jcoRecordMetaData, Class clazz, Class clazzPK, boolean ignoreUnderline) {
        // Keys are bean field names and values are the matched JCo field names; fields with no
        // match are left out.
        Map<String,String> resmap = new HashMap<String,String>();

        // getDeclaredFields covers only fields declared in the class itself, not inherited ones.
        Field[] fields = clazz.getDeclaredFields();
        for(int i=0;fields!=null && i<fields.length;i++) {
            String fieldname = fields[i].getName();
            String jcoFieldName = JCoUtil.findMapJCoField(jcoRecordMetaData , fieldname, ignoreUnderline);
            if(jcoFieldName != null) {
                resmap.put(fieldname, jcoFieldName);
            }
        }

        //找PK的 key
        if(clazzPK != null) {
            Field[] fieldsPK = clazzPK.getDeclaredFields();
            for(int i=0;fieldsPK!=null && i<fieldsPK.length;i++) {
                String fieldname = fieldsPK[i].getName();

                String jcoFieldName = JCoUtil.findMapJCoField(jcoRecordMetaData , fieldname, ignoreUnderline);
                if(jcoFieldName != null) {
                    // Key-class fields are stored under the fully qualified key class name, an
                    // underscore and the field name, for example a.b.KeyClass_itemNo, so they stay
                    // apart from main-class entries.
                    resmap.put(clazzPK.getName() + "_" + fieldname, jcoFieldName);
                }
            }
        }

        return resmap;
    }

    /**
     * 將JCoTable內容轉成POJO bean的 List<br>
     * @param jcoTable
     * @param clazz
     * @param ignoreUnderline
     * @return
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     * @throws NoSuchMethodException
     * @throws ClassNotFoundException
     * @throws ParseException
     */
    public static  List<?> convertJCoTableToPOJOList(JCoTable jcoTable, Class clazz, boolean ignoreUnderline)
            throws InstantiationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException, ClassNotFoundException, ParseException {

        // Delegates with no key class and no key property name, so every matched column lands
        // directly on the bean.
        return convertJCoTableToPOJOList(jcoTable, clazz, null, null, ignoreUnderline);
    }

    /**
     * 將JCoTable內容轉成POJO bean的 List<br>
     * @param jcoTable
     * @param clazz
     * @param clazzPK
     * @param pkName
     * @param ignoreUnderline
     * @return
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     * @throws NoSuchMethodException
     * @throws ClassNotFoundException
     * @throws ParseException
     */
    public static  List<?> convertJCoTableToPOJOList(JCoTable jcoTable, Class clazz, Class clazzPK, String pkName,boolean ignoreUnderline )
            throws InstantiationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException, ClassNotFoundException, ParseException {
        // The property-to-field map and the field type map are built once and reused for every
        // row.
        Map<String,String> maps = findPojoJCoMetaDataMap(jcoTable.getRecordMetaData(), clazz, clazzPK, ignoreUnderline );
        Map<String,String> typeMap = getJCoFieldTypeMap(jcoTable);
        Object bean;
        List<Object> resList = new ArrayList();
        // Rows are read by index through setRow, so the table's current cursor position does not
        // matter.
        for(int i=0;i< jcoTable.getNumRows();i++) {
            jcoTable.setRow(i);
            // newInstance needs an accessible no-argument constructor in the bean class.
            bean = clazz.newInstance();

            for(Map.Entry<String, String> item : maps.entrySet()) {
                // The type name is looked up by JCo field name and passed to typeConvertor, which
                // currently returns the value unchanged.
                String typeName = typeMap.get(item.getValue());
                Object value = jcoTable.getValue(item.getValue());
                value = typeConvertor(typeName, value, item.getValue());
                // Null values are skipped, leaving the bean's default for that property.
                if(value != null) {
                    if(clazzPK == null) {//no key , assign to bean
                        BeanUtils.setProperty(bean, item.getKey(), value);
                    }else {//with a key
                        // With a key class, entries whose key begins with the key class name
                        // belong to the key bean and are handled in the block below.
                        if(!item.getKey().startsWith(clazzPK.getName())) {
                            BeanUtils.setProperty(bean, item.getKey(), value);
                        }
                    }
                }
            }
            if(clazzPK != null) {
                // A fresh key bean is created for each row.
                Object beanPK = clazzPK.newInstance();
                for(Map.Entry<String, String> item : maps.entrySet()) {
                    String key = item.getKey();
                    if(key.startsWith(clazzPK.getName()) ) {
                        String typeName = typeMap.get(item.getValue());
                        Object value = jcoTable.getValue(item.getValue());
                        // Strips the quoted prefix of key class name plus underscore, so
                        // a.b.KeyClass_itemNo becomes the property itemNo.
                        String propertyName = key.replaceFirst(java.util.regex.Pattern.quote(clazzPK.getName() + "_"), "");
                        value = typeConvertor(typeName, value, item.getValue());
                        if(value != null) {
                            BeanUtils.setProperty(beanPK, propertyName, value);
                        }
                    }
                }
                // The filled key bean is set on the main bean under pkName, which must name a
                // property of the main class.
                BeanUtils.setProperty(bean, pkName, beanPK);
            }
            resList.add(bean);
        }
        return resList;
    }

    /**
     * 對一些特殊的SAP型別做轉型<br>
     * @param typeName
     * @param oldValue
     * @param jcoFieldName
     * @return
     * @throws ClassNotFoundException
     * @throws ParseException
     */
    public static Object typeConvertor(String typeName, Object oldValue, String jcoFieldName) throws ClassNotFoundException, ParseException {
        // Returns the value it is given for every type, so conversion is left to BeanUtils when
        // the property is set.
        return oldValue;
    }

    /**
     * 查詢 RFC回傳 jco field name to pojo bean attribute <br>
     * key = RFC 欄位名稱 <br>
     * value = POJO Bean property key <br>
     * @param names
     * @param clazz
     * @param clazzPK
     * @param ignoreUnderline
     * @return
     */
    public static Map<String, String> findRfcExpPojoMap(Set<String> names, Class clazz, Class clazzPK, boolean ignoreUnderline) {
        // Keys are RFC column names and values are bean field names, the reverse direction of
        // findPojoJCoMetaDataMap.
        Map<String,String> resmap = new HashMap<String,String>();

        Field[] fields = clazz.getDeclaredFields();
        for(int i=0;fields!=null && i<fields.length;i++) {
            String fieldname = fields[i].getName();

            // For each bean field only the first matching column name is taken; if two fields
            // match the same column, the later field overwrites the entry.
            for(String name: names) {

                // Same normalisation as findMapJCoField: upper case on both sides and underscores
                // removed when ignoreUnderline is set.
                String pojoProperty = fieldname.toUpperCase();
                String jcoField =  name.toUpperCase();
                if(ignoreUnderline) {
                    pojoProperty = pojoProperty.replaceAll("_", "");
                    jcoField = jcoField.replaceAll("_", "");
                }

                if( pojoProperty.equals(jcoField) ) {
                    resmap.put(name, fieldname);

                    logger.debug("findRfcExpPojoMap fieldname = " + fieldname + "; jcoFieldName=" + name);
                    break;
                }
            }

        }

        //找PK的 key
        logger.debug("findRfcExpPojoMap clazzPK = " + clazzPK);
        // Key-class fields go into the same map without a prefix, so a key field matching a column
        // already claimed by a main field replaces that entry.
        if(clazzPK != null) {
            Field[] fieldsPK = clazzPK.getDeclaredFields();
            for(int i=0;fieldsPK!=null && i<fieldsPK.length;i++) {
                String fieldname = fieldsPK[i].getName();

                for(String name: names) {

                    String pojoProperty = fieldname.toUpperCase();
                    String jcoField =  name.toUpperCase();
                    if(ignoreUnderline) {
                        pojoProperty = pojoProperty.replaceAll("_", "");
                        jcoField = jcoField.replaceAll("_", "");
                    }

                    if( pojoProperty.equals(jcoField) ) {
                        resmap.put(name, fieldname);

                        logger.debug("findRfcExpPojoMap PK fieldname = " + fieldname + "; jcoFieldName=" + name);
                        break;
                    }
                }

            }
        }

        return resmap;
    }

    /**
     * 將RFC import /export 的 Map對應到 POJO Bean<br>
     * @param table
     * @param clazz
     * @param clazzPK
     * @param pkName
     * @param ignoreUnderline
     * @return
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     * @throws InstantiationException
     */
    public static List<?> convertRfcExpToPOJOList(List<Map<String, Object>> table, Class clazz, Class clazzPK, String pkName, boolean ignoreUnderline)
            throws IllegalAccessException, InvocationTargetException, InstantiationException {

        // A null or empty input gives null rather than an empty list.
        if(table == null || table.isEmpty())
            return null;

        // Column names come from the first row only, so columns that appear only in later rows are
        // never mapped.
        Map<String, String> maps = findRfcExpPojoMap(table.get(0).keySet(), clazz, clazzPK, ignoreUnderline);
        Object bean;
        List<Object> resList = new ArrayList();
        for(Map<String, Object> row :table) {
            bean = clazz.newInstance();

            // Each column with a non-null value and a mapped property is copied onto the bean by
            // BeanUtils, which converts between common types.
            for(String name : row.keySet()) {
                Object value = row.get(name);
                String propertyName = maps.get(name);
                if(value != null && propertyName != null) {
                    BeanUtils.setProperty(bean, propertyName, value);
                }
            }

            if(clazzPK != null) {
                // The key bean is filled from the same column-to-property map as the main bean,
                // then set under pkName.
                Object beanPK = clazzPK.newInstance();
                for(String name : row.keySet()) {
                    Object value = row.get(name);
                    String propertyName = maps.get(name);
                    if(value != null && propertyName != null) {
                        BeanUtils.setProperty(beanPK, propertyName, value);
                    }
                }
                BeanUtils.setProperty(bean, pkName, beanPK);
            }
            resList.add(bean);

        }
        return resList;

    }

    /**
     * debug用功能來印出 JCoServerContext的 info
     * @param serverCtx
     */
    public static void showJCoServerContext(JCoServerContext serverCtx) {

        // A null context is reported at info level; everything else in this method logs at debug
        // level.
        if(serverCtx == null) {
            logger.info("showJCoServerContext serverCtx = null ...");
            return;
        }
        logger.debug("----------------------------------------------------------------");
        logger.debug("ConnectionId      : " + serverCtx.getConnectionID());
        logger.debug("SessionId         : " + serverCtx.getSessionID());
        logger.debug("TID               : " + serverCtx.getTID());
        // Repository name is guarded against a missing repository; the cached name lists below are
        // logged only when one exists.
        logger.debug("repository name   : " + (serverCtx.getRepository() != null ? serverCtx.getRepository().getName() : null));

        if(serverCtx.getRepository() != null) {
            logger.debug("repository getCachedClassMetaDataNames : ");
            for(String name: serverCtx.getRepository().getCachedClassMetaDataNames()) {
                logger.debug(name);
            }

            logger.debug("repository getCachedFunctionTemplateNames : ");
            for(String name: serverCtx.getRepository().getCachedFunctionTemplateNames()) {
                logger.debug(name);
            }

            logger.debug("repository getCachedRecordMetaDataNames : ");
            for(String name: serverCtx.getRepository().getCachedRecordMetaDataNames()) {
                logger.debug(name);
            }
        }

        logger.debug("is in transaction : " + serverCtx.isInTransaction());
        logger.debug("is stateful       : " + serverCtx.isStatefulSession());

        logger.debug("----------------------------------------------------------------");
        // Server details are read from getServer without a null check.
        logger.debug("gwhost: " + serverCtx.getServer().getGatewayHost());
        logger.debug("gwserv: " + serverCtx.getServer().getGatewayService());
        logger.debug("progid: " + serverCtx.getServer().getProgramID());

        logger.debug("----------------------------------------------------------------");
        logger.debug("attributes  : ");
        logger.debug(serverCtx.getConnectionAttributes().toString());

        logger.debug("----------------------------------------------------------------");
        // The CPIC conversation ID comes from the same connection attributes logged just above.
        logger.debug("CPIC conversation ID: " + serverCtx.getConnectionAttributes().getCPICConversationID());

        logger.debug("----------------------------------------------------------------");

    }

    /**
     * DUMP JCo Row 內容
     * @param jcoRecord
     * @param showList
     * @return
     */
    public static String dumpJCoRecord(JCoRecord jcoRecord, String showList ) {
        // A null record gives an empty string.
        if(jcoRecord == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        Iterator<JCoField> fieldIter = jcoRecord.iterator();
        while (fieldIter.hasNext()) {
            JCoField field = fieldIter.next();
            // Filtering uses substring search, so with a showList of ABC a field named AB is also
            // shown; a null or empty showList shows every field.
            if(showList != null && !showList.isEmpty()) {
                if(showList.indexOf(field.getName()) < 0)
                    continue;
            }
            // Each field is tried as a table first, then as a structure, then as a plain value,
            // and appended in the first form that is found.
            JCoTable jcoTable = jcoRecord.getTable(field.getName());

            if(jcoTable != null) {
                sb.append("\n Table ")
                        .append(field.getName())
                        .append(" =\n")
                        .append(jcoTable);
            }else{

                JCoStructure structure = jcoRecord.getStructure(field.getName());
                if(structure != null) {

                    sb.append("\n Structure ")
                            .append(field.getName())
                            .append(" =\n")
                            .append(structure);
                }else{
                    Object value = jcoRecord.getValue(field.getName());
                    // Plain fields with a null value are left out of the dump.
                    if(value != null) {

                        sb.append("\n Value ")
                                .append(field.getName())
                                .append(" = ")
                                .append(value);
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * DUMP 指定 JCoTable內容
     * @param jcoRecord
     * @param tableName
     * @return
     */
    public static String dumpJCoTable(JCoRecord jcoRecord, String tableName) {
        // A null record gives an empty string.
        if(jcoRecord == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        JCoTable jcoTable = jcoRecord.getTable(tableName);


        // The table's own toString supplies the dump, appended after a heading with the table
        // name.
        sb.append("\n jcoTable ")
                .append(tableName)
                .append(" =\n")
                .append(jcoTable);
        return sb.toString();
    }

    /**
     * 將JCoTable內容轉成POJO Bean物件
     * @param jcoTable
     * @param rfcConvertInfo
     * @param ignoreUnderline
     * @return
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     * @throws NoSuchMethodException
     * @throws ClassNotFoundException
     * @throws ParseException
     */
    public static List<?> convertJCoTableToPOJOList(JCoTable jcoTable, RFCConvertInfo rfcConvertInfo, boolean ignoreUnderline)
            throws InstantiationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException, ClassNotFoundException, ParseException {
        // Takes the main class, key class and key property name from the convert info and
        // delegates to the reflection converter.
        return convertJCoTableToPOJOList(jcoTable ,rfcConvertInfo.getMainClass(), rfcConvertInfo.getPkClass(), rfcConvertInfo.getPkName(), ignoreUnderline);
    }

    /**
     * dump POJO Bean 的 List object 轉成 String
     * @param convertInfoList
     * @param resMap
     * @return
     */
    public static String dumpRFCResult(List<RFCConvertInfo> convertInfoList, Map<String, List<?>> resMap) {
        // An empty string is returned when resMap is null; otherwise convertInfoList must not be
        // null.
        StringBuilder sb = new StringBuilder();

        if(resMap == null) {
            return sb.toString();
        }

        for(RFCConvertInfo rfcConvertInfo : convertInfoList) {

            // Lists are looked up by RFC table name; infos with no matching entry add nothing.
            List list = resMap.get(rfcConvertInfo.getRfcTableName());
            if(list != null) {
                logger.debug("dumpRFCResult list = " + list.size());


                Class clazz = rfcConvertInfo.getMainClass();
                for(Object item: list) {

                    // Each item is cast to the info's main class before ExtBeanUtil.dump formats
                    // it, so an item of another type throws ClassCastException.
                    sb.append(ExtBeanUtil.dump(clazz.cast(item), 3, false, false));

                }
            }
        }
        return sb.toString();
    }

    /**
     * 將RFC JCoFunction outputs 的 JCO Table 內容根據RFCConvertInfo將資料轉成  POJO Bean <br>
     * 結果依個List<POJO Bean>回傳<br>
     * @param function
     * @param convertInfoList
     * @return
     * @throws Exception
     */
    public static List<?> convertSingleExpToList(JCoFunction function, List<RFCConvertInfo> convertInfoList) throws Exception {
        String rfcName = function.getName();

        // A null or empty info list is logged as an error and gives null.
        if(convertInfoList==null || convertInfoList.isEmpty()) {
            logger.error("convertSingleExpToList error rfcName = " + rfcName + " convertInfoList==null !");
            return null;
        }

        Map<String, List<?>> map = convertMultiExpToMap(function, convertInfoList);

        // Only the list of the first info's table is returned; any other infos are still converted
        // but discarded.
        return map != null ? map.get(convertInfoList.get(0).getRfcTableName()) : null;
    }

    /**
     * 將RFC JCoFunction outputs 的 JCO Table 內容根據RFCConvertInfo將資料轉成  POJO Bean <br>
     * 結果依個Map回傳 key = RFC Table名稱 value = POJO Bean List <br>
     * @param function
     * @param convertInfoList
     * @return
     * @throws Exception
     */
    public static Map<String, List<?>> convertMultiExpToMap(JCoFunction function, List<RFCConvertInfo> convertInfoList) throws Exception {
        // Each info's table is converted with ignoreUnderline fixed to true, and the result is
        // stored under the RFC table name.
        List resList ;
        Map<String, List<?>> resMap = new HashMap<String, List<?>>();

        JCoParameterList jcoParameterList;
        jcoParameterList = function.getTableParameterList();

        JCoTable jcoTable;

        for(RFCConvertInfo rfcConvertInfo : convertInfoList) {

            // The table is fetched from the function's table parameter list, so the function must
            // already have been executed for it to hold output rows.
            jcoTable = jcoParameterList.getTable(rfcConvertInfo.getRfcTableName());
            Class clazz = rfcConvertInfo.getMainClass();
            Class clazzPK = rfcConvertInfo.getPkClass();

            resList = convertJCoTableToPOJOList(jcoTable, clazz, clazzPK, rfcConvertInfo.getPkName(), true);
            logger.debug("resList.size() = " + (resList!=null ? resList.size() : 0));

            // If two infos name the same table, the later result replaces the earlier one.
            resMap.put(rfcConvertInfo.getRfcTableName(), resList);

        }

        return resMap;
    }

    /**
     * 將RFC JCoFunction outputs 的 List<Map<String, Object>> 內容根據RFCConvertInfo將資料轉成  POJO Bean <br>
     * @param list
     * @param convertInfo
     * @return
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     * @throws NoSuchMethodException
     * @throws ClassNotFoundException
     * @throws ParseException
     */
    public static List<?> convertMapListToPOJOList(List<Map<String, Object>> list, RFCConvertInfo convertInfo)
            throws InstantiationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException, ClassNotFoundException, ParseException {

        // Delegates to ExtBeanUtil with ignoreUnderline fixed to true, using the info's main
        // class, key class and key property name.
        return ExtBeanUtil.convertMapListToPOJOList(list, convertInfo.getMainClass(), convertInfo.getPkClass(), convertInfo.getPkName(), true);
    }

    // RFC_READ_TABLE
    public static RfcProxyInput toRfcProxyInput(RfcReadTableInput imp) {
        // Builds a proxy request for the RFC_READ_TABLE function, copying client codes, language,
        // operator and debug flag from the query input.
        RfcProxyInput input = new RfcProxyInput(imp.getClientCode(), "RFC_READ_TABLE", imp.getSapClientCode());
        input.setLanguage(imp.getLanguage());
        input.setOperator(imp.getOperator());
        input.setDebugMode(imp.isDebugMode());

        Map<String,Object> values = new HashMap<String, Object>();
        // QUERY_TABLE is always set; the optional scalars below are added only when non-null, so
        // the function's defaults apply otherwise.
        values.put("QUERY_TABLE" , imp.getQueryTable());

        if(imp.getDelimiter() != null) {
            values.put("DELIMITER", imp.getDelimiter());
        }
        if(imp.getNoData() != null) {
            values.put("NO_DATA", imp.getNoData());
        }

        if(imp.getRowskips() != null) {
            values.put("ROWSKIPS", imp.getRowskips());
        }

        if(imp.getRowcount() != null) {
            values.put("ROWCOUNT" , imp.getRowcount());
        }

        input.setValues(values);

        //Table

        List<String> outFields = imp.getFields();
        Map<String, List<Map<String,Object>>>  impTableParams = new HashMap<String, List<Map<String,Object>>>();
        List<Map<String, Object>> fieldRows = new ArrayList<Map<String, Object>>();
        // One FIELDS row per requested column name, each holding only FIELDNAME; the field list
        // must not be null because it is iterated directly.
        for(String fd  : outFields) {
            Map<String,Object> map = new HashMap<String,Object>();
            map.put("FIELDNAME", fd);
            fieldRows.add(map);
        }

        impTableParams.put("FIELDS" , fieldRows );

        List<Map<String, Object>> optionRows = new ArrayList<Map<String, Object>>();
        // All selection text is sent as a single OPTIONS row under TEXT, even when the options
        // value is null.
        Map<String,Object> optionRow = new HashMap<String,Object>();
        optionRow.put("TEXT", imp.getOptions());
        optionRows.add(optionRow);

        impTableParams.put("OPTIONS" , optionRows );

        input.setTables(impTableParams);

        Map<String,RfcOutputTypeEnum> outputType = new HashMap<String, RfcOutputTypeEnum>();
        // Both FIELDS and DATA are requested back as tables, which toRfcOutputToList reads to
        // rebuild the rows.
        outputType.put("FIELDS", RfcOutputTypeEnum.TABLE);
        outputType.put("DATA", RfcOutputTypeEnum.TABLE);

        input.setOutputTypes(outputType);

        return input;
    }


    public static List toRfcOutputToList(RfcProxyOutput out, Class clazz) throws IllegalAccessException, InvocationTargetException, InstantiationException {
        List<Map<String, Object>> fields =out.getTable("FIELDS");
        List<Map<String, Object>> datas =out.getTable("DATA");
        // FIELDS rows become field descriptors holding name, offset and length; DATA rows become
        // holders of one fixed-width line.
        List<JCoFieldVO> fnList = (List<JCoFieldVO>) convertRfcExpToPOJOList(fields, JCoFieldVO.class, null, null, true);
        List<JCoValueWA> daList = (List<JCoValueWA>) convertRfcExpToPOJOList(datas, JCoValueWA.class, null, null, true);
        // Either list null, which includes an empty FIELDS or DATA table, gives null instead of an
        // empty list.
        if(fnList == null || daList == null) {
            return null;
        }else {
            List resMapList = new ArrayList();
            for(JCoValueWA wa : daList) {
                String dataStr = wa.getWa();
                HashMap<String, Object> dataMap = new HashMap<String, Object>();
                for(JCoFieldVO vo : fnList) {
                    // Each field is cut from the line by its offset and length taken from the
                    // FIELDS output.
                    int s = vo.getOffset();
                    int len = vo.getLength();

                    // A zero length or an offset at or past the end of the line stores an empty
                    // string for that field.
                    if(len > 0 && s < dataStr.length()) {
                        // Clips at the end of a short line: with offset 3, length 5 and a
                        // 20-character line the result is substring(3, 8), but with a 6-character
                        // line it is substring(3), only 3 characters.
                        String val = s+len < dataStr.length() ? dataStr.substring(s, s+len)  : dataStr.substring(s);
                        // Padding is trimmed, so values are stored as strings without surrounding
                        // blanks.
                        val = val.trim();
                        dataMap.put(vo.getFieldname(), val);
                        logger.info(vo.getFieldname() + " : " + val);
                    }else {
                        dataMap.put(vo.getFieldname(), "");
                    }
                }
                resMapList.add(dataMap);
            }

            // The per-line maps are converted to the target bean class, matching columns to
            // properties with underscores ignored.
            return convertRfcExpToPOJOList(resMapList, clazz, null, null, true);

        }
    }
}
