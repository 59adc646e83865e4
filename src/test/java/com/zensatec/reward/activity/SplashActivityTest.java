/*
 * Tests the splash screen. Its first start stores 3 spins. About three seconds later it opens the
 * login screen, or, for a signed-in user, shows an interstitial and then the wheel. Leaving before
 * the wait ends opens nothing. Without a network it shows a snackbar whose action starts the
 * splash screen again.
 */
package com.zensatec.reward.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.zensatec.reward.views.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import dmax.dialog.SpotsDialog;
import khangtran.preferenceshelper.PrefHelper;

public class SplashActivityTest extends AppTest {
    private SplashActivity start() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void startSetsSpinsAndOpensLoginWhenSignedOut() {
        SplashActivity splash = start();
        // The first start stores 3 spins in preferences.
        assertEquals(3, PrefHelper.getIntVal(Constant.PREF_SPIN_KEY, 0));
        idle(2);
        // Nothing opens after 2 seconds; the next second completes the wait.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        idle(1);
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstRunOnlySetsSpins() {
        start();
        PrefHelper.setVal(Constant.PREF_SPIN_KEY, 0);
        // On a second start the stored 0 is read into Constant.SPIN instead of 3 being written
        // again.
        start();
        assertEquals(0, Constant.SPIN);
    }

    @Test
    public void signedInUserSeesInterstitialThenWheel() {
        signIn(0);
        SplashActivity splash = start();
        idle(3);
        // Three seconds in, a SpotsDialog shows while the interstitial is prepared; one second
        // more and the wheel opens.
        assertTrue(dialog() instanceof SpotsDialog && dialog().isShowing());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        idle(1);
        assertEquals(SpinActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingBeforeTheWaitsEndOpensNothing() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        idle(2);
        controller.get().onBackPressed();
        // Destroyed before the wait ends, the splash screen starts nothing.
        controller.pause().stop().destroy();
        idle(1);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        signIn(0);
        controller = Robolectric.buildActivity(SplashActivity.class).setup();
        idle(3);
        assertTrue(dialog().isShowing());
        // The same holds while the interstitial's dialog is still showing.
        controller.pause().stop().destroy();
        idle(1);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkRetryStartsSplashAgain() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, isNetworkAvailable returns false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = start();
        idle(0);
        assertEquals("No Network connection..!!", text(splash, com.google.android.material.R.id.snackbar_text));
        // Without a network nothing opens, even after the wait.
        idle(5);
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        // The snackbar's retry action starts the splash screen again.
        click(splash, com.google.android.material.R.id.snackbar_action);
        assertEquals(SplashActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
