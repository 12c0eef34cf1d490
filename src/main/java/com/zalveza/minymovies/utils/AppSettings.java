/*
 * Holds app-wide constants and one shared mutable list: the content service endpoints, with the
 * category feeds built from one query-string base.
 */
package com.zalveza.minymovies.utils;

import com.zalveza.minymovies.model.CategoryVideoModel;

import java.util.ArrayList;

public class AppSettings {

    /**
     * Static and mutable, so every reader shares the same list; it is a separate field from the
     * SUB_CAT_LIST endpoint string inside SERVICE_URL.
     */
    public static ArrayList<CategoryVideoModel> SUB_CAT_LIST;

    /**
     * Ends in a question mark so the category constants below only append their query parameters.
     */
    public static final String BASE_URL_QUESTION = "http://203.0.113.10/~portal/cmsui/json/contentlist.php?";

    public interface SERVICE_URL {
        public static final String WHAT_TO_WATCH = "http://203.0.113.10/~portal/cmsui/json/popular.php";
        public static final String SUB_CAT_LIST = "http://203.0.113.10/~portal/cmsui/json/contentrelatedlist.php";
        /**
         * For example, COMEDY is the base followed by name=Comedy&publisher=mini, so it differs
         * from the other categories only in the name value.
         */
        public static final String COMEDY = BASE_URL_QUESTION + "name=Comedy&publisher=mini";
        public static final String THRILLER = BASE_URL_QUESTION + "name=Thriller&publisher=mini";
        public static final String HORROR = BASE_URL_QUESTION + "name=Horror&publisher=mini";
        public static final String DRAMA = BASE_URL_QUESTION + "name=Drama&publisher=mini";
        public static final String RELATIONSHIPS = BASE_URL_QUESTION + "name=Relationships&publisher=mini";
        public static final String DOCUMENTARY = BASE_URL_QUESTION + "name=Documentaries&publisher=mini";

        public static final String LIKE_DISLIKE_VIEWS_COMMENTS = "http://203.0.113.10/~portal/cmsui/json/likedislikejson.php";

        public static final String REGISTRATION = "http://203.0.113.10/~portal/cmsui/json/userprofile.php";

    }
}
