package com.zalveza.minimovies.utils.network;

import android.app.ProgressDialog;
import android.net.Uri;

import com.zalveza.minimovies.utils.AppSettings;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CategoryHttpRequest {
    public static String getJSONString(String urllink) {
        String jsonString = "";
        HttpURLConnection linkConnection = null;
        try {

            URL link_url = new URL(urllink);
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

    public static String jsonResponseStringPopularRecommended(String msisdn, ProgressDialog progressDialog) {
        String jsonString = "";
        HttpURLConnection linkConnection = null;
        try {

            Uri.Builder builder = new Uri.Builder();
            builder.scheme("http")
                    .encodedAuthority(AppSettings.SERVER)
                    .appendPath("~portal")
                    .appendPath("cmsui")
                    .appendPath("json")
                    .appendPath("popular.php")
                    .appendQueryParameter("msisdn", msisdn.trim());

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

    public static String jsonResponseSearch(String text, ProgressDialog progressDialog) {
        String jsonString = "";
        HttpURLConnection linkConnection = null;
        try {

            Uri.Builder builder = new Uri.Builder();
            builder.scheme("http")
                    .authority(AppSettings.SERVER)
                    .appendPath("~portal")
                    .appendPath("cmsui")
                    .appendPath("json")
                    .appendPath("searchresult.php")
                    .appendQueryParameter("name", text.trim());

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

}
