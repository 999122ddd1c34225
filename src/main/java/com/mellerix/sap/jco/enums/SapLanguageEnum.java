/*
 * Maps each supported language code to a display name and a short code, and finds a constant by
 * its code.
 */
package com.mellerix.sap.jco.enums;

public enum SapLanguageEnum {
    EN("EN", "英文", "E"),
    ZF("ZF", "繁體中文", "M"),
    ZH("ZH", "簡體中文", "1");

    private String code;
    private String name;
    private String shortCode;

    private SapLanguageEnum(String code, String name, String shortCode) {
        this.code = code;
        this.name = name;
        this.shortCode = shortCode;
    }

    /**
     * Case-sensitive scan of values(); null or an unmatched code such as "en" gives null, so
     * callers must check the result.
     */
    public static SapLanguageEnum fromCode(String code) {
        if (code != null) {
            for (SapLanguageEnum languageEnum : SapLanguageEnum.values()) {
                if (code.equals(languageEnum.code)) {
                    return languageEnum;
                }
            }
        }

        return null;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getShortCode() {
        return shortCode;
    }

    /**
     * Changes the short code on the single shared constant, so every user of that constant sees
     * the new value.
     */
    public void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }
}
