package com.test;

/**
 * A DATA row of RFC_READ_TABLE: one fixed-width line.
 */
public class JCoValueWA {

    private String wa;

    public String getWa() {
        return wa;
    }

    public void setWa(String wa) {
        this.wa = wa;
    }
}
