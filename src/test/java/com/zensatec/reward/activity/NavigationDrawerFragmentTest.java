/*
 * Opens SpinActivity for a user with 1200 coins and taps the toolbar's navigation button to open
 * the drawer. It then checks that the payment entry passes the coin total and closes the drawer,
 * and that the scratch entry opens the scratch screen.
 */
package com.zensatec.reward.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zensatec.reward.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NavigationDrawerFragmentTest extends AppTest {
    /** Lets the drawer slide: nothing draws here, so the test asks it to scroll as a frame would. */
    private static void settle(DrawerLayout drawer) {
        // One second is long enough for the drawer's slide; computeScroll then moves the drawer to
        // where that slide ends.
        idle(1);
        drawer.computeScroll();
        idle(0);
    }

    @Test
    public void toolbarOpensTheDrawerWhoseEntriesOpenScratchAndPayment() {
        signIn(1200);
        SpinActivity spin = Robolectric.buildActivity(SpinActivity.class).setup().get();
        // Lets the coin listener deliver 1200 before the payment entry reads getPoint.
        idle(0);
        DrawerLayout drawer = spin.findViewById(R.id.drawer_layout);
        Toolbar toolbar = spin.findViewById(R.id.toolbar);
        // The toggle's button has no id, so it is found as the toolbar child that is an
        // ImageButton.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        click(spin, R.id.nav_payment);
        Intent payment = shadowOf(spin).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        // 1200 here proves the listener had summed the seeded entry before the click.
        assertEquals(1200, payment.getIntExtra("coin", 0));
        settle(drawer);
        // open() started the payment screen first and then closed the drawer.
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        // performClick works on the entry even with the drawer closed.
        click(spin, R.id.nav_scratch);
        assertEquals(ScrachActivity.class.getName(), shadowOf(spin).getNextStartedActivity().getComponent().getClassName());
    }
}
