/*
 * Registers a user in two network steps and keeps the results in SharedPrefrence. The OTP button
 * validates the form, then RegisterOperation posts the fields with the current LocationDetector
 * coordinates. A NEW_USER reply stores the MSISDN as the msn id and reveals the OTP entry, while
 * an ALREADY reply stores the name and user id and heads home. Submit sends a five-character OTP
 * with that msn id through ValidateOTP, and STATUS TRUE saves the user id and name and opens
 * MainActivity on a cleared task. Location tracking runs from onResume until onPause or onStop.
 */
package com.zalveza.minimovies;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalveza.minimovies.utils.MiniMoviesToast;
import com.zalveza.minimovies.utils.SharedPreference.SharedPrefrence;
import com.zalveza.minimovies.utils.custom_work.InstantAutoCompleteText;
import com.zalveza.minimovies.utils.network.RegisterHttpRequest;
import com.zalveza.minimovies.utils.network.location.LocationDetector;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationActivity extends Activity implements View.OnClickListener, LocationDetector.ManishLocationChangeListener {

    private DatePickerDialog datePickerDialog;
    private SimpleDateFormat simpleDateFormat;
    /**
     * Holds the message of the most recent failed check in checkValidation; it is written only on
     * failure and shown only when validation fails.
     */
    private String validationError;
    /**
     * Carries the validation result across checkValidation calls, which only ever set it to false;
     * onClick resets it to true after showing a failure, because otherwise every later attempt
     * would fail even with a complete form.
     */
    private boolean flag = true;
    /**
     * Created anew in each onResume and stopped in onPause or onStop; onClick and
     * RegisterOperation read its latitude and longitude, so it must exist before either of them
     * runs.
     */
    private LocationDetector gps;
    private long backPressedTime;

    /**
     * Sets up the form: the gender field suggests three fixed options, the date-of-birth field
     * accepts no typed input and opens the date picker on click, and every button sends its clicks
     * to onClick.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        String[] genders = {"Male", "Female", "Transgender"};
        MiniMoviesToast.showLongToast(getResources().getString(R.string.registration_text));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (this, android.R.layout.select_dialog_item, genders);
        ((InstantAutoCompleteText) findViewById(R.id.et_gender)).setThreshold(-1);//will start working from first character
        ((InstantAutoCompleteText) findViewById(R.id.et_gender)).setAdapter(adapter);//setting the adapter data into the AutoCompleteTextView
        ((TextView) findViewById(R.id.tv_location)).setOnClickListener(this);
        ((TextView) findViewById(R.id.et_dob)).requestFocus();
        ((TextView) findViewById(R.id.et_dob)).setInputType(InputType.TYPE_NULL);
        ((TextView) findViewById(R.id.et_dob)).setOnClickListener(this);
        ((InstantAutoCompleteText) findViewById(R.id.et_gender)).setOnClickListener(this);

        // The picker opens on today's date. Its listener writes the chosen day back into the
        // date-of-birth field, and because its month index is zero-based like Calendar's, it
        // passes straight to Calendar.set.
        Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                // The pattern gives a two-digit day, a short month name in the default locale and
                // a four-digit year, joined by hyphens; this string is what RegisterOperation
                // sends as dob.
                simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                ((TextView) findViewById(R.id.et_dob)).setText(simpleDateFormat.format(newDate.getTime()));

            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        ((Button) findViewById(R.id.btn_submit)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_otp_validation)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_home)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_home)).setTransformationMethod(null);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts location tracking whenever the form shows (onPause stops it), so the
        // coordinates are ready when the form is submitted.
        gps = new LocationDetector(this, this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home:
                // Home is allowed only once a user id is stored, which happens after OTP success
                // or an ALREADY reply.
                if (SharedPrefrence.getUserId().equalsIgnoreCase("")) {
                    MiniMoviesToast.showShortToast("Please Register First");
                } else {
                    goToHome();
                }
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_location:
                hideSoftKeyboard(this);
                // Coordinates are shown only when both are non-zero, so a fix lying exactly on the
                // equator or the prime meridian is treated as not yet available and the label
                // stays unchanged.
                if (gps.getLongitude() != 0 && gps.getLatitude() != 0) {
                    ((TextView) findViewById(R.id.tv_location)).setText("Latitude :" + gps.getLatitude() + "\n" + "Longitude :" + gps.getLongitude());
                }
                break;
            case R.id.et_gender:
                getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                break;
            case R.id.et_dob:
                datePickerDialog.show();
                break;
            case R.id.btn_otp_validation:
                if (checkValidation()) {
                    // The two bounds together require exactly 10 characters: a length of 9 or 11
                    // gets the length toast and sends no request.
                    if (((EditText) findViewById(R.id.et_mobile_no)).getText().length() >= 10 && ((EditText) findViewById(R.id.et_mobile_no)).getText().length() <= 10) {
                        new RegisterOperation(((EditText) findViewById(R.id.et_name)).getText().toString(), ((EditText) findViewById(R.id.et_mobile_no)).getText().toString(), ((InstantAutoCompleteText) findViewById(R.id.et_gender)).getText().toString(), ((TextView) findViewById(R.id.et_dob)).getText().toString()).execute();
                    } else {
                        MiniMoviesToast.showShortToast("Mobile No Length Should be 10");
                    }
                } else {
                    MiniMoviesToast.showLongToast(validationError);
                    flag = true;
                }
                break;
            case R.id.btn_submit:
                // The OTP must be exactly five characters; a length of 4 or 6, for example, shows
                // the toast and sends nothing.
                if (((EditText) findViewById(R.id.et_enterOTP)).getText().length() != 5) {
                    MiniMoviesToast.showShortToast("Please fill a valid OTP");
                } else {
                    new ValidateOTP(((EditText) findViewById(R.id.et_enterOTP)).getText().toString()).execute();
                }
                break;
        }
    }

    /**
     * Starts MainActivity as the root of a new task with the old stack cleared, so this screen is
     * removed without finish() and back from home cannot return to registration.
     */
    private void goToHome() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    //checking the validation of all fields start here
    private boolean checkValidation() {
        // Checks the name, mobile number, gender and date of birth in that order and stops at the
        // first empty one, setting its message and focus. For example, a filled name with an empty
        // mobile number yields "Please Fill Mobile No", and gender and date are not looked at.
        if (!((EditText) findViewById(R.id.et_name)).getText().toString().equals("") && ((EditText) findViewById(R.id.et_name)).getText() != null) {
            if (!((EditText) findViewById(R.id.et_mobile_no)).getText().toString().equals("") && ((EditText) findViewById(R.id.et_mobile_no)).getText().toString() != null) {
                if (!((InstantAutoCompleteText) findViewById(R.id.et_gender)).getText().toString().equals("") && ((InstantAutoCompleteText) findViewById(R.id.et_gender)).getText().toString() != null) {
                    if (((TextView) findViewById(R.id.et_dob)).getText().toString().equals("") || ((TextView) findViewById(R.id.et_dob)).getText().toString() == null) {
                        validationError = "Please Select DOB \n";
                        ((TextView) findViewById(R.id.et_dob)).requestFocus();
                        flag = false;
                    }
                } else {
                    validationError = "Please Fill Gender \n";
                    ((InstantAutoCompleteText) findViewById(R.id.et_gender)).requestFocus();
                    flag = false;
                }
            } else {
                validationError = "Please Fill Mobile No \n";
                ((EditText) findViewById(R.id.et_mobile_no)).requestFocus();
                flag = false;
            }
        } else {
            validationError = "Please Fill Name \n";
            ((EditText) findViewById(R.id.et_name)).requestFocus();
            flag = false;
        }
        return flag;
    }


    @Override
    public void locationChanged(Location location) {

    }


    private void showOptEntry() {
        ((LinearLayout) findViewById(R.id.ll_sendOTP_container)).setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.ll_sendOTP_confirm_container)).setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Without a stored user id, back opens the reminder dialog instead of leaving; with one,
        // it goes home on a cleared task rather than finishing.
        if (SharedPrefrence.getUserId().equalsIgnoreCase("")) {
            showPositiveDialog("Miny Movies", "Hi you have didn\u2019t complete your profile. Complete it now to get daily updates.", "Ok", "Cancel", this);
        } else if (!SharedPrefrence.getUserId().equalsIgnoreCase("")) {
            goToHome();
        } else {
            finish();
        }
    }

    /**
     * Builds and shows a two-button dialog: the positive button only closes it and leaves the user
     * on the form, while the negative button hides the keyboard and finishes the activity.
     */
    public void showPositiveDialog(String title, String message, String positiveText, String negativeText, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                finish();
            }
        });

        AlertDialog dialog = builder.show();
        // The message view exists only once the dialog is shown, so this lookup has to follow
        // builder.show().
        TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
        messageView.setGravity(Gravity.FILL);
    }


    public void getEMI() {

    }


    @Override
    protected void onPause() {
        // Stops the tracking started in onResume; any exception it throws is ignored so the pause
        // still completes.
        try {
            gps.stopUsingGPS();
        } catch (Exception e) {

        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        try {
            gps.stopUsingGPS();
        } catch (Exception e) {

        }
        super.onStop();
    }


    /**
     * Uses the window's own token, so it works when getCurrentFocus() returns null (nothing in the
     * window has focus).
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * First network step: shows a progress dialog, sends the form values plus the current
     * coordinates off the main thread, then acts on each USERDATA entry of the JSON reply.
     */
    class RegisterOperation extends AsyncTask<Void, Void, String> {
        private String jsonStringFromUrl;
        private ProgressDialog progressDialog;
        private int position;
        private String dob;
        private String name;
        private String mobNo;
        private String gender;

        public RegisterOperation(String name, String mobNo, String gender, String dob) {
            this.name = name;
            this.mobNo = mobNo;
            this.gender = gender;
            this.dob = dob;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(RegistrationActivity.this);
            progressDialog.setMessage("Loading Please Wait....");
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            jsonStringFromUrl = "";
            // Coordinates are read here, at send time, and turned into strings by concatenation,
            // so a latitude of 12.5 becomes "12.5"; the progress dialog is handed to the request
            // as well.
            jsonStringFromUrl = RegisterHttpRequest.jsonResponseString("" + gps.getLatitude(), "" + gps.getLongitude(), name, mobNo, dob, gender, progressDialog);
            return jsonStringFromUrl;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed before parsing, so it goes away on every outcome, including
            // an empty reply or a parse error.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();

            }

            try {
                // A null or empty reply is reported as a slow connection, and no stored state
                // changes.
                if (result != null && result.length() != 0) {
                    JSONObject jObject = new JSONObject(result);
                    JSONArray jsonArray = jObject.getJSONArray("USERDATA");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objJson = jsonArray.getJSONObject(i);

                        // A new user is not yet registered: the MSISDN goes into the msn id rather
                        // than the user id, so DispatcherActivity keeps sending the user here
                        // until ValidateOTP succeeds.
                        if (objJson.getString("REGISTERED_STATUS").toString().equalsIgnoreCase("NEW_USER")) {
                            SharedPrefrence.saveMsnId(objJson.getString("MSISDN"));
                            showOptEntry();
                        } else if (objJson.getString("REGISTERED_STATUS").toString().equalsIgnoreCase("ALREADY")) {
                            SharedPrefrence.saveUserName(objJson.getString("NAME"));
                            SharedPrefrence.saveUserId(objJson.getString("MSISDN"));
                            MiniMoviesToast.showLongToast(objJson.getString("NAME").toString() + " already registered");
                            // The user id has just been saved, so onBackPressed takes its goToHome
                            // branch.
                            onBackPressed();
                        }

                    }
                } else {
                    MiniMoviesToast.showShortToast("Internet Connection Is Slow");
                }
            } catch (JSONException e) {
                // A malformed reply or a missing key is only logged, and the form stays as it was.
                Log.e("Json Exception : ", "" + e);
                e.printStackTrace();
            }

            super.onPostExecute(result);
        }

    }

    /**
     * Second network step: sends the entered OTP together with the msn id that an earlier NEW_USER
     * reply stored, and on success completes the registration.
     */
    class ValidateOTP extends AsyncTask<Void, Void, String> {
        private String jsonStringFromUrl;
        private ProgressDialog progressDialog;
        private int position;
        private String otp;

        public ValidateOTP(String otp) {
            this.otp = otp;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(RegistrationActivity.this);
            progressDialog.setMessage("Loading Please Wait....");
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            jsonStringFromUrl = "";
            jsonStringFromUrl = RegisterHttpRequest.validateOTPJsonResponseString(otp, SharedPrefrence.getMsnId(), progressDialog);
            return jsonStringFromUrl;
        }

        @Override
        protected void onPostExecute(String result) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();

            }
            try {
                if (result != null && result.length() != 0) {
                    JSONObject jObject = new JSONObject(result);
                    JSONArray jsonArray = jObject.getJSONArray("USERDATA");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objJson = jsonArray.getJSONObject(i);
                        // STATUS is read with get().toString(), so both a JSON boolean true and
                        // the string "TRUE" in any letter case match; any other value does
                        // nothing.
                        if (objJson.get("STATUS").toString().equalsIgnoreCase("TRUE")) {
                            SharedPrefrence.saveUserId(objJson.getString("MSISDN"));
                            SharedPrefrence.saveUserName(objJson.getString("NAME"));
                            MiniMoviesToast.showLongToast(objJson.get("REGISTERED").toString());
                            goToHome();
                        } else if (objJson.get("STATUS").toString().equalsIgnoreCase("FALSE")) {
                            // On failure the server's REGISTERED text is shown, and the user stays
                            // on the OTP entry.
                            MiniMoviesToast.showLongToast(objJson.get("REGISTERED").toString());
                        }
                    }
                } else {
                    MiniMoviesToast.showShortToast("Internet Connection Is Slow");
                }
            } catch (JSONException e) {
                Log.e("Json Exception : ", "" + e);
                e.printStackTrace();
            }

            super.onPostExecute(result);
        }

    }
}
