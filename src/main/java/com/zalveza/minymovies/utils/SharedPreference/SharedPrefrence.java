/*
 * Static helpers for a single private SharedPreferences file named MiniMovies, all reached through
 * the Context held by Global. Each save method writes one key and calls commit, which writes to
 * storage synchronously before returning. Each read method returns a default when the key is
 * absent. The subcategory list is stored as one Gson JSON string. These methods need Global's
 * Context to be set first.
 */
package com.zalveza.minymovies.utils.SharedPreference;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zalveza.minymovies.model.SubCatListModel;
import com.zalveza.minymovies.utils.Global;

public class SharedPrefrence {

    public static final String PREF_USER_INFO = "MiniMovies";

    public interface PREF_KEYS {
        /**
         * The stored key text is RENEWALE_OR_NEW, which differs from the constant name; changing
         * it would leave values saved under the old key unread.
         */
        public static final String RENEWAL_OR_NEW = "RENEWALE_OR_NEW";
        public static final String IS_FIRST_TIME = "IS_FIRST_TIME";
        public static final String CATEGORY_LIST = "CATEGORY_LIST";
        public static final String USER_ID = "USER_ID";
        public static final String MSN_ID = "MSN_ID";
        public static final String USER_NAME = "USER_NAME";
    }

    /**
     * Takes a boxed Boolean, so passing null throws when it is unboxed for putBoolean.
     */
    public static void saveIsFirstTime(Boolean isFirstTime) {

        SharedPreferences mPreference;
        SharedPreferences.Editor mEditor;

        mPreference = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        mEditor = mPreference.edit();

        mEditor.putBoolean(PREF_KEYS.IS_FIRST_TIME, isFirstTime);
        mEditor.commit();
    }

    public static boolean getIsFirstTime() {
        SharedPreferences mPreference;

        mPreference = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        // Defaults to true, so the flag reads as true until saveIsFirstTime(false) has run.
        return mPreference.getBoolean(PREF_KEYS.IS_FIRST_TIME, true);
    }

    public static void saveModeOfUser(String renewaleOrNew) {

        SharedPreferences mPreference;
        SharedPreferences.Editor mEditor;

        mPreference = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        mEditor = mPreference.edit();

        mEditor.putString(PREF_KEYS.RENEWAL_OR_NEW, renewaleOrNew);
        mEditor.commit();
    }

    public static String getModeOfUser() {
        String renewaleOrNew;

        SharedPreferences mPreference = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);

        // A missing key yields the empty-string default rather than null, because saving null
        // through putString removes the key.
        renewaleOrNew = mPreference.getString(PREF_KEYS.RENEWAL_OR_NEW, "");

        if (renewaleOrNew.length() <= 0) {
            renewaleOrNew = "";
        }
        return renewaleOrNew;

    }

    /**
     * Serialises the whole model with Gson into one string under CATEGORY_LIST, replacing any
     * earlier list.
     */
    public static void setSubCatList(SubCatListModel pList) {

        SharedPreferences mPreference;

        mPreference = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPreference.edit();

        Gson gson = new Gson();
        String jsonCatSubList = gson.toJson(pList, SubCatListModel.class);
        editor.putString(PREF_KEYS.CATEGORY_LIST, jsonCatSubList);
        editor.commit();
    }

    public static SubCatListModel getSubCat() {

        String jsonCatSubList;
        SharedPreferences sharedPreferences = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        // NO_ITEM is the marker for "never saved"; the comparison below ignores case, so it
        // matches the differently capitalised No_ITEM literal.
        jsonCatSubList = sharedPreferences.getString(PREF_KEYS.CATEGORY_LIST, "NO_ITEM");
        SubCatListModel listModel = new SubCatListModel();
        // When nothing is stored, a fresh empty model is returned; if null was saved, the stored
        // text is "null" and Gson returns null.
        if (!jsonCatSubList.equalsIgnoreCase("No_ITEM")) {
            Gson gson = new Gson();
            listModel = gson.fromJson(jsonCatSubList, SubCatListModel.class);
        }
        return listModel;
    }

    /**
     * Stores the user id as given and overwrites any previous value.
     */
    public static void saveUserId(String userId) {

        SharedPreferences mPreference;
        SharedPreferences.Editor mEditor;

        mPreference = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        mEditor = mPreference.edit();

        mEditor.putString(PREF_KEYS.USER_ID, userId);
        mEditor.commit();
    }

    /**
     * Returns an empty string rather than null when no id has been saved.
     */
    public static String getUserId() {
        String userID;
        SharedPreferences mPreference;

        mPreference = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        userID = mPreference.getString(PREF_KEYS.USER_ID, "");

        if (userID.length() <= 0) {
            userID = "";
        }
        return userID;
    }


    /**
     * Stores the user name under USER_NAME and overwrites any previous value.
     */
    public static void saveUserName(String userName) {

        SharedPreferences mPreference;
        SharedPreferences.Editor mEditor;

        mPreference = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        mEditor = mPreference.edit();

        mEditor.putString(PREF_KEYS.USER_NAME, userName);
        mEditor.commit();
    }

    /**
     * An unsaved name reads as an empty string, so callers can test the length without a null
     * check.
     */
    public static String getUserName() {
        String userName;

        SharedPreferences mPreference = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);

        userName = mPreference.getString(PREF_KEYS.USER_NAME, "");

        if (userName.length() <= 0) {
            userName = "";
        }
        return userName;

    }


    /**
     * Stores the id under the MSN_ID key and overwrites any previous value.
     */
    public static void saveMsnId(String msnId) {

        SharedPreferences mPreference;
        SharedPreferences.Editor mEditor;

        mPreference = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        mEditor = mPreference.edit();

        mEditor.putString(PREF_KEYS.MSN_ID, msnId);
        mEditor.commit();
    }

    /**
     * Falls back to an empty string when the MSN_ID key is absent.
     */
    public static String getMsnId() {
        String msnID;
        SharedPreferences mPreference;

        mPreference = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        msnID = mPreference.getString(PREF_KEYS.MSN_ID, "");

        if (msnID.length() <= 0) {
            msnID = "";
        }
        return msnID;
    }
}
