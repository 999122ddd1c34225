package com.mellerix.sap.jco.client;

/**
 * RFC Table 對應 Java Class,用來傳遞 TableName & Class 因為只能傳遞 Primary Key,需提供對應表的 Primary Key Class.
 *
 */
public class RFCConvertInfo {

    private String rfcTableName;       //對應 JCO TableName
    private Class mainClass;
    private Class pkClass;             //對應 TableName Primary Key ID Class
    private String pkName;             //對應 TableName Primary Key 欄位名稱

    /**
     * Stores the four values as given, with no checks; any of them may be null. The setters below
     * can replace each one after construction.
     */
    public RFCConvertInfo(String rfcTableName, Class mainClass, Class pkClass, String pkName) {
        this.rfcTableName = rfcTableName;
        this.mainClass = mainClass;
        this.pkClass = pkClass;
        this.pkName = pkName;
    }

    public String getRfcTableName() {
        return rfcTableName;
    }

    public void setRfcTableName(String rfcTableName) {
        this.rfcTableName = rfcTableName;
    }

    public Class getMainClass() {
        return mainClass;
    }

    public void setMainClass(Class mainClass) {
        this.mainClass = mainClass;
    }

    public Class getPkClass() {
        return pkClass;
    }

    public void setPkClass(Class pkClass) {
        this.pkClass = pkClass;
    }

    public String getPkName() {
        return pkName;
    }

    public void setPkName(String pkName) {
        this.pkName = pkName;
    }

}
