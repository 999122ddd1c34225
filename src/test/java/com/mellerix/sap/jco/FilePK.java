package com.mellerix.sap.jco;

/** The primary key of a FileVO. */
public class FilePK {

    private String fileNo;

    public String getFileNo() { return fileNo; }
    public void setFileNo(String fileNo) { this.fileNo = fileNo; }
}
