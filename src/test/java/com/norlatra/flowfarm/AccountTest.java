/*
 * Exercises sign-in, registration and phone verification end to end against the test server that
 * AppTest starts. Each test drives real screens through typed text and clicks. It then runs the
 * main looper until Volley's reply shows in a feedback view or starts an activity, follows that
 * activity, and checks MyPrefs and, where relevant, the server's records.
 */
package com.norlatra.flowfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {

    /**
     * Tests wait until this is non-empty as the sign that the server's reply has been handled.
     */
    private static String feedback(Activity activity) {
        return ((TextView) activity.findViewById(R.id.feedback)).getText().toString();
    }

    /**
     * Uses the same number that registerAmina registers, so only the password decides the outcome.
     */
    private static void signIn(LoginActivity login, String password) {
        type(login, R.id.phonenumber, "0712345678");
        type(login, R.id.password, password);
        login.findViewById(R.id.signin).performClick();
    }

    /**
     * Types the password into both password fields so the two always match.
     */
    private static void register(RegisterActivity register, String fullname, String password) {
        type(register, R.id.phonenumber, "0712345678");
        type(register, R.id.fullname, fullname);
        type(register, R.id.password, password);
        type(register, R.id.confirmpassword, password);
        register.findViewById(R.id.register).performClick();
    }

    /**
     * Opens the login screen as a user would, by tapping logout on the main screen; follow fails
     * unless that tap starts LoginActivity.
     */
    private LoginActivity openLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.logout).performClick();
        return follow(main, LoginActivity.class);
    }

    @Test
    public void signInStoresTheSessionAndMainShowsLogout() throws Exception {
        registerAmina();
        LoginActivity login = openLogin();
        signIn(login, "secret");

        // Waits only for some activity to be started; follow then checks its class and consumes
        // the intent.
        waitFor("the main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = follow(login, MainActivity.class);
        assertTrue(login.isFinishing());
        // On success the server's datamessage is the registered full name, which sign-in stores
        // under NameKey.
        assertEquals("Amina Juma", prefs().getString("NameKey", null));
        assertNull(prefs().getString("PasswordKey", null));
        assertEquals("Logout", ((TextView) main.findViewById(R.id.txtlogin)).getText().toString());
    }

    @Test
    public void signInFormKeepsWhatWasTypedWhenTheUserComesBack() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phonenumber, "0712345678");
        // Replacing the login fragment with an empty one on the back stack and then popping it
        // destroys and recreates its views, and the typed number must survive that.
        login.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new Fragment()).addToBackStack(null).commit();
        login.getSupportFragmentManager().executePendingTransactions();
        login.getSupportFragmentManager().popBackStackImmediate();
        // Nothing observable changes on return, so the looper is simply run for a while.
        settle();
        assertEquals("0712345678", ((TextView) login.findViewById(R.id.phonenumber)).getText().toString());
    }

    @Test
    public void wrongPasswordLeavesTheSessionEmptyAndShowsTheServersMessage() throws Exception {
        registerAmina();
        LoginActivity login = openLogin();
        signIn(login, "wrong");

        waitFor("the server's answer", () -> !feedback(login).isEmpty());
        assertEquals("Wrong phone number or password.", feedback(login));
        // A failed sign-in writes nothing, so no phone number is stored.
        assertNull(prefs().getString("phonenumberKey", null));
    }

    @Test
    public void signUpTabRegistersAndStoresTheSession() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.signup).performClick();
        RegisterActivity register = follow(login, RegisterActivity.class);
        register(register, "Amina Juma", "secret");

        waitFor("the main screen", () -> shadowOf(register).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), started(register));
        assertEquals("0712345678", prefs().getString("phonenumberKey", null));
        assertEquals("Amina Juma", prefs().getString("NameKey", null));
        assertNull(prefs().getString("PasswordKey", null));
        // Index 0 of the server's user record holds the full name, which confirms the registration
        // reached the server.
        assertEquals("Amina Juma", server.users.get("0712345678")[0]);
    }

    @Test
    public void registerRefusesATakenPhoneNumber() throws Exception {
        registerAmina();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register(register, "Someone Else", "other");

        waitFor("the server's answer", () -> !feedback(register).isEmpty());
        assertEquals("The phone number 0712345678 is already registered.", feedback(register));
        assertNull(prefs().getString("phonenumberKey", null));
    }

    @Test
    public void otpCodeFromTheServerVerifiesThePhone() throws Exception {
        registerAmina();
        // The stored phone number is the one the OTP screen's requests are expected to name, as
        // the message asserted below confirms.
        prefs().edit().putString("phonenumberKey", "0712345678").commit();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.goToOtp();
        OtpActivity otp = follow(register, OtpActivity.class);

        otp.findViewById(R.id.requestotp).performClick();
        waitFor("the code", () -> !feedback(otp).isEmpty());
        assertEquals("A code was sent to 0712345678.", feedback(otp));
        // Reads the code the test server issued for this number, so the entry is correct without
        // the test knowing its value.
        type(otp, R.id.myotp, server.codes.get("0712345678"));
        otp.findViewById(R.id.register).performClick();

        waitFor("the main screen", () -> shadowOf(otp).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), started(otp));
        assertTrue(prefs().getBoolean("PhonenumberVerifiedKey", false));
    }

    @Test
    public void wrongOtpCodeShowsTheServersMessage() throws Exception {
        registerAmina();
        // Requests a code directly from the server, so one exists for this number before the app
        // submits the typed entry.
        post("reqmobile/requestotp", "phonenumber=0712345678");
        prefs().edit().putString("phonenumberKey", "0712345678").commit();
        OtpActivity otp = Robolectric.buildActivity(OtpActivity.class).setup().get();
        type(otp, R.id.myotp, "1234");
        otp.findViewById(R.id.register).performClick();

        waitFor("the server's answer", () -> !feedback(otp).isEmpty());
        assertEquals("Wrong code.", feedback(otp));
        assertFalse(prefs().getBoolean("PhonenumberVerifiedKey", false));
    }
}
