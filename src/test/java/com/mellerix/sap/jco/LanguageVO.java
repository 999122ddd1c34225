package com.mellerix.sap.jco;

/** A caller's bean for rows of the stand-in SAP system's table T002. */
public class LanguageVO {

    private String spras;
    private String laiso;
    private String sptxt;

    public String getSpras() { return spras; }
    public void setSpras(String spras) { this.spras = spras; }
    public String getLaiso() { return laiso; }
    public void setLaiso(String laiso) { this.laiso = laiso; }
    public String getSptxt() { return sptxt; }
    public void setSptxt(String sptxt) { this.sptxt = sptxt; }
}
