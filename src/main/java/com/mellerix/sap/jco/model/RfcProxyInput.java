package com.mellerix.sap.jco.model;

import java.util.List;
import java.util.Map;

/**
 * The request to the RfcProxy service: the RFC to run, as which SAP client, with its import
 * values and tables, and which outputs the answer should hold.
 */
public class RfcProxyInput {

    private String clientCode;
    private String functionName;
    private String sapClientCode;
    private String language;
    private String operator;
    private boolean debugMode;
    private Map<String, Object> values; //import values
    private Map<String, List<Map<String, Object>>> tables; //import table rows
    private Map<String, RfcOutputTypeEnum> outputTypes; //outputs of the answer, by name and kind

    public RfcProxyInput(String clientCode, String functionName, String sapClientCode) {
        this.clientCode = clientCode;
        this.functionName = functionName;
        this.sapClientCode = sapClientCode;
    }

    public String getClientCode() {
        return clientCode;
    }

    public String getFunctionName() {
        return functionName;
    }

    public String getSapClientCode() {
        return sapClientCode;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public Map<String, Object> getValues() {
        return values;
    }

    public void setValues(Map<String, Object> values) {
        this.values = values;
    }

    public Map<String, List<Map<String, Object>>> getTables() {
        return tables;
    }

    public void setTables(Map<String, List<Map<String, Object>>> tables) {
        this.tables = tables;
    }

    public Map<String, RfcOutputTypeEnum> getOutputTypes() {
        return outputTypes;
    }

    public void setOutputTypes(Map<String, RfcOutputTypeEnum> outputTypes) {
        this.outputTypes = outputTypes;
    }
}
