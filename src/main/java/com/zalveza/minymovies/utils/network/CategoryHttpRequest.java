/*
 * Fetches JSON text over HTTP GET and returns it as a String. The URL comes either from the caller
 * or, for the popular list and for search, is built for a fixed host. Each method opens an
 * HttpURLConnection and reads the whole body only when the status is 200, then disconnects in a
 * finally block. Every failure is caught and printed, so callers get an empty string instead of an
 * exception and must treat "" as no data. The calls block the calling thread until the body is
 * read, and Android rejects network calls made on the main thread.
 */
package com.zalveza.minymovies.utils.network;

import android.app.ProgressDialog;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CategoryHttpRequest {

    /**
     * Returns the body of url when the server answers 200, and otherwise the empty string set
     * here; a malformed url or an I/O error is caught below with the same result.
     */
    public static String getJSONString(String url) {
        String jsonString = "";
        HttpURLConnection linkConnection = null;

        try {
            URL link_url = new URL(url);
            linkConnection = (HttpURLConnection) link_url.openConnection();

            // getResponseCode sends the request and waits for the status; any status other than
            // 200, such as 404 or 500, leaves jsonString empty and the error body unread.
            if (linkConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                InputStream link_in_Stream = linkConnection.getInputStream();

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int bytesRead;
                // Reads one byte at a time from the unbuffered stream until read returns -1 at the
                // end of the body, so every byte costs a separate read call.
                while ((bytesRead = link_in_Stream.read()) != -1) {
                    baos.write(bytesRead);
                }

                byte[] data = baos.toByteArray();
                // Decodes with the platform default charset, so the server's bytes must be in that
                // encoding to come out intact.
                jsonString = new String(data);

            }
        } catch (Exception e) {
            // Only the stack trace is logged; the method still returns jsonString, which is ""
            // because it is assigned only after the full body has been read.
            e.printStackTrace();
        } finally {
            if (linkConnection != null) {
                // Runs on success and failure alike to release the connection; the null check
                // covers a failure that happens before openConnection returned.
                linkConnection.disconnect();
            }
        }
        return jsonString;
    }

    ///////////// POPULAR AND RECOMMEDED GET JSON VIA HTTP ////////////
    public static String jsonResponseStringPopularRecommended(String msisdn, ProgressDialog progressDialog) {
        String jsonString = "";
        HttpURLConnection linkConnection = null;

        try {
            Uri.Builder builder = new Uri.Builder();
            builder.scheme("http")
                    .authority("203.0.113.10")
                    .appendPath("~portal")
                    .appendPath("cmsui")
                    .appendPath("json")
                    .appendPath("popular.php")
                    .appendQueryParameter("msisdn", msisdn.trim());

            String myUrl = builder.build().toString();

            URL link_url = new URL(myUrl);
            linkConnection = (HttpURLConnection) link_url.openConnection();

            if (linkConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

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
            e.printStackTrace();
        } finally {
            if (linkConnection != null) {
                linkConnection.disconnect();
            }
        }
        return jsonString;
    }

    /////////////// SEARCH DATA VIA HTTP /////////////////////
    public static String jsonResponseSearch(String text, ProgressDialog progressDialog) {
        String jsonString = "";
        HttpURLConnection linkConnection = null;

        try {
            Uri.Builder builder = new Uri.Builder();
            // Uses the same host and path prefix as the popular request but ends in
            // searchresult.php, with the trimmed search text as name. Spaces inside the text are
            // kept and percent-encoded, so " top films " is sent as name=top%20films.
            builder.scheme("http")

                    .authority("203.0.113.10")
                    .appendPath("~portal")
                    .appendPath("cmsui")
                    .appendPath("json")
                    .appendPath("searchresult.php")
                    .appendQueryParameter("name", text.trim());

            String myUrl = builder.build().toString();

            URL link_url = new URL(myUrl);
            linkConnection = (HttpURLConnection) link_url.openConnection();

            if (linkConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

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
            e.printStackTrace();
        } finally {
            if (linkConnection != null) {
                linkConnection.disconnect();
            }
        }
        return jsonString;
    }
}
