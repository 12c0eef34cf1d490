package com.zalveza.minimovies;

import com.zalveza.minimovies.utils.SharedPreference.SharedPrefrence;

import org.junit.Test;

/**
 * The start job: the launcher routes by the stored user id.
 */
public class DispatcherActivityTest extends AppTest {

    @Test
    public void withoutStoredUserOpensRegistration() {
        launch(RegistrationActivity.class);
    }

    @Test
    public void withStoredUserOpensHome() {
        SharedPrefrence.saveUserId("919876543210");
        launch(MainActivity.class);
    }
}
