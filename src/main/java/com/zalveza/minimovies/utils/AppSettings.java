package com.zalveza.minimovies.utils;

import com.zalveza.minimovies.model.CategoryVideoModel;

import java.util.ArrayList;

public class AppSettings {

	/**
	 * Ends with "?" so query parameters are appended directly.
	 */
	public static final String BASE_URL_QUESTION = "http://203.0.113.10/~portal/cmsui/json/contentlist.php?";
	/**
	 * Static and mutable, shared by every screen; null until assigned.
	 */
	public static ArrayList<CategoryVideoModel> SUB_CAT_LIST;

	
	/**
	 * Interface fields are implicitly public static final.
	 */
	public interface SERVICE_URL {
		
		static final String WHAT_TO_WATCH = "http://203.0.113.10/~portal/cmsui/json/popular.php";
		static final String COMEDY = "http://203.0.113.10/~portal/cmsui/json/contentlist.php?name=Comedy&publisher=mini";
		static final String DRAMA = "http://203.0.113.10/~portal/cmsui/json/contentlist.php?name=Drama&publisher=mini";
		/**
		 * The name sent is the server's category name, so DOCUMENTARY sends Documentaries.
		 */
		static final String DOCUMENTARY = "http://203.0.113.10/~portal/cmsui/json/contentlist.php?name=Documentaries&publisher=mini";
		static final String THRILLER = "http://203.0.113.10/~portal/cmsui/json/contentlist.php?name=Thriller&publisher=mini";
		static final String HORROR = "http://203.0.113.10/~portal/cmsui/json/contentlist.php?name=Horror&publisher=mini";
		static final String RELATIONSHIPS = "http://203.0.113.10/~portal/cmsui/json/contentlist.php?name=Relationships&publisher=mini";
		static final String SUB_CAT_LIST = "http://203.0.113.10/~portal/cmsui/json/contentrelatedlist.php";
		static final String REGISTRATION = "http://203.0.113.10/~portal/cmsui/json/userprofile.php";
		static final String LIKE_DISLIKE_VIEWS_COMMENTS = "http://203.0.113.10/~portal/cmsui/json/likedislikejson.php";
		
	}


}
