/*
 * Tests the spin wheel for a user who starts with 100 coins and 3 spins. Each spin uses one spin,
 * stored in preferences, and ends in a dialog. Collect adds the coins, and double after a rewarded
 * video adds twice the coins. Signed out, a spin opens the login screen, and with no spins left a
 * video grants five.
 */
package com.zensatec.reward.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.firebase.auth.FirebaseAuth;
import com.zensatec.reward.R;
import com.zensatec.reward.views.Constant;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import khangtran.preferenceshelper.PrefHelper;

public class SpinActivityTest extends AppTest {
    private SpinActivity spin;

    @Before
    public void start() {
        signIn(100);
        spin = Robolectric.buildActivity(SpinActivity.class).setup().get();
        idle(0);
    }

    /** Spins, and returns the coins of the item that the wheel stopped at, as the dialog says them. */
    private int spinWheel() {
        click(spin, R.id.rotate);
        // Ten seconds cover the whole spin animation and the dialog that follows it.
        idle(10);
        // rotateTo turns img_round 6 rounds and on to 270 - 36 * index + 18 degrees
        int index = Math.round((6 * 360 + 288 - spin.findViewById(R.id.img_round).getRotation()) / 36);
        // index counts from 1: a rotation of 2160 + 270 - 108 + 18 = 2340 gives (2448 - 2340) / 36
        // = 3, that is the entry at position 2.
        int coins = Integer.parseInt(SpinActivity.arr_spindata.get(index - 1).text);
        assertEquals("CONGRATULATIONS", text(dialog(), R.id.tv_dialog_title));
        assertEquals("You Win  " + coins + " Coins", text(dialog(), R.id.tv_reward_coin));
        return coins;
    }

    @Test
    public void spinUsesOneSpinAndCollectAddsItsCoins() {
        assertEquals("100", points());
        assertEquals("3", text(spin, R.id.txt_remainspin));
        int coins = spinWheel();
        assertEquals("2", text(spin, R.id.txt_remainspin));
        // The preference holds the spins left, 3 before the spin and 2 after it.
        assertEquals(2, PrefHelper.getIntVal(Constant.PREF_SPIN_KEY, 0));
        click(dialog(), R.id.tv_collect);
        assertFalse(dialog().isShowing());
        // Collect adds the won coins as a coin entry, and the listener updates the shared total.
        assertEquals(100 + coins + "", points());
        int more = spinWheel();
        assertEquals("1", text(spin, R.id.txt_remainspin));
        click(dialog(), R.id.tv_collect);
        assertEquals(100 + coins + more + "", points());
    }

    @Test
    public void doubleAfterTheVideoAddsTwiceTheCoins() {
        int coins = spinWheel();
        click(dialog(), R.id.tv_double_point);
        // After the video the dialog offers the doubled amount; the second tap collects 2 × coins.
        assertEquals("You win  " + coins + "X 2 Coins", text(dialog(), R.id.tv_reward_coin));
        click(dialog(), R.id.tv_double_point);
        assertEquals(100 + 2 * coins + "", points());
    }

    @Test
    public void closingTheDoubleVideoEarlyKeepsTheCoins() {
        int coins = spinWheel();
        RewardedVideoAd.closeBeforeEnd = true;
        click(dialog(), R.id.tv_double_point);
        // The early close leaves the dialog open and the coins undoubled.
        assertTrue(dialog().isShowing());
        click(dialog(), R.id.tv_collect);
        assertEquals(100 + coins + "", points());
    }

    @Test
    public void signedOutSpinOpensSignInAndLeavesTheButtonsWorking() {
        // Signing out after the screen has started means the spin button itself must notice the
        // missing user.
        FirebaseAuth.getInstance().signOut();
        click(spin, R.id.rotate);
        assertEquals(LoginActivity.class.getName(), shadowOf(spin).getNextStartedActivity().getComponent().getClassName());
        // Back still finishes the screen after the login screen was started.
        spin.onBackPressed();
        assertTrue(spin.isFinishing());
    }

    @Test
    public void withoutSpinsTheVideoAddsFive() {
        PrefHelper.setVal(Constant.PREF_SPIN_KEY, 0);
        click(spin, R.id.rotate);
        Dialog addSpin = dialog();
        // Cancel closes the offer and leaves the count at 0.
        click(addSpin, R.id.tv_cancle);
        assertFalse(addSpin.isShowing());
        // The default 3 is used only when the key is missing, so 0 is the stored value, unchanged
        // by the cancel.
        assertEquals(0, PrefHelper.getIntVal(Constant.PREF_SPIN_KEY, 3));
        click(spin, R.id.rotate);
        // Tapping OK plays the video, which grants 5 spins in both the label and the preference.
        click(dialog(), R.id.alert_btn_ok);
        assertEquals("5", text(spin, R.id.txt_remainspin));
        assertEquals(5, PrefHelper.getIntVal(Constant.PREF_SPIN_KEY, 3));
    }
}
