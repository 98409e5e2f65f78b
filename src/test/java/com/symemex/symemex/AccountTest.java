/*
 * Robolectric tests that walk the account screens through the Screens helpers. A launch with empty
 * preferences lands on SignIn, "create account" leads to SignUp, and a full sign-up returns to
 * SignIn and then to MainActivity. Other cases check the toast each bad form produces and what
 * lands in the "SymeMex" preferences.
 */
package com.symemex.symemex;

import static com.symemex.symemex.Screens.follow;
import static com.symemex.symemex.Screens.tap;
import static com.symemex.symemex.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * All four fields are overwritten on each call, so no value from an earlier attempt carries
     * over into the next check.
     */
    private static void fillSignUp(Activity signUp, String name, String email, String password, String refercode) {
        type(signUp, R.id.et_username, name);
        type(signUp, R.id.et_email, email);
        type(signUp, R.id.et_password, password);
        type(signUp, R.id.et_refercode, refercode);
    }

    private static void signIn(Activity signIn, String email, String password) {
        type(signIn, R.id.email, email);
        type(signIn, R.id.password, password);
        tap(signIn, R.id.btn_login);
    }

    @Test
    public void signUpThenSignInOpensTheMainScreen() {
        Activity signUp = openSignUp();
        assertEquals(SignUp.class, signUp.getClass());

        fillSignUp(signUp, "Rahim", "rahim@mail.com", "secret1", "12345");
        ((CheckBox) signUp.findViewById(R.id.checkbox)).setChecked(true);
        tap(signUp, R.id.btn_signup);
        // A ProgressDialog is already showing when the tap returns, before SignIn is followed.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        Activity signIn = follow(signUp);
        assertEquals(SignIn.class, signIn.getClass());

        signIn(signIn, "rahim@mail.com", "secret1");
        Activity main = follow(signIn);
        assertEquals(MainActivity.class, main.getClass());

        // A fresh launch now skips SignIn, which shows that the sign-in was stored in preferences
        // rather than kept on the screen.
        assertEquals(MainActivity.class, Screens.launch().getClass());
        tap(main, R.id.btn_profile);
        // Compare signUpRefusesIncompleteForms: there, a sign-up with refer code "777" leaves
        // "dollarcount" at 0.
        assertTrue(Screens.visibleTexts(follow(main)).contains("$ 0.3"));
    }

    private static Activity openSignUp() {
        Activity signIn = Screens.launch();
        tap(signIn, R.id.create_account);
        return follow(signIn);
    }

    @Test
    public void signUpRefusesIncompleteForms() {
        Activity signUp = openSignUp();

        tap(signUp, R.id.btn_signup);
        assertEquals("Please input all the fields", ShadowToast.getTextOfLatestToast());

        // Each step passes the rules before it and breaks one more. Here the password is five
        // characters; next comes a ten-digit number in the email field, then an eleven-digit one
        // that is accepted but has the box unticked.
        fillSignUp(signUp, "Rahim", "rahim@mail.com", "12345", "");
        tap(signUp, R.id.btn_signup);
        assertEquals("Please Enter A Valid phone number And Password", ShadowToast.getTextOfLatestToast());

        fillSignUp(signUp, "Rahim", "0171234567", "secret1", "");
        tap(signUp, R.id.btn_signup);
        assertEquals("Plese enter a valid phone number", ShadowToast.getTextOfLatestToast());

        fillSignUp(signUp, "Rahim", "01712345678", "secret1", "777");
        tap(signUp, R.id.btn_signup);
        assertEquals("Plese check the box", ShadowToast.getTextOfLatestToast());

        ((CheckBox) signUp.findViewById(R.id.checkbox)).setChecked(true);
        tap(signUp, R.id.btn_signup);
        // Because the default is also 0, this holds whether or not the key was written; it only
        // proves that no dollars were credited.
        assertEquals(0f, signUp.getSharedPreferences("SymeMex", 0).getFloat("dollarcount", 0), 0f);
    }

    @Test
    public void signInRefusesMissingAndWrongDetails() {
        Activity signIn = Screens.launch();

        signIn(signIn, "", "");
        assertEquals("Please Enter your Login Phone and Password", ShadowToast.getTextOfLatestToast());
        signIn(signIn, "", "secret1");
        assertEquals("Please Enter your Login Phone", ShadowToast.getTextOfLatestToast());
        signIn(signIn, "rahim@mail.com", "");
        assertEquals("Please Enter your Login Password", ShadowToast.getTextOfLatestToast());
        signIn(signIn, "rahim@mail.com", "secret1");
        assertEquals("Please SignUp First", ShadowToast.getTextOfLatestToast());

        // These are the keys that Screens.signedInOpen also writes for an account, without
        // "islogin", so sign-in still has to check them.
        signIn.getSharedPreferences("SymeMex", 0).edit()
                .putString("email", "rahim@mail.com").putString("password", "secret1")
                .putBoolean("isregistered", true).apply();
        // A new SignIn is launched so that it starts after the account has been written.
        signIn = Screens.launch();
        signIn(signIn, "rahim@mail.com", "secret2");
        assertEquals("Email and Password Not Matched", ShadowToast.getTextOfLatestToast());
    }
}
