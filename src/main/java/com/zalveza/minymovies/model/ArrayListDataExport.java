package com.zalveza.minymovies.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable wrapper that carries a list of ExportVideoModel as one object.
 */
public class ArrayListDataExport implements Serializable{
    private ArrayList<ExportVideoModel> floors;

    public ArrayListDataExport(ArrayList<ExportVideoModel> floors) {
        this.floors = floors;
    }

    public ArrayList<ExportVideoModel> getList() {
        return floors;
    }
}
