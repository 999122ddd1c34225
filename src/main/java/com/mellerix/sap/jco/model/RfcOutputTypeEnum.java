/*
 * Output kinds used as the values of RfcReadTableInput's outputTypes map.
 */
package com.mellerix.sap.jco.model;

public enum RfcOutputTypeEnum {
    TABLE, STRUCTURE, FIELD;
}
