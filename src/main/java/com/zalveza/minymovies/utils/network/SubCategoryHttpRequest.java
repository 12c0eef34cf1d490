/*
 * Fetches the related-content list for a category and a video title as JSON, encoding the title in
 * Base64 before putting it in the query string. It builds the URL, sends a GET, reads the body
 * only on status 200 and returns "" on any other status or error.
 */
package com.zalveza.minymovies.utils.network;

import android.app.ProgressDialog;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SubCategoryHttpRequest {

    public static String jsonResponseString(String url, String category_id, String video_name, ProgressDialog progressDialog) {
        String jsonString = "";
        HttpURLConnection linkConnection = null;

        try {
            Uri.Builder builder = new Uri.Builder();

            // Base64.DEFAULT wraps lines and ends the output with a newline, which trim strips, so
            // "Hi" encodes to "SGk=\n" and is sent as SGk%3D after percent-encoding. Titles longer
            // than 57 bytes keep their inner line breaks, and the title bytes use the platform
            // default charset.
            String toEncode = Base64.encodeToString(video_name.getBytes(), Base64.DEFAULT);
            String newBase64String = toEncode.trim();



            // publisher is always the fixed value mini, and category_id is sent unchanged as id.
            builder.scheme("http")
                    .authority("203.0.113.10")
                    .appendPath("~portal")
                    .appendPath("cmsui")
                    .appendPath("json")
                    .appendPath("contentrelatedlist.php")
                    .appendQueryParameter("id", category_id)
                    .appendQueryParameter("pname", newBase64String)
                    .appendQueryParameter("publisher", "mini");

            String myUrl = builder.build().toString();
            URL link_url = new URL(myUrl);
            linkConnection = (HttpURLConnection) link_url.openConnection();

            // Reading the status sends the request.
            int responseCode = linkConnection.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream link_in_Stream = linkConnection.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int bytesRead;
                while ((bytesRead = link_in_Stream.read()) != -1) {
                    baos.write(bytesRead);
                }

                byte[] data = baos.toByteArray();
                jsonString = new String(data);

            }
        } catch (Exception e) {
            // Any failure, including a null video_name at getBytes, is printed and ends with ""
            // being returned.
            e.printStackTrace();
        } finally {
            if (linkConnection != null) {
                linkConnection.disconnect();
            }
        }

        return jsonString;
    }

}
