/*
 * Each test starts signed out, with preferences initialized and static counters reset. signIn
 * creates a new numbered user, so no database data carries over from one test to the next, and it
 * can add an opening coin entry. Firebase callbacks, posted ad closes and delayed handlers run
 * only when the paused main looper is idled, so click and read idle after they act. Views are
 * looked up through a window, so the same helpers work on activities and on dialogs.
 */
package com.zensatec.reward.activity;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zensatec.reward.model.Payment_model;
import com.zensatec.reward.views.Constant;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import khangtran.preferenceshelper.PrefHelper;

/** What the tests share: a fresh user for each, and the clicks and waits of a person using the app. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static int users;
    String uid;

    /**
     * Statics outlive a single test in the same JVM, so the scratch counter and the video flag are
     * set back here.
     */
    @Before
    public void resetStandIns() {
        FirebaseAuth.getInstance().signOut();
        // Must run before any test code reads or writes preferences through PrefHelper.
        PrefHelper.initHelper(RuntimeEnvironment.getApplication());
        Constant.scratch_int = 0;
        RewardedVideoAd.closeBeforeEnd = false;
    }

    void signIn(int coins) {
        FirebaseAuth.getInstance().signInWithEmailAndPassword("user" + ++users + "@example.com", "secret");
        // Reads the user right away, so sign-in must already be complete when the call returns.
        uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // signIn(0) adds no entry, so the total starts at 0; signIn(100) adds one entry "100".
        if (coins > 0) {
            user("coin").push().setValue(new Payment_model("" + coins, "Spin Wheel", "", "16-12-2026"));
        }
    }

    DatabaseReference user(String child) {
        return FirebaseDatabase.getInstance().getReference().child("users").child(uid).child(child);
    }

    /**
     * Returns null if the listener has not fired by the time idle(0) returns.
     */
    static DataSnapshot read(DatabaseReference reference) {
        DataSnapshot[] snapshot = new DataSnapshot[1];
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                snapshot[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // The value event is delivered on the main looper, so it runs only when the looper is
        // idled.
        idle(0);
        return snapshot[0];
    }

    static void idle(int seconds) {
        // Moves the paused looper's clock forward and runs every task due by then, including
        // delayed ones; idle(0) runs only tasks already due.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String text(Object root, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) find(root, id)).getText().toString();
    }

    static void click(Object root, int id) {
        find(root, id).performClick();
        // Idling runs whatever the click posted, such as dialogs and database writes.
        idle(0);
    }

    private static View find(Object root, int id) {
        // A dialog has its own window outside the activity's view tree, so the search goes through
        // whichever window the root owns.
        return (root instanceof Dialog ? ((Dialog) root).getWindow() : ((Activity) root).getWindow()).findViewById(id);
    }

    static String points() {
        // Reads the shared static view, so it shows the total written by whichever screen assigned
        // point last.
        return BaseActivity.point.getText().toString();
    }
}
