/*
 * Reports view, like and dislike events for one content item to likedislikejson.php on
 * AppSettings.SERVER and returns the server's reply as a string. The three methods send a GET to
 * the same endpoint and differ only in which query parameters they add. Each reads the body only
 * on status 200, returns "" on any other status or any exception, and disconnects in finally. They
 * block on network I/O, so they must run off the Android main thread, where the thrown exception
 * would be caught and "" returned.
 */
package com.zalveza.minimovies.utils.network;

import android.app.ProgressDialog;
import android.net.Uri;

import com.zalveza.minimovies.utils.AppSettings;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LikeDislikeViewsHttpRequest {

    public static String jsonResponseStringView(String content_id, String view, String user_id, ProgressDialog progressDialog) {

        String jsonString = "";
        HttpURLConnection linkConnection = null;
        try {

            Uri.Builder builder = new Uri.Builder();
            // Builds the URL with the content id, the view value and the user id; only this method
            // sends a user id.
            builder.scheme("http")
                    .encodedAuthority(AppSettings.SERVER)
                    .appendPath("~portal")
                    .appendPath("cmsui")
                    .appendPath("json")
                    .appendPath("likedislikejson.php")
                    .appendQueryParameter("content_id", content_id)
                    .appendQueryParameter("view", view)
                    .appendQueryParameter("user_id", user_id);

            String myUrl = builder.build().toString();

            URL link_url = new URL(myUrl);
            linkConnection = (HttpURLConnection) link_url.openConnection();

            // if response is OK
            if (HttpURLConnection.HTTP_OK == linkConnection.getResponseCode()) {
                InputStream link_in_Stream = linkConnection.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int j;
                while ((j = link_in_Stream.read()) != -1) {
                    baos.write(j);
                }
                byte[] data = baos.toByteArray();
                jsonString = new String(data);

            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (linkConnection != null)
                linkConnection.disconnect();
        }
        return jsonString;


    }

    public static String jsonResponseStringLike(String content_id, String liked, ProgressDialog progressDialog) {

        String jsonString = "";
        HttpURLConnection linkConnection = null;
        try {

            Uri.Builder builder = new Uri.Builder();
            // Same endpoint as the view report, but the parameter is named "liked" and no user id
            // is sent.
            builder.scheme("http")
                    .encodedAuthority(AppSettings.SERVER)
                    .appendPath("~portal")
                    .appendPath("cmsui")
                    .appendPath("json")
                    .appendPath("likedislikejson.php")
                    .appendQueryParameter("content_id", content_id)
                    .appendQueryParameter("liked", liked);

            String myUrl = builder.build().toString();

            URL link_url = new URL(myUrl);
            linkConnection = (HttpURLConnection) link_url.openConnection();

            // if response is OK
            if (HttpURLConnection.HTTP_OK == linkConnection.getResponseCode()) {
                // The body is copied byte by byte until end of stream, then decoded with the
                // platform default charset.
                InputStream link_in_Stream = linkConnection.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int j;
                while ((j = link_in_Stream.read()) != -1) {
                    baos.write(j);
                }
                byte[] data = baos.toByteArray();
                jsonString = new String(data);

            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (linkConnection != null)
                linkConnection.disconnect();
        }
        return jsonString;


    }

    public static String jsonResponseStringDislike(String content_id, String dislike, ProgressDialog progressDialog) {

        String jsonString = "";
        HttpURLConnection linkConnection = null;
        try {

            Uri.Builder builder = new Uri.Builder();
            // Same endpoint again, this time with a "dislike" parameter beside the content id.
            builder.scheme("http")
                    .encodedAuthority(AppSettings.SERVER)
                    .appendPath("~portal")
                    .appendPath("cmsui")
                    .appendPath("json")
                    .appendPath("likedislikejson.php")
                    .appendQueryParameter("content_id", content_id)
                    .appendQueryParameter("dislike", dislike);

            String myUrl = builder.build().toString();

            URL link_url = new URL(myUrl);
            linkConnection = (HttpURLConnection) link_url.openConnection();

            // if response is OK
            if (HttpURLConnection.HTTP_OK == linkConnection.getResponseCode()) {
                InputStream link_in_Stream = linkConnection.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int j;
                while ((j = link_in_Stream.read()) != -1) {
                    baos.write(j);
                }
                byte[] data = baos.toByteArray();
                jsonString = new String(data);

            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            // Disconnects whether the request succeeded or threw; the null check covers a failure
            // before the connection was opened.
            if (linkConnection != null)
                linkConnection.disconnect();
        }
        return jsonString;

    }
}
