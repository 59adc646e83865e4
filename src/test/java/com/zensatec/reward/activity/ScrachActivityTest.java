/*
 * Tests the scratch card screen for a user who starts with 40 coins. Each scratch uses one of the
 * remaining scratches and shows a reward dialog. Collect adds the points and replaces the
 * activity. Double, after a rewarded video, adds twice the points. The fifth card in a row shows
 * an interstitial first, and with no scratches left a video grants five more.
 */
package com.zensatec.reward.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.zensatec.reward.R;
import com.zensatec.reward.views.Constant;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import dmax.dialog.SpotsDialog;
import khangtran.preferenceshelper.PrefHelper;

public class ScrachActivityTest extends AppTest {
    /**
     * Kept because collecting replaces the activity: controller.get() then returns a new instance,
     * which the tests compare against the old one.
     */
    private ActivityController<ScrachActivity> controller;

    @Before
    public void signIn() {
        // Calls the inherited signIn(int), so every test here starts with one coin entry of 40.
        signIn(40);
    }

    private ScrachActivity start() {
        controller = Robolectric.buildActivity(ScrachActivity.class).setup();
        // Lets the coin listener show 40 before any assertion.
        idle(0);
        return controller.get();
    }

    /** Draws a finger over the card, row by row, and returns the points that it showed. */
    private static int scratch(Activity activity) {
        // Read before scratching: the card already holds the reward text under its cover.
        String card = text(activity, R.id.tv_scrachcash_point);
        View layout = activity.findViewById(R.id.scratchCard);
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i <= 16; i++) {
            // A 4 by 4 grid at 5, 35, 65 and 95 percent of the card; for example i = 6 gives x
            // 65%, y 35%. i = 16 gives y 125%, so the finger lifts below the card.
            float x = (i % 4 * 0.3f + 0.05f) * layout.getWidth(), y = (i / 4 * 0.3f + 0.05f) * layout.getHeight();
            // The first event presses the finger down, the last lifts it, and the ones between
            // move it.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 16 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
        }
        idle(0);
        // (?s) lets . match across newlines; text ending in "won : 25 Points!" gives 25.
        return Integer.parseInt(card.replaceAll("(?s).*won : (\\d+) Points!", "$1"));
    }

    @Test
    public void scratchUsesOneAndCollectAddsItsPoints() {
        ScrachActivity scrach = start();
        assertEquals("40", points());
        assertEquals("5", text(scrach, R.id.txt_remainscratch));
        int won = scratch(scrach);
        // A card is worth 10 to 50 points.
        assertTrue(won >= 10 && won <= 50);
        assertEquals("4", text(scrach, R.id.txt_remainscratch));
        assertEquals("SCRACH REWARD", text(dialog(), R.id.tv_dialog_title));
        assertEquals("You Win  " + won + " Coins", text(dialog(), R.id.tv_reward_coin));
        click(dialog(), R.id.tv_collect);
        assertNotSame(scrach, controller.get());
        assertEquals(40 + won + "", points());
        // The new instance still shows 4, so the remaining count survived the replacement through
        // preferences.
        assertEquals("4", text(controller.get(), R.id.txt_remainscratch));
    }

    @Test
    public void doubleAfterTheVideoAddsTwiceThePoints() {
        int won = scratch(start());
        // The first tap plays the video and relabels the dialog with the doubled amount; the
        // second tap collects it.
        click(dialog(), R.id.tv_double_point);
        assertEquals("You win  " + won + "X 2 Coins", text(dialog(), R.id.tv_reward_coin));
        click(dialog(), R.id.tv_double_point);
        assertEquals(40 + 2 * won + "", points());
    }

    @Test
    public void closingTheDoubleVideoEarlyKeepsThePoints() {
        int won = scratch(start());
        // With closeBeforeEnd set, the double tap leaves the dialog open and doubles nothing, so
        // collect adds only the plain amount.
        RewardedVideoAd.closeBeforeEnd = true;
        click(dialog(), R.id.tv_double_point);
        assertTrue(dialog().isShowing());
        click(dialog(), R.id.tv_collect);
        assertEquals(40 + won + "", points());
    }

    @Test
    public void everyFifthCardComesAfterAnInterstitial() {
        // 4 makes the next collect the fifth: it shows a SpotsDialog and an interstitial instead
        // of replacing the activity at once.
        Constant.scratch_int = 4;
        ScrachActivity scrach = start();
        scratch(scrach);
        click(dialog(), R.id.tv_collect);
        assertTrue(dialog() instanceof SpotsDialog);
        assertSame(scrach, controller.get());
        // The interstitial closes once the looper runs; after that the activity is replaced and
        // the counter starts again at 0.
        idle(1);
        assertNotSame(scrach, controller.get());
        assertEquals(0, Constant.scratch_int);

        Constant.scratch_int = 4;
        scratch(scrach = controller.get());
        click(dialog(), R.id.tv_collect);
        // Destroyed before the wait ends, the old activity is not replaced: the delayed step does
        // nothing for a destroyed screen.
        controller.pause().stop().destroy();
        idle(1);
        assertSame(scrach, controller.get());
    }

    @Test
    public void withoutScratchesTheVideoAddsFiveAndCancelLeaves() {
        // With 0 scratches left, starting the screen shows the dialog that offers more scratches.
        PrefHelper.setVal(Constant.PREF_SCRATCH_KEY, 0);
        ScrachActivity scrach = start();
        click(dialog(), R.id.alert_btn_ok);
        // Lets the video finish; its reward sets the count to 5 and closes the dialog.
        idle(1);
        assertFalse(scrach.dialog_adscratch.isShowing());
        assertEquals("5", text(scrach, R.id.txt_remainscratch));
        scratch(scrach);
        assertEquals("4", text(scrach, R.id.txt_remainscratch));
        // The default 5 is used only when the key is missing, so 4 here is the stored count.
        assertEquals(4, PrefHelper.getIntVal(Constant.PREF_SCRATCH_KEY, 5));

        PrefHelper.setVal(Constant.PREF_SCRATCH_KEY, 0);
        scrach = start();
        // Cancel on the add-scratch dialog finishes the activity.
        click(dialog(), R.id.tv_cancle);
        assertTrue(scrach.isFinishing());
    }
}
