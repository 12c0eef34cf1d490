/*
 * Fetches a related-content list over plain HTTP. It builds a GET URL on AppSettings.SERVER from a
 * category id and a Base64 title, reads the whole body and returns it as text. A non-200 status or
 * any exception yields an empty string, which callers treat as no answer.
 */
package com.zalveza.minimovies.utils.network;

import android.app.ProgressDialog;
import android.net.Uri;

import com.zalveza.minimovies.utils.AppSettings;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SubCategoryHttpRequest {

    public static String jsonResponseString(String catList,String catid,String cname,ProgressDialog progressDialog){
        String jsonString = "";
        String myUrl = "";

        HttpURLConnection linkConnection = null;
        try {
            Uri.Builder builder = new Uri.Builder();

            // the title is sent Base64-encoded as the "pname" parameter
            byte[] data = cname.getBytes();
            // Base64.DEFAULT ends its output with a newline, and trim removes it before the value
            // becomes a query parameter. For example, a 3-byte title encodes to 4 characters plus
            // that newline.
            String base64 = Base64.encodeToString(data, Base64.DEFAULT);
            String trimString=base64.trim();
            // appendQueryParameter percent-encodes each value, so Base64 characters such as + and
            // = reach the server intact.
            builder.scheme("http")
                    .encodedAuthority(AppSettings.SERVER)
                    .appendPath("~portal")
                    .appendPath("cmsui")
                    .appendPath("json")
                    .appendPath("contentrelatedlist.php").appendQueryParameter("id", catid)

                    .appendQueryParameter("pname", trimString)
                    .appendQueryParameter("publisher", "mini");
            myUrl = builder.build().toString();

            URL link_url = new URL(myUrl);
            linkConnection = (HttpURLConnection) link_url.openConnection();
            // getResponseCode sends the request. Any status other than 200 skips reading and
            // leaves the result as "".
            int responseCode = linkConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream link_in_Stream = linkConnection.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Copies the body one byte at a time until read returns -1 at the end of the
                // stream.
                while (true) {
                    int j = link_in_Stream.read();
                    if (j == -1) {
                        break;
                    }
                    baos.write(j);
                }
                byte[] responseData = baos.toByteArray();
                // The bytes are decoded with the platform default charset.
                jsonString = new String(responseData);
            }
        } catch (Exception e) {
            // Failures are only printed. No exception can follow the assignment above, so the
            // caller gets "".
            e.printStackTrace();
        } finally {
            if (linkConnection != null) {
                // Runs on success and on failure alike, so the connection is always released.
                linkConnection.disconnect();
            }
        }

        return jsonString;
    }
}
