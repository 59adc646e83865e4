/*
 * Keeps a running total of the signed-in user's coins, read from users/<uid>/coin in the Firebase
 * Realtime Database, and writes new coin entries there. onCreate attaches a listener that sums
 * every entry again on each change and writes the sum into the static point view. addreward pushes
 * a new entry, which fires that same listener, so the total and the text update with no further
 * call. point must hold a view before the first data arrives, because the listener writes to it.
 */
package com.zensatec.reward.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zensatec.reward.model.Payment_model;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseActivity extends AppCompatActivity {
    /**
     * Static, so every activity shares one view: the one assigned last is the one updated.
     */
    public static TextView point;

    private int coin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no signed-in user no listener is attached and coin stays 0; coinReference would
        // fail on the null user anyway.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            coinReference().addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Reset first because each snapshot holds the whole list: entries "100" and
                    // "40" give 140, not 140 added to the old total.
                    coin = 0;
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        // Amounts are stored as text, so a non-numeric amount throws
                        // NumberFormatException here and the total is not shown.
                        coin += Integer.parseInt(snapshot.getValue(Payment_model.class).amount);
                    }
                    // Appending "" makes a String; setText(int) would instead treat the number as
                    // a resource id.
                    point.setText(coin + "");
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }
    }

    /**
     * Needs a signed-in user: getUid on a null user throws NullPointerException.
     */
    private DatabaseReference coinReference() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return FirebaseDatabase.getInstance().getReference().child("users").child(user.getUid()).child("coin");
    }

    public void ShowAMBanner(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Gives the last summed total, which is 0 until the listener has run once.
     */
    public int getPoint() {
        return coin;
    }

    public void addreward(String amount, String desc) {
        // Day-month-year in the device's time zone, for example "16-12-2026".
        String currentDateTimeString = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        // push() adds a child under a new unique key, so entries never overwrite each other; the
        // name is left empty.
        coinReference().push().setValue(new Payment_model(amount, desc, "", currentDateTimeString));
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
