/*
 * Serializable counterpart of CategoryVideoModel with the same fields, so a video's data can go
 * into an ArrayListDataExport and be passed whole; getters and setters are plain, with no checks.
 */
package com.zalveza.minimovies.model;

import java.io.Serializable;

public class ExportVideoModel implements Serializable{
	/**
	 * Package-private, unlike the other fields, so classes in this package can read it directly;
	 * it is still serialized like the rest.
	 */
	String CATEGORY_ID;
	private String TITLE;
	private String PUBLISH_DATE;
	private String DESCRIPTION;
	private String POSTER;
	private String VIDEO_LENGTH;
	private String CONTENT_ID;
	/**
	 * Every field is a String, which keeps the whole object serializable.
	 */
	private String VIDEO_URL;
	public String getVIDEO_URL() {
		return VIDEO_URL;
	}
	public void setVIDEO_URL(String vIDEO_URL) {
		this.VIDEO_URL = vIDEO_URL;
	}
	public String getCATEGORY_ID() {
		return CATEGORY_ID;
	}
	public void setCATEGORY_ID(String cATEGORY_ID) {
		CATEGORY_ID = cATEGORY_ID;
	}
	public String getTITLE() {
		return TITLE;
	}
	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}
	public String getPUBLISH_DATE() {
		return PUBLISH_DATE;
	}
	public void setPUBLISH_DATE(String pUBLISH_DATE) {
		PUBLISH_DATE = pUBLISH_DATE;
	}
	public String getDESCRIPTION() {
		return DESCRIPTION;
	}
	public void setDESCRIPTION(String dESCRIPTION) {
		DESCRIPTION = dESCRIPTION;
	}
	public String getPOSTER() {
		return POSTER;
	}
	public void setPOSTER(String pOSTER) {
		POSTER = pOSTER;
	}
	public String getVIDEO_LENGTH() {
		return VIDEO_LENGTH;
	}
	public void setVIDEO_LENGTH(String vIDEO_LENGTH) {
		VIDEO_LENGTH = vIDEO_LENGTH;
	}
	public String getCONTENT_ID() {
		return CONTENT_ID;
	}
	public void setCONTENT_ID(String cONTENT_ID) {
		CONTENT_ID = cONTENT_ID;
	}
	
}
