/*
 * Bean that the tests fill from rows of the RFC table ET_FILES and of table ZFILE. JCoUtil matches
 * its camel-case properties to underscored columns such as FILE_SIZE. When the conversion is given
 * FilePK and the property name id, the key column FILE_NO goes into the nested key bean instead.
 */
package com.mellerix.sap.jco;

import java.util.Date;

/** A caller's bean for rows of the stand-in SAP system's table ZFILE, keyed by its nested FilePK. */
public class FileVO {

    /** The primary key of a FileVO. */
    public static class FilePK {

        private String fileNo;

        public String getFileNo() { return fileNo; }
        public void setFileNo(String fileNo) { this.fileNo = fileNo; }
    }

    /**
     * Filled only by conversions that name FilePK and the property id; a plain conversion leaves
     * it null, as convertsTablesToBeans expects.
     */
    private FilePK id;
    private String fileName;
    private Date createdOn;
    /**
     * Holds the time of day read from CREATED_AT, which JCoUtil.format parses with the pattern
     * HH:mm:ss into a Date.
     */
    private Date createdAt;
    private int version;
    private int fileSize;
    private int priority;
    private int pages;
    private double rating;

    public FilePK getId() { return id; }
    public void setId(FilePK id) { this.id = id; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public Date getCreatedOn() { return createdOn; }
    public void setCreatedOn(Date createdOn) { this.createdOn = createdOn; }
    public Date getCreatedAt() { return createdAt; }
    public void setCreatedAt(Date createdAt) { this.createdAt = createdAt; }
    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }
    public int getFileSize() { return fileSize; }
    public void setFileSize(int fileSize) { this.fileSize = fileSize; }
    public int getPriority() { return priority; }
    public void setPriority(int priority) { this.priority = priority; }
    public int getPages() { return pages; }
    public void setPages(int pages) { this.pages = pages; }
    public double getRating() { return rating; }
    public void setRating(double rating) { this.rating = rating; }
}
