/*
 * Holds a list of CategoryVideoModel records behind a getter and setter; the list is stored and
 * returned by reference, not copied.
 */
package com.zalveza.minymovies.model;

import java.util.ArrayList;

public class SubCatListModel {


    private ArrayList<CategoryVideoModel> friendList;

    public ArrayList<CategoryVideoModel> getFriendList() {
        return friendList;
    }

    public void setFriendList(ArrayList<CategoryVideoModel> friendList) {
        this.friendList = friendList;
    }
}
