/*
 * Shows the user's coin balance converted to dollars and lets them request a PayPal payout once
 * the balance reaches the minimum. onCreate reads the coin count from the launching intent and
 * resolves the signed-in Firebase user, sending the user to LoginActivity if that fails. The
 * withdraw handler checks the minimum and then the name and PayPal fields, and builds an email
 * request. It then writes a payment record under the user's node and calls DeleteFromFirebase to
 * clear the stored coin entries. onResume refreshes the shared point display.
 */
package com.zensatec.reward.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zensatec.reward.R;
import com.zensatec.reward.model.Payment_model;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PaymentActivity extends BaseActivity {
    TextView tv_withdraw, tv_coin, tv_dollar, point;
    EditText name, email;

    private FirebaseAuth mFirebaseAuth;


    private FirebaseUser mFirebaseUser;

    /**
     * Minimum payout in dollars; at 1000 coins per dollar this means 30000 coins, the figure shown
     * in the rejection dialog.
     */
    int min_dollar = 30;
    public DatabaseReference mDatabase;
    public String mUserId;

    /**
     * Dollar value derived from the coin extra; it is reset to 0 after a request is sent, so a
     * second tap on withdraw fails the minimum check.
     */
    float dollar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AdView am_adView = findViewById(R.id.adView);
        ShowAMBanner(am_adView);
        name = findViewById(R.id.user_name);
        email = findViewById(R.id.email);
        tv_withdraw = findViewById(R.id.tv_withdraw);
        tv_coin = findViewById(R.id.coin);
        tv_dollar = findViewById(R.id.tv_doller);
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
        TextView tv_title = findViewById(R.id.txt_title);
        tv_title.setText("Payment");
        Bundle bundle = getIntent().getExtras();
        // getInt returns 0 when the "coin" extra is absent, which leaves the dollar value at 0.
        int coin = bundle.getInt("coin");
        final ImageView iv_paymantmode = findViewById(R.id.iv_paymantmode);
        iv_paymantmode.setImageResource(R.drawable.paypal);
        // Float division keeps fractions; for example 30500 coins gives 30.5 dollars, shown as
        // "30.5 $" by the "##.##" pattern.
        dollar = (coin / 1000f);

        tv_dollar.setText(new DecimalFormat("##.##").format(dollar) +" $");
        try {
            mFirebaseAuth = FirebaseAuth.getInstance();
            mFirebaseUser = mFirebaseAuth.getCurrentUser();
            mDatabase = FirebaseDatabase.getInstance().getReference();
            // With no signed-in user, getCurrentUser returns null and getUid throws, so the catch
            // block below redirects to the login screen.
            mUserId = mFirebaseUser.getUid();
        } catch (Exception e) {
            Intent intent = new Intent(PaymentActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }

        tv_coin.setText(coin + "");
        tv_withdraw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dollar >= min_dollar) {
                    if (name.getText().toString().equals("")) {
                        Toast.makeText(PaymentActivity.this, "Please enter your name..", Toast.LENGTH_SHORT).show();
                    } else if (!email.getText().toString().equals("")) {
                        String body = "Your Total $ " + dollar + ". \n"
                                + "Name : " + name.getText().toString() + "\n"
                                + "Paypal id : " + email.getText().toString();
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/html");
                        String pkg = null;
                        // Looks for a send handler in the Gmail package so the email can target it
                        // directly.
                        List<ResolveInfo> resInfos = getApplicationContext().getPackageManager().queryIntentActivities(intent, 0);
                        for (ResolveInfo info : resInfos) {
                            if (info.activityInfo.packageName.equals("com.google.android.gm")) {
                                pkg = info.activityInfo.name;
                                if (pkg != null && !pkg.isEmpty()) {
                                    break;
                                }
                            }
                        }
                        // When no Gmail activity was found, the intent stays implicit and the
                        // system picks the sending app.
                        if (pkg != null) {
                            intent.setClassName("com.google.android.gm", pkg);
                        }
                        String[] recipient = {"payout@rewards.example"};
                        intent.putExtra(Intent.EXTRA_EMAIL, recipient);
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Payment Request");
                        intent.putExtra(Intent.EXTRA_TEXT, body);
                        startActivity(intent);
                        // The activity is finished here, but the remaining statements in this
                        // handler still run to record the request and clear the balance.
                        finish();

                        String currentDateTimeString = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
                        // The record stores the displayed dollar text, not the float, along with
                        // the name and the day formatted as dd-MM-yyyy.
                        Payment_model payment_model = new Payment_model(tv_dollar.getText().toString(), "payment", name.getText().toString(), currentDateTimeString);
                        mDatabase.child("users").child(mUserId)
                                .child("payment")
                                .push()
                                .setValue(payment_model);
                        DeleteFromFirebase();
                        tv_coin.setText("0");

                        tv_dollar.setText("0 $.");
                        dollar = 0;
                    } else {
                        Toast.makeText(PaymentActivity.this, "Please enter Paypal id..", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    LayoutInflater layoutInflater = LayoutInflater.from(PaymentActivity.this);
                    View promptView = layoutInflater.inflate(R.layout.dialog_nocoin, null);
                    TextView txt_dialogmsg = promptView.findViewById(R.id.txt_dialogmsg);
                    String message = "You must have at \n least " + min_dollar * 1000 + " Points \n" + "to get " + min_dollar + " $.";
                    txt_dialogmsg.setText(message);
                    TextView tv_ok = promptView.findViewById(R.id.tv_ok);
                    final Dialog dialog = new Dialog(PaymentActivity.this,R.style.RewardDialogStyle);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(promptView);
                    dialog.show();
                    tv_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                        }
                    });
                }
            }
        });

    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();

        return true;
    }

    /**
     * Reads the user's "coin" node once and removes each child under it, which clears the stored
     * coin entries while leaving the node reference in place. It does nothing when there is no
     * signed-in user. Failures are ignored because onCancelled is empty.
     */
    public void DeleteFromFirebase() {
        if (mFirebaseUser != null) {
            mUserId = mFirebaseUser.getUid();
            mDatabase = FirebaseDatabase.getInstance().getReference();

            mDatabase.child("users").child(mUserId).child("coin").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        snapshot.getRef().removeValue();
                    }

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        point = findViewById(R.id.point);
        // Hands this screen's point view to BaseActivity's static field before the text is set
        // from getPoint().
        BaseActivity.point = point;
        point.setText(getPoint() + "");

    }

}
