/*
 * Sends registration details, and later an OTP check, to the server as GET query strings and
 * returns the raw JSON reply. jsonResponseString sends location, name, number, gender and birth
 * date to userprofile.php, and validateOTPJsonResponseString sends a number and an OTP to
 * checkotp.php. Both build the URL with Uri.Builder, read the body only on status 200, return ""
 * on any other status or exception, and disconnect in finally.
 */
package com.zalveza.minimovies.utils.network;

import android.app.ProgressDialog;
import android.net.Uri;

import com.zalveza.minimovies.utils.AppSettings;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RegisterHttpRequest {
    public static String jsonResponseString( String latitude, String longitude,
                                             String name, String msisdn, String dob, String gender, ProgressDialog progressDialog) {
        String jsonString = "";
        HttpURLConnection linkConnection = null;
        try {

            Uri.Builder builder = new Uri.Builder();
            // Every value passed to appendQueryParameter is percent-encoded, so a name "A B" is
            // sent as name=A%20B.
            builder.scheme("http")
                    .encodedAuthority(AppSettings.SERVER)
                    .appendPath("~portal")
                    .appendPath("cmsui")
                    .appendPath("json")
                    .appendPath("userprofile.php")
                    .appendQueryParameter("lat", latitude)
                    .appendQueryParameter("long", longitude)
                    .appendQueryParameter("name", name)
                    .appendQueryParameter("msisdn", "91"+msisdn)
                    .appendQueryParameter("gender", gender)
                    .appendQueryParameter("dob", dob);

            String myUrl = builder.build().toString();

            URL link_url = new URL(myUrl);
            linkConnection = (HttpURLConnection) link_url.openConnection();

            // if response is OK
            if (HttpURLConnection.HTTP_OK == linkConnection.getResponseCode()) {
                // Body is read byte by byte into memory and decoded with the platform default
                // charset.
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

    public static String validateOTPJsonResponseString(String otp, String msnid, ProgressDialog progressDialog) {

        String jsonString = "";
        HttpURLConnection linkConnection = null;
        try {

            Uri.Builder builder = new Uri.Builder();
            builder.scheme("http")
                    .encodedAuthority(AppSettings.SERVER)
                    .appendPath("~portal")
                    .appendPath("cmsui")
                    .appendPath("json")
                    .appendPath("checkotp.php")
                    .appendQueryParameter("msisdn", msnid)
                    .appendQueryParameter("otp", otp);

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
