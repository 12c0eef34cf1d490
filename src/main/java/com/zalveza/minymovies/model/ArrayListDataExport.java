/*
 * Wraps a list of ExportVideoModel in one Serializable object, so the whole list can be passed
 * wherever a single Serializable is expected.
 */
package com.zalveza.minymovies.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ArrayListDataExport implements Serializable{
    private ArrayList<ExportVideoModel> videoList;

    public ArrayListDataExport(ArrayList<ExportVideoModel> videoList) {
        this.videoList = videoList;
    }

    public ArrayList<ExportVideoModel> getList() {
        return videoList;
    }
}
