/*
 * Shows the launch screen, seeds the spin count on first run, and after a short delay sends the
 * user to login or, for a signed-in user, through an interstitial ad to the spin screen. The
 * network is checked once. With no connection, a retry snackbar restarts this activity instead of
 * scheduling the launch. The interstitial starts loading at creation, so it may be ready by the
 * time the 3-second timer fires. Either the ad's close callback or the not-loaded path ends in
 * PassActivity, and pending handler work is cleared on destroy.
 */
package com.zensatec.reward.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
import com.zensatec.reward.R;
import com.zensatec.reward.views.Constant;

import dmax.dialog.SpotsDialog;

import khangtran.preferenceshelper.PrefHelper;

public class SplashActivity extends AppCompatActivity {

    SharedPreferences prefs = null;


    /**
     * One handler runs both the launch delay and the pre-ad pause, so removeCallbacksAndMessages
     * in onDestroy cancels both.
     */
    Handler handler = new Handler();
    public FirebaseAuth mFirebaseAuth;
    public FirebaseUser mFirebaseUser;

    private InterstitialAd am_interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Must come before any PrefHelper read or write below, including seeding the spin count.
        PrefHelper.initHelper(this);

        loadAMInterstitialAd();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mFirebaseAuth = FirebaseAuth.getInstance();
        mFirebaseUser = mFirebaseAuth.getCurrentUser();
        FirebaseDatabase.getInstance();

        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        // On the first launch the stored spin count is set to 3 and the flag is turned off, so
        // later launches keep whatever count the user has.
        if (prefs.getBoolean("firstrun", true)) {

            PrefHelper.setVal(Constant.PREF_SPIN_KEY, 3);
            prefs.edit().putBoolean("firstrun", false).apply();
        }

        Constant.SPIN = PrefHelper.getIntVal(Constant.PREF_SPIN_KEY, 3);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // With a connection the launch is scheduled after 3000 ms; otherwise nothing is scheduled
        // and only the retry action can move on.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            handler.postDelayed(startApp, 3000);
        } else {

            Snackbar.make(findViewById(android.R.id.content), "No Network connection..!!", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Restarts this activity with its own intent, which runs the network
                            // check again from onCreate.
                            Intent i = getIntent();
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        }
                    }).show();
        }

    }


    private void loadAMInterstitialAd() {
        am_interstitialAd = new InterstitialAd(this);
        am_interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        am_interstitialAd.loadAd(new AdRequest.Builder().build());
        // Closing the ad is the only way the ad path continues to the next screen.
        am_interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                PassActivity();
            }
        });
    }

    /**
     * If the ad is ready, a non-cancelable progress dialog shows for one second before the ad; if
     * not, the user goes straight to the next screen.
     */
    public void displayALTInterstitial() {
        if (am_interstitialAd.isLoaded()) {
            final SpotsDialog dialog = new SpotsDialog(SplashActivity.this, R.style.Custom);
            dialog.setCancelable(false);
            dialog.show();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    am_interstitialAd.show();
                }
            }, 1000);

        } else {
            PassActivity();
        }
    }


    public void PassActivity() {
        // Uses the user read once in onCreate: a missing user goes to login, otherwise to the spin
        // screen, and this activity finishes either way.
        if (mFirebaseUser == null) {
            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(SplashActivity.this, SpinActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Only signed-in users see the interstitial; others go straight to login without an ad.
     */
    Runnable startApp = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(startApp);
            if (mFirebaseUser == null) {
                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                displayALTInterstitial();

            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending launch or ad step so nothing starts an activity after this one is
        // gone.
        handler.removeCallbacksAndMessages(null);
    }

}
