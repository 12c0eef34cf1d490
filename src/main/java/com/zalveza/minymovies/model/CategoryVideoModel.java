/*
 * Holds one video record as eight String fields, each with a plain getter and setter;
 * SubCatListModel keeps a list of these. It has the same fields as ExportVideoModel but is not
 * Serializable, so it cannot be written out by Java serialization.
 */
package com.zalveza.minymovies.model;

public class CategoryVideoModel {

    /**
     * Every field starts as null until its setter is called. No setter checks or converts its
     * argument, so empty or malformed strings are stored exactly as given.
     */
    private String VIDEO_URL;

    private String CATEGORY_ID;

    private String TITLE;

    private String PUBLISH_DATE;

    private String DESCRIPTION;

    private String POSTER;

    private String VIDEO_LENGTH;

    private String CONTENT_ID;

    public String getVIDEO_URL() {
        return VIDEO_URL;
    }

    public void setVIDEO_URL(String VIDEO_URL) {
        this.VIDEO_URL = VIDEO_URL;
    }

    public String getCATEGORY_ID() {
        return CATEGORY_ID;
    }

    public void setCATEGORY_ID(String CATEGORY_ID) {
        this.CATEGORY_ID = CATEGORY_ID;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public String getPUBLISH_DATE() {
        return PUBLISH_DATE;
    }

    public void setPUBLISH_DATE(String PUBLISH_DATE) {
        this.PUBLISH_DATE = PUBLISH_DATE;
    }

    public String getDESCRIPTION() {
        return DESCRIPTION;
    }

    public void setDESCRIPTION(String DESCRIPTION) {
        this.DESCRIPTION = DESCRIPTION;
    }

    public String getPOSTER() {
        return POSTER;
    }

    public void setPOSTER(String POSTER) {
        this.POSTER = POSTER;
    }

    public String getVIDEO_LENGTH() {
        return VIDEO_LENGTH;
    }

    public void setVIDEO_LENGTH(String VIDEO_LENGTH) {
        this.VIDEO_LENGTH = VIDEO_LENGTH;
    }

    public String getCONTENT_ID() {
        return CONTENT_ID;
    }

    public void setCONTENT_ID(String CONTENT_ID) {
        this.CONTENT_ID = CONTENT_ID;
    }
}
