/*
 * Holds constants the app shares: request URLs built from SERVER, plus one static mutable list of
 * category videos. All URL strings are computed once, when the class and its nested interface
 * initialize.
 */
package com.zalveza.minimovies.utils;

import com.zalveza.minimovies.model.CategoryVideoModel;

import java.util.ArrayList;

public class AppSettings {

	/**
	 * The content server's address (host[:port]): the system property minimovies.server, read
	 * once, else the address the app was built for. Every request URL is built from it.
	 */
	public static final String SERVER = System.getProperty("minimovies.server", "203.0.113.10");

	/**
	 * Ends in a question mark, so callers append query parameters directly.
	 */
	public static final String BASE_URL_QUESTION = "http://" + SERVER + "/~portal/cmsui/json/contentlist.php?";
	/**
	 * Shared, mutable and null until some code assigns it; not the same as
	 * SERVICE_URL.SUB_CAT_LIST, which is a URL string.
	 */
	public static ArrayList<CategoryVideoModel> SUB_CAT_LIST;

	
	/**
	 * Interface fields are implicitly public static final; the six category entries differ only in
	 * the name parameter.
	 */
	public interface SERVICE_URL {
		
		static final String WHAT_TO_WATCH = "http://" + SERVER + "/~portal/cmsui/json/popular.php";
		static final String COMEDY = "http://" + SERVER + "/~portal/cmsui/json/contentlist.php?name=Comedy&publisher=mini";
		static final String DRAMA = "http://" + SERVER + "/~portal/cmsui/json/contentlist.php?name=Drama&publisher=mini";
		static final String DOCUMENTARY = "http://" + SERVER + "/~portal/cmsui/json/contentlist.php?name=Documentaries&publisher=mini";
		static final String THRILLER = "http://" + SERVER + "/~portal/cmsui/json/contentlist.php?name=Thriller&publisher=mini";
		static final String HORROR = "http://" + SERVER + "/~portal/cmsui/json/contentlist.php?name=Horror&publisher=mini";
		static final String RELATIONSHIPS = "http://" + SERVER + "/~portal/cmsui/json/contentlist.php?name=Relationships&publisher=mini";
		static final String SUB_CAT_LIST = "http://" + SERVER + "/~portal/cmsui/json/contentrelatedlist.php";
		static final String REGISTRATION = "http://" + SERVER + "/~portal/cmsui/json/userprofile.php";
		static final String LIKE_DISLIKE_VIEWS_COMMENTS = "http://" + SERVER + "/~portal/cmsui/json/likedislikejson.php";
		
	}


}
