/*
 * Holds one list of CategoryVideoModel; the setter stores the reference given and the getter
 * returns it, null until set.
 */
package com.zalveza.minimovies.model;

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
