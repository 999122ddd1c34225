package com.mellerix.sap.jco.model;

import java.util.List;
import java.util.Map;

/**
 * The answer of the RfcProxy service: the outputs that RfcProxyInput.outputTypes asked for, one
 * map for each RfcOutputTypeEnum kind.
 */
public class RfcProxyOutput {

    private Map<String, List<Map<String, Object>>> tables; //TABLE: name, rows
    private Map<String, Map<String, Object>> structures; //STRUCTURE: name, fields
    private Map<String, Object> fields; //FIELD: name, value

    /**
     * The rows of an output table, or null when the answer holds no such table.
     */
    public List<Map<String, Object>> getTable(String name) {
        return tables != null ? tables.get(name) : null;
    }

    public Map<String, List<Map<String, Object>>> getTables() {
        return tables;
    }

    public void setTables(Map<String, List<Map<String, Object>>> tables) {
        this.tables = tables;
    }

    public Map<String, Map<String, Object>> getStructures() {
        return structures;
    }

    public void setStructures(Map<String, Map<String, Object>> structures) {
        this.structures = structures;
    }

    public Map<String, Object> getFields() {
        return fields;
    }

    public void setFields(Map<String, Object> fields) {
        this.fields = fields;
    }
}
