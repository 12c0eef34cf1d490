/*
 * Collects name, a ten-character mobile number, gender and date of birth, sends them with the
 * coordinates from LocationDetector, and then confirms a five-character OTP. RegisterOperation
 * runs first: a NEW_USER reply stores the MSISDN and swaps the form for the OTP entry, while an
 * ALREADY reply stores the user's id and name and leaves. ValidateOTP then sends the OTP with the
 * MSISDN stored earlier, so it relies on RegisterOperation having saved it. Leaving goes through
 * onBackPressed, which finishes at once only when a user id is saved and otherwise asks for
 * confirmation.
 */
package com.zalveza.minymovies;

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
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalveza.minimovies.MainActivity;
import com.zalveza.minymovies.utils.MiniMoviesToast;
import com.zalveza.minymovies.utils.SharedPreference.SharedPrefrence;
import com.zalveza.minymovies.utils.network.RegisterHttpRequest;
import com.zalveza.minimovies.utils.network.location.LocationDetector;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for user registration with OTP confirmation.
 */
public class RegistrationActivity extends Activity implements View.OnClickListener,LocationDetector.ManishLocationChangeListener {

    /**
     * Created in onCreate with this activity as its listener; its coordinates are read when the
     * location text is tapped and when the registration request runs.
     */
    private LocationDetector gps;
    private DatePickerDialog datePickerDialog;
    private SimpleDateFormat simpleDateFormat;
    /**
     * Message from the last failed checkValidation, shown as a toast by onClick.
     */
    private String validationError;
    /**
     * Validation result: checkValidation sets it false on the first empty field, and onClick sets
     * it back to true right after showing the error, so the next attempt starts valid.
     */
    private boolean flag=true;

    /**
     * This method creates the registration view using
     * "activity_registration"
     * @param savedInstanceState returns the saved instance state
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        String[] genders={"Male","Female","Transgender"};

        // With threshold 1 the gender suggestions appear after a single typed character.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, genders);

        ((android.widget.AutoCompleteTextView) findViewById(R.id.et_gender)).setThreshold(1);
        ((android.widget.AutoCompleteTextView) findViewById(R.id.et_gender)).setAdapter(adapter);

        ((TextView) findViewById(R.id.tv_location)).setOnClickListener(this);

        ((TextView) findViewById(R.id.et_dob)).requestFocus();
        ((TextView) findViewById(R.id.et_dob)).setInputType(InputType.TYPE_NULL);
        ((TextView) findViewById(R.id.et_dob)).setOnClickListener(this);

        // The picker opens on today's date; the DOB field takes no keyboard input, so a date can
        // come only through this dialog.
        Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                // monthOfYear is zero-based, so year 1990, month 0, day 5 is shown as
                // "05-Jan-1990", with the month name in the device locale.
                simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                ((TextView) findViewById(R.id.et_dob)).setText(simpleDateFormat.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


        ((Button) findViewById(R.id.btn_submit)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_otp_validation)).setOnClickListener(this);

        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_home)).setOnClickListener(this);

        // To Detect location with help of GpsLocationDetecter Class
        gps = new LocationDetector(RegistrationActivity.this, RegistrationActivity.this);

    }

    /**
     * This method is used to implement OnClickListiner for all the views
     * here by implements OnclickListeners in intems of switch case based
     * upon the view
     * @param v is a object of view the switch statement works upon
     */

    @Override
    public void onClick(View v) {

        switch (v.getId()){


            case R.id.iv_back:
                // The back icon goes through the same exit check as the hardware Back key.
                onBackPressed();
                break;

            case R.id.btn_home:

                goToHome();

                break;

            // When either coordinate is exactly 0.0 the tap changes nothing; otherwise it shows
            // both values, which locationChanged also keeps updated.
            case R.id.tv_location:

                // Check if GPS enabled
                if (gps.getLongitude() == 0.0 || gps.getLatitude() == 0.0) {
                } else {
                    ((TextView) findViewById(R.id.tv_location)).setText("Latitude :" + gps.getLatitude() + "\nLongitude :" + gps.getLongitude());
                }

                break;

            case R.id.et_dob:

                datePickerDialog.show();

                break;

            case R.id.btn_otp_validation:

                if(checkValidation()){

                    // Both bounds together mean exactly ten characters: nine or eleven shows the
                    // length toast and sends nothing.
                    if(((EditText) findViewById(R.id.et_mobile_no)).getText().length()>=10
                    &&((EditText) findViewById(R.id.et_mobile_no)).getText().length()<=10) {

                        // Field values are read at tap time and copied into the task, so edits
                        // made while it runs are not sent.
                        new RegisterOperation(((EditText) findViewById(R.id.et_name)).getText().toString()
                                ,((EditText) findViewById(R.id.et_mobile_no)).getText().toString()
                                ,((AutoCompleteTextView) findViewById(R.id.et_gender)).getText().toString()
                                ,((TextView) findViewById(R.id.et_dob)).getText().toString()).execute();
                    }else {
                        MiniMoviesToast.showShortToast("Mobile No Length Should be 10");
                    }

                }else{

                    MiniMoviesToast.showLongToast(validationError);
                    // Restores the flag so the next tap is judged only on the fields as they are
                    // then.
                    flag=true;
                }

                break;

            case R.id.btn_submit:

                // The OTP must be exactly five characters before the check is sent.
                if(((EditText) findViewById(R.id.et_enterOTP)).getText().length()==5) {
                    new ValidateOTP(((EditText) findViewById(R.id.et_enterOTP)).getText().toString()).execute();

                }else{
                    MiniMoviesToast.showShortToast("Please fill a valid OTP");
                }
                break;

            default:
        }

    }

