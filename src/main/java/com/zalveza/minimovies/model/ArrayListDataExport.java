package com.zalveza.minimovies.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable only because ArrayList and ExportVideoModel both are; getList returns the held list
 * itself.
 */
public class ArrayListDataExport implements Serializable {
	private ArrayList<ExportVideoModel> floors;

    public ArrayListDataExport(ArrayList<ExportVideoModel> floors) {
        this.floors = floors;
    }

    public  ArrayList<ExportVideoModel> getList(){
        return floors;
    }
}
