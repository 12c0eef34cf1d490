/*
 * Launches RegistrationActivity and drives its form, covering name, mobile, gender, date of birth,
 * the OTP step and the Home and Back buttons. Checks cover which containers are visible, the
 * latest toast, the user id and name saved in SharedPrefrence, and the next started activity.
 * Mobiles are typed as ten digits but stored with a 91 prefix, and that prefixed form is also the
 * key passed to server.otpFor. Some tests prepare the server by calling its endpoints directly, or
 * send all HTTP to a closed port to force a failed request.
 */
package com.zalveza.minimovies;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.zalveza.minimovies.utils.SharedPreference.SharedPrefrence;
import com.zalveza.minimovies.utils.custom_work.InstantAutoCompleteText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registration, OTP, and Home and Back before registering, from the launcher, against the stand-in server.
 */
public class RegistrationActivityTest extends AppTest {

    @Test
    public void newUserRegistersConfirmsOtpAndNextLaunchGoesHome() {
        RegistrationActivity activity = launch(RegistrationActivity.class);
        // Fields are set directly, skipping the gender popup and date picker that another test
        // covers.
        fill(activity, "Asha", "9606000001", "Female", "05-Mar-1990");
        sendProfile(activity);
        // Sending the profile swaps the send container for the OTP confirm container.
        waitUntil("OTP form", () -> shown(activity, R.id.ll_sendOTP_confirm_container));
        assertFalse(shown(activity, R.id.ll_sendOTP_container));

        // Enters the OTP the server issued for the 91-prefixed number.
        text(activity, R.id.et_enterOTP).setText(server.otpFor("919606000001"));
        activity.findViewById(R.id.btn_submit).performClick();
        // The stored id is the typed number with 91 in front: 9606000001 becomes 919606000001.
        waitUntil("home", () -> "919606000001".equals(SharedPrefrence.getUserId()));
        idle();
        assertEquals("Asha", SharedPrefrence.getUserName());
        assertEquals("Welcome Asha, you are registered", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With a user id now stored, MainActivity must launch on its own.
        launch(MainActivity.class);
    }

    @Test
    public void pickersAndLocationLabelFillTheForm() {
        // Permissions and a simulated GPS fix are set before launch, so the location label has a
        // position to show.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.97);
        fix.setLongitude(77.59);
        fix.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(fix);
        RegistrationActivity activity = launch(RegistrationActivity.class);

        InstantAutoCompleteText gender = (InstantAutoCompleteText) activity.findViewById(R.id.et_gender);
        gender.performClick();
        idle();
        assertTrue(gender.isPopupShowing());
        // The gender popup offers exactly three choices.
        assertEquals(3, gender.getAdapter().getCount());
        assertEquals("Male Female Transgender", gender.getAdapter().getItem(0) + " "
                + gender.getAdapter().getItem(1) + " " + gender.getAdapter().getItem(2));
        // Selecting index 2 and completing writes that item, Transgender, into the field.
        gender.setListSelection(2);
        gender.performCompletion();
        assertEquals("Transgender", gender.getText().toString());

        activity.findViewById(R.id.et_dob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 2 is March and the field shows 05-Mar-1990.
        picker.updateDate(1990, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("05-Mar-1990", text(activity, R.id.et_dob).getText().toString());

        activity.findViewById(R.id.tv_location).performClick();
        // The label puts latitude and longitude on two lines.
        assertEquals("Latitude :12.97\nLongitude :77.59", text(activity, R.id.tv_location).getText().toString());
    }

    @Test
    public void homeNeedsRegistrationAndBackAsksBeforeLeaving() {
        RegistrationActivity activity = launch(RegistrationActivity.class);
        // Home before registering only shows a toast; no activity is started.
        activity.findViewById(R.id.btn_home).performClick();
        assertEquals("Please Register First", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Back first asks for confirmation; the activity finishes only after the negative button.
        activity.findViewById(R.id.iv_back).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyFieldsAreReportedInOrderThenTheMobileLength() {
        RegistrationActivity activity = launch(RegistrationActivity.class);
        // Each press reports only the first empty field, in the order name, mobile, gender, date
        // of birth.
        expectToast(activity, "Please Fill Name \n");
        text(activity, R.id.et_name).setText("Ravi");
        expectToast(activity, "Please Fill Mobile No \n");
        // Nine digits on purpose, so that once every field is filled the length check is what
        // fails.
        text(activity, R.id.et_mobile_no).setText("960600000");
        expectToast(activity, "Please Fill Gender \n");
        text(activity, R.id.et_gender).setText("Male");
        expectToast(activity, "Please Select DOB \n");
        text(activity, R.id.et_dob).setText("01-Jan-1985");
        expectToast(activity, "Mobile No Length Should be 10");
        assertFalse(shown(activity, R.id.ll_sendOTP_confirm_container));
    }

    @Test
    public void shortOrWrongOtpKeepsTheUserOnTheOtpForm() {
        RegistrationActivity activity = launch(RegistrationActivity.class);
        fill(activity, "Meena", "9606000002", "Female", "12-Dec-1992");
        sendProfile(activity);
        waitUntil("OTP form", () -> shown(activity, R.id.ll_sendOTP_confirm_container));

        // Four digits are rejected at once, since the toast is read straight after the click with
        // no wait.
        text(activity, R.id.et_enterOTP).setText("1234");
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please fill a valid OTP", ShadowToast.getTextOfLatestToast());

        String otp = server.otpFor("919606000002");
        // Picks a five-digit code that differs from the issued one: if 11111 was issued, 22222 is
        // sent.
        text(activity, R.id.et_enterOTP).setText(otp.equals("11111") ? "22222" : "11111");
        activity.findViewById(R.id.btn_submit).performClick();
        waitUntil("server's message",
                () -> "Invalid OTP, please try again".equals(ShadowToast.getTextOfLatestToast()));
        // No user id is saved after a wrong OTP, so it reads as an empty string.
        assertEquals("", SharedPrefrence.getUserId());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void numberConfirmedBeforeIsStoredAndGoesHome() throws IOException {
        // Registers and confirms the number on the server first, so sending the profile takes the
        // already-registered path and skips the OTP form.
        confirmOnServer("9606000003", "Kiran");
        RegistrationActivity activity = launch(RegistrationActivity.class);
        fill(activity, "Kiran", "9606000003", "Male", "20-Jul-1988");
        sendProfile(activity);
        waitUntil("user stored", () -> "919606000003".equals(SharedPrefrence.getUserId()));
        idle();
        assertEquals("Kiran", SharedPrefrence.getUserName());
        assertEquals("Kiran already registered", ShadowToast.getTextOfLatestToast());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertFalse(shown(activity, R.id.ll_sendOTP_confirm_container));
    }

    @Test
    public void withoutConnectionTheRequestFailsAsSlowInternet() throws IOException {
        int closedPort;
        // Binding port 0 takes a free port, and closing the socket leaves nothing listening on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        final Proxy deadProxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", closedPort));
        ProxySelector previous = ProxySelector.getDefault();
        // Every URI is routed through an HTTP proxy on that closed port, so each connection is
        // refused. connectFailed does nothing, so no other route is tried.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(deadProxy);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        try {
            // The device also reports no active network.
            shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            RegistrationActivity activity = launch(RegistrationActivity.class);
            fill(activity, "Dev", "9606000004", "Male", "02-Feb-1990");
            sendProfile(activity);
            waitUntil("slow connection message",
                    () -> "Internet Connection Is Slow".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(shown(activity, R.id.ll_sendOTP_confirm_container));
            // The request never reached the server, so no OTP exists for the number.
            assertNull(server.otpFor("919606000004"));
        } finally {
            // The default selector is restored even on failure, so later tests can reach the
            // server.
            ProxySelector.setDefault(previous);
        }
    }

    private static TextView text(RegistrationActivity activity, int id) {
        return (TextView) activity.findViewById(id);
    }

    private static boolean shown(RegistrationActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void fill(RegistrationActivity activity, String name, String mobile, String gender, String dob) {
        text(activity, R.id.et_name).setText(name);
        text(activity, R.id.et_mobile_no).setText(mobile);
        text(activity, R.id.et_gender).setText(gender);
        text(activity, R.id.et_dob).setText(dob);
    }

    private static void sendProfile(RegistrationActivity activity) {
        activity.findViewById(R.id.btn_otp_validation).performClick();
    }

    private static void expectToast(RegistrationActivity activity, String message) {
        sendProfile(activity);
        // The toast is read right after the click, so validation must show it without waiting.
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** A number a user confirmed earlier (say, on another phone): its profile and OTP sent straight to the server. */
    private static void confirmOnServer(String mobile, String name) throws IOException {
        // The base path shared by the profile and OTP endpoints.
        String base = "http://" + server.address() + "/~portal/cmsui/json/";
        get(base + "userprofile.php?msisdn=91" + mobile + "&name=" + name);
        get(base + "checkotp.php?msisdn=91" + mobile + "&otp=" + server.otpFor("91" + mobile));
    }

    /**
     * The body is read and thrown away; only the server's change of state matters, and IOException
     * reaches the caller.
     */
    private static void get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            in.readAllBytes();
        }
    }
}