    private void goToHome() {
        // NEW_TASK together with CLEAR_TASK removes the existing task's activities, leaving
        // MainActivity as the only one.
        Intent intent=new Intent(RegistrationActivity.this,MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Checks name, mobile, gender and DOB in that order and stops at the first empty one, storing
     * its message and focusing that field. Example: name filled and mobile empty gives "Please
     * Fill Mobile No" and skips the gender and DOB checks.
     */
    private boolean checkValidation() {

        if(!((EditText) findViewById(R.id.et_name)).getText().toString().equals("")
        && ((EditText) findViewById(R.id.et_name)).getText()!=null) {

            if(!((EditText) findViewById(R.id.et_mobile_no)).getText().toString().equals("")
                    && ((EditText) findViewById(R.id.et_mobile_no)).getText()
                    .toString()!=null){


                if(!((AutoCompleteTextView) findViewById(R.id.et_gender)).getText().toString().equals("")
                        && ((AutoCompleteTextView) findViewById(R.id.et_gender)).getText()
                        .toString()!=null) {
                    if(!((TextView) findViewById(R.id.et_dob)).getText().toString().equals("")
                            && ((TextView) findViewById(R.id.et_dob)).getText()
                            .toString()!=null) {

                    }else {

                        validationError="Please Select DOB \n";
                        ((TextView) findViewById(R.id.et_dob)).requestFocus();
                        flag = false;

                    }

                }else {

                    validationError="Please Fill Gender \n";
                    ((AutoCompleteTextView) findViewById(R.id.et_gender)).requestFocus();
                    flag = false;

                }




            }else {


                validationError="Please Fill Mobile No \n";
                ((EditText) findViewById(R.id.et_mobile_no)).requestFocus();
                flag = false;
            }

        }else {

            validationError="Please Fill Name \n";
            ((EditText) findViewById(R.id.et_name)).requestFocus();
            flag = false;

        }

        return flag;
    }

    @Override
    public void locationChanged(Location location) {

        // Called by LocationDetector on each new fix; the text shows both coordinates.
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        ((TextView) findViewById(R.id.tv_location)).setText("Latitude :" + location.getLatitude() + "\nLongitude :" + location.getLongitude());

    }

    /**
     * Hides the details form and shows the OTP entry section.
     */
    private void showOptEntry() {
        ((LinearLayout) findViewById(R.id.ll_sendOTP_container)).setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.ll_sendOTP_confirm_container)).setVisibility(View.VISIBLE);
    }



    class RegisterOperation extends AsyncTask<Void,Void,String> {
        private int position;
        private ProgressDialog progressDialog;
        private String jsonStringFromUrl;
        private String mobNo;
        private String name;
        private String gender;
        private String dob;

        public RegisterOperation(String name, String mobNo, String gender, String dob) {
            this.name = name;
            this.mobNo = mobNo;
            this.gender = gender;
            this.dob = dob;
        }

        @Override
        protected void onPreExecute() {

            progressDialog= new ProgressDialog(RegistrationActivity.this);
            progressDialog.setMessage("Loading Please Wait....");
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            jsonStringFromUrl = "";

            // Coordinates are read when the task runs, not when the button was tapped, and are
            // sent as decimal text, so 12.5 becomes "12.5".
            jsonStringFromUrl= RegisterHttpRequest.jsonResponseString(""+gps.getLatitude(),
                    ""+gps.getLongitude(),name,mobNo,dob,gender,
                    progressDialog);
            return jsonStringFromUrl;
        }

