/*
 * Persists a few user and app values in one private SharedPreferences file named by
 * PREF_USER_INFO, opened through the application context that Global supplies. Each save method
 * opens that file, writes one key through an Editor and commits it synchronously, so a read made
 * right after a save sees the new value. Each getter reopens the same file and falls back to a
 * default when the key is absent: true for the first-run flag, an empty string for the text values
 * and an empty SubCatListModel for the category list. The category list is stored as a single Gson
 * JSON string and parsed back on read.
 */
package com.zalveza.minimovies.utils.SharedPreference;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zalveza.minimovies.model.SubCatListModel;
import com.zalveza.minimovies.utils.Global;

public class SharedPrefrence {

    public static final String PREF_USER_INFO = "MiniMovies";

    /**
     * Key strings under which the values are stored; renaming one makes values saved under the old
     * string unreachable by the getters, since they look up only the current name.
     */
    public interface PREF_KEYS {
        String IS_FIRST_TIME = "IS_FIRST_TIME";
        String RENEWAL_OR_NEW = "RENEWALE_OR_NEW";
        String CATEGORY_LIST = "CATEGORY_LIST";
        String USER_ID = "USER_ID";
        String USER_NAME = "USER_NAME";
        String MSN_ID = "MSN_ID";
    }

    public static void saveIsFirstTime(Boolean value) {
        SharedPreferences info = Global.getMyApplicationContext().getSharedPreferences(
                PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = info.edit();
        editor.putBoolean(PREF_KEYS.IS_FIRST_TIME, value);
        // commit writes to disk before returning and reports success as a boolean, which is not
        // checked here.
        editor.commit();
    }

    public static boolean getIsFirstTime() {

        SharedPreferences sp = Global.getMyApplicationContext()
                .getSharedPreferences(PREF_USER_INFO,
                        Context.MODE_PRIVATE);
        // Defaults to true, so a fresh install reports a first run until saveIsFirstTime(false)
        // has been stored.
        return sp.getBoolean(PREF_KEYS.IS_FIRST_TIME,
                true);
    }

    public static void saveModeOfUser(String renewaleOrNew) {

        SharedPreferences info = Global.getMyApplicationContext().getSharedPreferences(
                PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = info.edit();
        // Overwrites any earlier mode; only the latest string is kept under RENEWAL_OR_NEW.
        editor.putString(PREF_KEYS.RENEWAL_OR_NEW, renewaleOrNew);
        editor.commit();
    }

    public static String getModeOfUser() {

        SharedPreferences sp = Global.getMyApplicationContext()
                .getSharedPreferences(PREF_USER_INFO,
                        Context.MODE_PRIVATE);
        String mode = sp.getString(
                PREF_KEYS.RENEWAL_OR_NEW, "");
        // The length check maps an empty stored value to the same empty string, so callers get ""
        // both when no mode was ever saved and when an empty one was.
        int len = mode.length();
        if (len <= 0) {
            mode = "";
        }
        return mode;
    }

    public static void setSubCatList(SubCatListModel pList) {
        SharedPreferences info = Global.getMyApplicationContext().getSharedPreferences(
                PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = info.edit();
        Gson gson = new Gson();
        // Gson turns the whole SubCatListModel, nested fields included, into one JSON string; each
        // call replaces the previously stored list entirely rather than merging with it.
        String string = gson.toJson(pList, SubCatListModel.class).toString();
        editor.putString(PREF_KEYS.CATEGORY_LIST, string);
        editor.commit();

    }

    public static SubCatListModel getSubCat() {
        SharedPreferences sp = Global.getMyApplicationContext()
                .getSharedPreferences(PREF_USER_INFO,
                        Context.MODE_PRIVATE);
        // "NO_ITEM" marks a missing key; the check below compares case-insensitively against
        // "No_ITEM", so a missing key skips parsing and the freshly built empty model is returned.
        String string = sp.getString(PREF_KEYS.CATEGORY_LIST,
                "NO_ITEM");

        SubCatListModel listModel = new SubCatListModel();

        if (!string.equalsIgnoreCase("No_ITEM")) {

            Gson gson = new Gson();
            // Stored text that is not valid JSON for SubCatListModel makes Gson throw here, and
            // this method does not catch it.
            listModel = gson.fromJson(string, SubCatListModel.class);

        }

        return listModel;
    }

    /**
     * @param userId mean User Id
     * @Brief Save User Id into shared Preference
     */
    public static void saveUserId(String userId) {

        SharedPreferences info = Global.getMyApplicationContext().getSharedPreferences(
                PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = info.edit();

        // One user id is kept at a time; a later save replaces the earlier one.
        editor.putString(PREF_KEYS.USER_ID, userId);

        editor.commit();

    }

    /**
     * @return String mean getUserId
     * @breif return user id
     */
    public static String getUserId() {

        SharedPreferences sp = Global.getMyApplicationContext()
                .getSharedPreferences(PREF_USER_INFO,
                        Context.MODE_PRIVATE);
        // Falls back to "" when no id has been saved, so callers can test for an empty string to
        // detect the unregistered state.
        String userID = sp.getString(
                PREF_KEYS.USER_ID, "");
        int len = userID.length();
        if (len <= 0) {
            userID = "";
        }
        return userID;
    }

    /**
     * @param userName mean User Name
     * @brief Save User Name into share preference
     */
    public static void saveUserName(String userName) {

        SharedPreferences info = Global.getMyApplicationContext().getSharedPreferences(
                PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = info.edit();

        // Stored under USER_NAME, overwriting any earlier name.
        editor.putString(PREF_KEYS.USER_NAME, userName);

        editor.commit();

    }

    /**
     * @return String mean getUserName
     * @breif return user Name
     */
    public static String getUserName() {

        SharedPreferences sp = Global.getMyApplicationContext()
                .getSharedPreferences(PREF_USER_INFO,
                        Context.MODE_PRIVATE);
        // Returns "" when no name has been stored.
        String user_name = sp.getString(
                PREF_KEYS.USER_NAME, "");
        int len = user_name.length();
        if (len <= 0) {
            user_name = "";
        }
        return user_name;
    }

    /**
     * @param msnId mean User msnId
     * @brief Save user msnId into share preference
     */
    public static void saveMsnId(String msnId) {

        SharedPreferences info = Global.getMyApplicationContext().getSharedPreferences(
                PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = info.edit();

        // Stored under MSN_ID; a later save replaces the earlier value.
        editor.putString(PREF_KEYS.MSN_ID, msnId);

        editor.commit();

    }

    /**
     * @return String mean getMsnID
     * @brief return user MSN ID
     */
    public static String getMsnId() {

        SharedPreferences sp = Global.getMyApplicationContext()
                .getSharedPreferences(PREF_USER_INFO,
                        Context.MODE_PRIVATE);
        // Returns "" when no MSN id has been stored.
        String msn_id = sp.getString(
                PREF_KEYS.MSN_ID, "");
        int len = msn_id.length();
        if (len <= 0) {
            msn_id = "";
        }
        return msn_id;
    }

}
