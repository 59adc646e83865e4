/*
 * Tests the withdrawal screen. Below 30000 points a dialog states the minimum and nothing is sent.
 * At or above it, a name and a PayPal id are required, in that order. The screen then starts a
 * mail intent, records the payment, clears the coin list and finishes. start seeds the database
 * and the intent extra with the same number, so the two sources agree.
 */
package com.zensatec.reward.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import com.google.firebase.database.DataSnapshot;
import com.zensatec.reward.R;
import com.zensatec.reward.model.Payment_model;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PaymentActivityTest extends AppTest {
    /**
     * Passes the total as the "coin" extra, as the drawer does, and also seeds it in the database;
     * idle lets the listener fill the shared total.
     */
    private PaymentActivity start(int coins) {
        signIn(coins);
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class,
                new Intent().putExtra("coin", coins)).setup().get();
        idle(0);
        return payment;
    }

    /** The device has Gmail, whose compose screen takes what is sent. */
    private static void installGmail() {
        ResolveInfo gmail = new ResolveInfo();
        gmail.activityInfo = new ActivityInfo();
        gmail.activityInfo.packageName = "com.google.android.gm";
        gmail.activityInfo.name = "com.google.android.gm.ComposeActivityGmail";
        // Registers Gmail's compose screen as a handler for an ACTION_SEND intent of type
        // text/html, so the package manager finds it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/html"), gmail);
    }

    @Test
    public void under30DollarsWithdrawSaysTheMinimum() {
        // 29999 is one point below the minimum.
        PaymentActivity payment = start(29999);
        assertEquals("29999", text(payment, R.id.coin));
        // 29999 points are shown as 30 $ yet still refused, so the check compares points, not the
        // dollar text.
        assertEquals("30 $", text(payment, R.id.tv_doller));
        click(payment, R.id.tv_withdraw);
        assertEquals("You must have at \n least 30000 Points \nto get 30 $.", text(dialog(), R.id.txt_dialogmsg));
        click(dialog(), R.id.tv_ok);
        assertFalse(dialog().isShowing());
        // The refusal dialog starts no activity.
        assertNull(shadowOf(payment).getNextStartedActivity());
    }

    @Test
    public void withdrawSendsTheRequestRecordsItAndClearsTheCoins() {
        installGmail();
        PaymentActivity payment = start(31500);
        assertEquals("31500", points());
        // 31500 points show as 31.5 $, that is 1000 points per dollar, consistent with 30000
        // points for 30 $.
        assertEquals("31.5 $", text(payment, R.id.tv_doller));
        click(payment, R.id.tv_withdraw);
        // The name is checked before the PayPal id; each missing field gives its own toast and
        // sends nothing.
        assertEquals("Please enter your name..", ShadowToast.getTextOfLatestToast());
        ((EditText) payment.findViewById(R.id.user_name)).setText("Ann Lee");
        click(payment, R.id.tv_withdraw);
        assertEquals("Please enter Paypal id..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(payment).getNextStartedActivity());

        ((EditText) payment.findViewById(R.id.email)).setText("ann@paypal.example");
        click(payment, R.id.tv_withdraw);
        Intent mail = shadowOf(payment).getNextStartedActivity();
        // The intent names Gmail's compose screen explicitly because Gmail was registered above.
        assertEquals("com.google.android.gm.ComposeActivityGmail", mail.getComponent().getClassName());
        assertEquals("payout@rewards.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The mail body carries the dollar total, the name and the PayPal id, separated by
        // newlines.
        assertEquals("Your Total $ 31.5. \nName : Ann Lee\nPaypal id : ann@paypal.example",
                mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(payment.isFinishing());

        // Takes the first entry of the user's payment list; its amount keeps the " $" suffix, so
        // unlike coin entries it is not a plain number.
        DataSnapshot paid = read(user("payment")).getChildren().iterator().next();
        assertEquals("31.5 $", paid.getValue(Payment_model.class).amount);
        assertEquals("Ann Lee", paid.getValue(Payment_model.class).name);
        // The coin list is empty after the withdrawal, so the listener sums nothing and shows 0.
        assertFalse(read(user("coin")).getChildren().iterator().hasNext());
        assertEquals("0", points());
    }

    @Test
    public void withoutGmailWithdrawSendsTheRequestToAnotherMailApp() {
        // 30000 is exactly the minimum, and it is accepted.
        PaymentActivity payment = start(30000);
        ((EditText) payment.findViewById(R.id.user_name)).setText("Ann Lee");
        ((EditText) payment.findViewById(R.id.email)).setText("ann@paypal.example");
        click(payment, R.id.tv_withdraw);
        // With no Gmail registered, the intent keeps ACTION_SEND and names no component, so
        // another mail app can take it.
        assertEquals(Intent.ACTION_SEND, shadowOf(payment).getNextStartedActivity().getAction());
        assertTrue(payment.isFinishing());
    }
}
