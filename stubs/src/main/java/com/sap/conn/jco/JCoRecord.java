/*
 * Stand-in for SAP JCo's com.sap.conn.jco.JCoRecord: typed field values kept in memory. A value
 * set is converted to the field's type, as JCo does.
 */
package com.sap.conn.jco;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

public abstract class JCoRecord implements Iterable<JCoField> {

    protected final JCoMetaData meta;
    /** The values of the current row. */
    protected Object[] row;

    protected JCoRecord(JCoMetaData meta) {
        this.meta = meta;
        this.row = newRow();
    }

    protected Object[] newRow() {
        Object[] values = new Object[meta.getFieldCount()];
        for (int i = 0; i < values.length; i++) {
            switch (meta.getType(i)) {
                case JCoMetaData.TYPE_STRUCTURE:
                    values[i] = new JCoStructure(meta.getRecordMetaData(i));
                    break;
                case JCoMetaData.TYPE_TABLE:
                    values[i] = new JCoTable(meta.getRecordMetaData(i));
                    break;
                case JCoMetaData.TYPE_DATE:
                case JCoMetaData.TYPE_TIME:
                    break;
                default:
                    values[i] = convert(i, "");
            }
        }
        return values;
    }

    public JCoMetaData getMetaData() {
        return meta;
    }

    protected int index(String name) {
        int i = meta.indexOf(name);
        if (i < 0) {
            throw new IllegalArgumentException("Field " + name + " is not a member of " + meta.getName());
        }
        return i;
    }

    public Object getValue(String name) {
        return getValue(index(name));
    }

    public Object getValue(int index) {
        return row[index];
    }

    /** The value as text: dates as yyyy-MM-dd, times as HH:mm:ss. */
    public String getString(String name) {
        return getString(index(name));
    }

    public String getString(int index) {
        return text(index, row[index]);
    }

    private String text(int index, Object value) {
        if (value instanceof Date) {
            String pattern = meta.getType(index) == JCoMetaData.TYPE_TIME ? "HH:mm:ss" : "yyyy-MM-dd";
            return new SimpleDateFormat(pattern).format((Date) value);
        }
        return value == null ? "" : value.toString();
    }

    public void setValue(String name, Object value) {
        int i = index(name);
        row[i] = convert(i, value);
    }

    /** The table in this field, or null for a field that is not a table. */
    public JCoTable getTable(String name) {
        // JCo throws a ConversionException for a field of another type rather than returning null;
        // getStructure below differs from JCo the same way.
        Object value = row[index(name)];
        return value instanceof JCoTable ? (JCoTable) value : null;
    }

    /** The structure in this field, or null for a field that is not a structure. */
    public JCoStructure getStructure(String name) {
        Object value = row[index(name)];
        return value instanceof JCoStructure ? (JCoStructure) value : null;
    }

    protected JCoField field(int index) {
        return new JCoField(this, index);
    }

    @Override
    public Iterator<JCoField> iterator() {
        return new Iterator<JCoField>() {
            private int next;

            public boolean hasNext() {
                return next < meta.getFieldCount();
            }

            public JCoField next() {
                return field(next++);
            }
        };
    }

    public JCoFieldIterator getFieldIterator() {
        return new JCoFieldIterator(iterator());
    }

    private Object convert(int index, Object value) {
        String text = value == null ? "" : value.toString().trim();
        switch (meta.getType(index)) {
            case JCoMetaData.TYPE_INT:
            case JCoMetaData.TYPE_INT1:
            case JCoMetaData.TYPE_INT2:
                // Text that is not a whole number throws NumberFormatException here, whereas JCo
                // reports a failed conversion with a ConversionException.
                return value instanceof Number ? ((Number) value).intValue() : text.isEmpty() ? 0 : Integer.parseInt(text);
            case JCoMetaData.TYPE_FLOAT:
                return value instanceof Number ? ((Number) value).doubleValue() : text.isEmpty() ? 0.0 : Double.parseDouble(text);
            case JCoMetaData.TYPE_NUM:
                return String.format("%0" + meta.getLength(index) + "d", text.isEmpty() ? 0 : Long.parseLong(text));
            case JCoMetaData.TYPE_DATE:
            case JCoMetaData.TYPE_TIME:
                if (value instanceof Date || value == null) {
                    return value;
                }
                if (value instanceof Number) {
                    return new Date(((Number) value).longValue());
                }
                return parseDate(meta.getType(index), text);
            case JCoMetaData.TYPE_STRUCTURE:
            case JCoMetaData.TYPE_TABLE:
                return value;
            default:
                return text(index, value);
        }
    }

    private static Date parseDate(int type, String text) {
        if (text.isEmpty()) {
            return null;
        }
        boolean date = type == JCoMetaData.TYPE_DATE;
        boolean separated = text.indexOf(date ? '-' : ':') > 0;
        String pattern = date ? (separated ? "yyyy-MM-dd" : "yyyyMMdd") : (separated ? "HH:mm:ss" : "HHmmss");
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setLenient(false);
            return format.parse(text);
        } catch (ParseException e) {
            // JCo signals a date or time it cannot read with a ConversionException; this stub
            // throws IllegalArgumentException.
            throw new IllegalArgumentException("Cannot convert " + text + " to " + pattern, e);
        }
    }

    protected String line(Object[] values) {
        StringBuilder sb = new StringBuilder("|");
        for (int i = 0; i < values.length; i++) {
            sb.append(text(i, values[i])).append('|');
        }
        return sb.toString();
    }

    protected String header() {
        StringBuilder sb = new StringBuilder("|");
        for (int i = 0; i < meta.getFieldCount(); i++) {
            sb.append(meta.getName(i)).append('|');
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return header() + "\n" + line(row);
    }
}