        @Override
        protected void onPostExecute(String valueReturned) {

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            try {

                if (valueReturned == null || valueReturned.length() == 0) {
                    MiniMoviesToast.showShortToast("Internet Connection Is Slow");

                }else {
                    JSONObject jsonObjectMain=new JSONObject(valueReturned);
                    // The reply must hold a USERDATA array; each element is handled in order, and
                    // a status other than NEW_USER or ALREADY is ignored.
                    JSONArray jsonArray=jsonObjectMain.getJSONArray("USERDATA");
                    for (int i=0;i<jsonArray.length();i++) {

                        JSONObject objJson=jsonArray.getJSONObject(i);
                        if((objJson.getString("REGISTERED_STATUS")).toString().equalsIgnoreCase("NEW_USER")){
                            // This stored MSISDN is what ValidateOTP sends with the OTP.
                            SharedPrefrence.saveMsnId(objJson.getString("MSISDN"));
                            showOptEntry();
                        } else if((objJson.getString("REGISTERED_STATUS")).toString().equalsIgnoreCase("ALREADY")){
                            SharedPrefrence.saveUserName(objJson.getString("NAME"));
                            SharedPrefrence.saveUserId(objJson.getString("MSISDN"));

                            MiniMoviesToast.showLongToast(""+objJson.getString("NAME").toString()+" already registered");
                            // Because a user id was just saved, onBackPressed finishes directly
                            // unless that MSISDN is empty, in which case the exit dialog appears.
                            onBackPressed();
                        }


                    }
                }
            } catch (JSONException e) {
                Log.e("Json Exception : ",""+e);
                e.printStackTrace();
            }

            super.onPostExecute(valueReturned);
        }

    }


    class ValidateOTP extends AsyncTask<Void,Void,String> {
        private int position;
        private ProgressDialog progressDialog;
        private String jsonStringFromUrl;
        private String otp;
        
        public ValidateOTP(String otp) {
            this.otp = otp;
        }

        @Override
        protected void onPreExecute() {

            progressDialog= new ProgressDialog(RegistrationActivity.this);
            progressDialog.setMessage("Loading Please Wait....");
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            jsonStringFromUrl = "";

            // Reads the MSISDN saved by a prior NEW_USER reply from shared preferences.
            jsonStringFromUrl= RegisterHttpRequest.validateOTPJsonResponseString(otp, SharedPrefrence.getMsnId(),
                    progressDialog);
            return jsonStringFromUrl;
        }

        @Override
        protected void onPostExecute(String valueReturned) {

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            try {

                if (valueReturned == null || valueReturned.length() == 0) {
                    MiniMoviesToast.showShortToast("Internet Connection Is Slow");

                }else {
                    JSONObject jsonObjectMain=new JSONObject(valueReturned);
                    JSONArray jsonArray=jsonObjectMain.getJSONArray("USERDATA");
                    for (int i=0;i<jsonArray.length();i++) {

                        JSONObject objJson=jsonArray.getJSONObject(i);
                        // STATUS is compared as text, so a JSON boolean true and the string "TRUE"
                        // both match. TRUE saves id and name, shows the REGISTERED message and
                        // leaves; FALSE only shows the message so the user can try again.
                        if((objJson.get("STATUS")).toString().equalsIgnoreCase("TRUE")){
                            SharedPrefrence.saveUserId(objJson.getString("MSISDN"));
                            SharedPrefrence.saveUserName(objJson.getString("NAME"));
                            MiniMoviesToast.showLongToast(objJson.get("REGISTERED").toString());
                            onBackPressed();
                        } else if((objJson.get("STATUS")).toString().equalsIgnoreCase("FALSE")){
                            MiniMoviesToast.showLongToast(objJson.get("REGISTERED").toString());
                        }

                    }
                }
            } catch (JSONException e) {
                Log.e("Json Exception : ",""+e);
                e.printStackTrace();
            }

            super.onPostExecute(valueReturned);
        }

    }
    
    @Override
    public void onBackPressed(){

        // An empty saved user id means registration is not finished, so leaving needs
        // confirmation.
        if (SharedPrefrence.getUserId().equalsIgnoreCase("")){
            showPositiveDialog("Miny Movies", "Are You Sure Exit Without Registration ?",
                    "Yes", "No", RegistrationActivity.this);

        } else {
            // Hides the soft keyboard before finishing so it does not stay open on the previous
            // screen.
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            finish();
        }
    }

    /**
     * Only the positive button leaves; the negative button has no action and the dialog's default
     * dismissal simply closes it.
     */
    public void showPositiveDialog(String title, String message,
                                   String positiveText, String negativeText, Context context) {
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setTitle(title);
        b.setMessage(message);
        b.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        getWindow().setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        finish();
                    }
                });
        b.setNegativeButton(negativeText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
        AlertDialog dialog = b.show();

        // The message view exists only after show() has built the dialog, so it is looked up on
        // the shown instance.
        TextView messageText = (TextView) dialog
                .findViewById(android.R.id.message);
        messageText.setGravity(Gravity.FILL);
    }
}
