/*
 * Stand-in for SAP JCo's com.sap.conn.jco.JCoTable: rows of typed values with a row cursor.
 * getValue and setValue work on the current row.
 */
package com.sap.conn.jco;

import java.util.ArrayList;
import java.util.List;

public class JCoTable extends JCoRecord {

    private final List<Object[]> rows = new ArrayList<>();
    private int cursor = -1;

    public JCoTable(JCoRecordMetaData meta) {
        super(meta);
        row = null;
    }

    public JCoRecordMetaData getRecordMetaData() {
        return (JCoRecordMetaData) meta;
    }

    /** Appends an empty row and makes it the current one. */
    public void appendRow() {
        rows.add(newRow());
        setRow(rows.size() - 1);
    }

    /** Appends empty rows; the first of them becomes the current one. */
    public void appendRows(int count) {
        int first = rows.size();
        for (int i = 0; i < count; i++) {
            rows.add(newRow());
        }
        if (count > 0) {
            setRow(first);
        }
    }

    public int getNumRows() {
        return rows.size();
    }

    public boolean isEmpty() {
        return rows.isEmpty();
    }

    public void setRow(int index) {
        row = rows.get(index);
        cursor = index;
    }

    public void firstRow() {
        if (!rows.isEmpty()) {
            setRow(0);
        }
    }

    /** Moves to the next row; false, and no move, on the last one. */
    public boolean nextRow() {
        if (cursor + 1 >= rows.size()) {
            return false;
        }
        setRow(cursor + 1);
        return true;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(header());
        for (Object[] values : rows) {
            sb.append('\n').append(line(values));
        }
        return sb.toString();
    }
}
