/*
 * Keeps one video's title, publish date, description, time and image as Strings, each with a
 * getter and setter. The fields have package access and are declared after the methods, so other
 * classes in the same package can read and write them without the accessors.
 */
package com.zalveza.minymovies.model;

public class RelationshipVideoModel {
    /**
     * Each field holds null until it is set, and the setters store their argument unchanged,
     * whether empty, null or malformed.
     */
    String doc_videoTitle;

    public String getDoc_videoTitle() {
        return doc_videoTitle;
    }

    public void setDoc_videoTitle(String doc_videoTitle) {
        this.doc_videoTitle = doc_videoTitle;
    }

    public String getDoc_videoPublishDate() {
        return doc_videoPublishDate;
    }

    public void setDoc_videoPublishDate(String doc_videoPublishDate) {
        this.doc_videoPublishDate = doc_videoPublishDate;
    }

    public String getDoc_videoDescription() {
        return doc_videoDescription;
    }

    public void setDoc_videoDescription(String doc_videoDescription) {
        this.doc_videoDescription = doc_videoDescription;
    }

    public String getDoc_videoTime() {
        return doc_videoTime;
    }

    public void setDoc_videoTime(String doc_videoTime) {
        this.doc_videoTime = doc_videoTime;
    }

    public String getDoc_videoImage() {
        return doc_videoImage;
    }

    public void setDoc_videoImage(String doc_videoImage) {
        this.doc_videoImage = doc_videoImage;
    }

    String doc_videoPublishDate;
    String doc_videoDescription;
    String doc_videoTime;
    String doc_videoImage;
}
