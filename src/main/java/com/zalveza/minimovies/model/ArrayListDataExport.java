/*
 * Serializable holder that carries a list of ExportVideoModel as one object; getList returns the
 * same list reference it was given.
 */
package com.zalveza.minimovies.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ArrayListDataExport implements Serializable {
	private ArrayList<ExportVideoModel> videoList;

    public ArrayListDataExport(ArrayList<ExportVideoModel> videoList) {
        this.videoList = videoList;
    }

    public  ArrayList<ExportVideoModel> getList(){
        return videoList;
    }
}
