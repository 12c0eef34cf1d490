/*
 * Routes the app's first screen: an empty stored user id opens registration, otherwise the main
 * screen opens, and the activity finishes itself in both branches so back never returns to it.
 */
package com.zalveza.minimovies;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalveza.minimovies.utils.SharedPreference.SharedPrefrence;

public class DispatcherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SharedPrefrence.getUserId().equalsIgnoreCase("") || SharedPrefrence.getUserId() == null) {
            Intent regIntent = new Intent(this, RegistrationActivity.class);
            startActivity(regIntent);
            finish();
        }else{
            Intent homeIntent=new Intent(this,MainActivity.class);
            startActivity(homeIntent);
            finish();
        }

    }
}
