package com.test;

/**
 * A FIELDS row of RFC_READ_TABLE: a column of the DATA lines, where it starts and how long it is.
 */
public class JCoFieldVO {

    private String fieldname;
    private int offset;
    private int length;

    public String getFieldname() {
        return fieldname;
    }

    public void setFieldname(String fieldname) {
        this.fieldname = fieldname;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
