/*
 * Mutable request bean describing a table read: which table, which columns, the where conditions,
 * the row window and how each output is typed. RfcHttpClient and RfcProxyClient turn it into an
 * RfcProxyInput with JCoUtil.toRfcProxyInput before calling the service. JAXB also maps it under
 * the root element readTableInput.
 */
package com.mellerix.sap.jco.model;

import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "readTableInput")
public class RfcReadTableInput {

    private String clientCode;
    private String sapClientCode;
    private String operator;
    private String language;
    private String queryTable;
    private String delimiter;  //Character string value
    private String noData; //Character string value
    /**
     * Boxed, so rowskips and rowcount may be null as well as a number; readers must handle both.
     */
    private Integer rowskips; //Number of records to be read from start
    private Integer rowcount; //Number of records to be retrieved from output
    private List<String> fields; //Set of Columns to be Selected
    private String options; //DB Where conditions
    private Map<String, RfcOutputTypeEnum> outputTypes; // output<RfcOutputType>, fields<RfcOutputType.FIELD>
    /**
     * Primitive, so it defaults to false and can't be null, unlike the Integer fields.
     */
    private boolean debugMode;

    /**
     * JAXB needs this public no-argument constructor; every field starts null, and debugMode
     * starts false.
     */
    public RfcReadTableInput() {
    }

    public String getClientCode() {
        return clientCode;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public String getSapClientCode() {
        return sapClientCode;
    }

    public void setSapClientCode(String sapClientCode) {
        this.sapClientCode = sapClientCode;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public Map<String, RfcOutputTypeEnum> getOutputTypes() {
        return outputTypes;
    }

    public void setOutputTypes(Map<String, RfcOutputTypeEnum> outputTypes) {
        this.outputTypes = outputTypes;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public String getQueryTable() {
        return queryTable;
    }

    public void setQueryTable(String queryTable) {
        this.queryTable = queryTable;
    }

    public String getDelimiter() {
        return delimiter;
    }

    public void setDelimiter(String delimiter) {
        this.delimiter = delimiter;
    }

    public String getNoData() {
        return noData;
    }

    public void setNoData(String noData) {
        this.noData = noData;
    }

    public Integer getRowskips() {
        return rowskips;
    }

    public void setRowskips(Integer rowskips) {
        this.rowskips = rowskips;
    }

    public Integer getRowcount() {
        return rowcount;
    }

    public void setRowcount(Integer rowcount) {
        this.rowcount = rowcount;
    }

    public List<String> getFields() {
        return fields;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through here;
     * setOutputTypes does the same with its map.
     */
    public void setFields(List<String> fields) {
        this.fields = fields;
    }

    public String getOptions() {
        return options;
    }

    /**
     * The where conditions travel as one string and are stored without any checks.
     */
    public void setOptions(String options) {
        this.options = options;
    }
}
