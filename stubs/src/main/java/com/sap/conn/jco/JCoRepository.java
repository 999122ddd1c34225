/*
 * Stand-in for SAP JCo's com.sap.conn.jco.JCoRepository: the function interfaces that a system
 * holds.
 */
package com.sap.conn.jco;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class JCoRepository {

    private final String name;
    private final Map<String, JCoFunctionTemplate> templates = new LinkedHashMap<>();

    public JCoRepository(String name) {
        this.name = name;
    }

    public void add(JCoFunctionTemplate template) {
        templates.put(template.getName(), template);
    }

    public String getName() {
        return name;
    }

    /** A new function, or null for a function the repository doesn't hold. */
    public JCoFunction getFunction(String functionName) {
        JCoFunctionTemplate template = templates.get(functionName);
        return template == null ? null : template.getFunction();
    }

    public String[] getCachedFunctionTemplateNames() {
        return templates.keySet().toArray(new String[0]);
    }

    /** The structure and table layouts that the functions' parameters use. */
    public String[] getCachedRecordMetaDataNames() {
        Set<String> names = new LinkedHashSet<>();
        for (JCoFunctionTemplate template : templates.values()) {
            for (JCoMetaData list : new JCoMetaData[] {template.imports, template.exports, template.tables}) {
                for (int i = 0; list != null && i < list.getFieldCount(); i++) {
                    if (list.getRecordMetaData(i) != null) {
                        names.add(list.getRecordMetaData(i).getName());
                    }
                }
            }
        }
        return names.toArray(new String[0]);
    }

    /** ABAP class layouts; the functions here use none. */
    public String[] getCachedClassMetaDataNames() {
        return new String[0];
    }
}
