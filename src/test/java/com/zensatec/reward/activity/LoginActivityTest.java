/*
 * Drives the login screen by typing into its fields and clicking the button. It checks that
 * sign-in opens the wheel and finishes the login screen, and that empty or malformed input gives a
 * toast and opens nothing.
 */
package com.zensatec.reward.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.zensatec.reward.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {
    private final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

    /**
     * Unlike AppTest.signIn(int), this types the credentials and presses the button instead of
     * creating a user.
     */
    private void signIn(String email, String password) {
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        click(login, R.id.btn_login);
    }

    @Test
    public void signInOpensWheel() {
        signIn("player@example.com", "secret");
        assertEquals(SpinActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void emptyFieldsAndBadEmailAreRefused() {
        // An empty password is refused before Firebase is called.
        signIn("player@example.com", "");
        assertEquals("Please enter email and password..", ShadowToast.getTextOfLatestToast());
        signIn("", "secret");
        assertEquals("Please enter email and password..", ShadowToast.getTextOfLatestToast());
        // An email with no @ passes the empty check and is refused by Firebase, whose message
        // becomes the toast.
        signIn("player.example.com", "secret");
        assertEquals("The email address is badly formatted.", ShadowToast.getTextOfLatestToast());
        // None of the three attempts signed anyone in or started a screen.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
