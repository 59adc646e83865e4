/*
 * Runs a scratch-card game in which each full scratch reveals a random 10 to 50 point reward and
 * uses up one of the plays stored in preferences (5 by default). The string field rewardedCheck
 * tracks why an ad is being shown. "GetScratch" adds five plays after an ad, "Doublepoint" leads
 * to the double-reward dialog after a rewarded video, and "recreate" reloads the screen after a
 * collect. Interstitial close events go to PassActivity, and completed rewarded videos go to
 * PassRewardedActivity. Both paths clear the flag once they have acted on it.
 */
package com.zensatec.reward.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.zensatec.reward.R;
import com.zensatec.reward.views.Constant;

import dmax.dialog.SpotsDialog;

import in.codeshuffle.scratchcardlayout.listener.ScratchListener;
import in.codeshuffle.scratchcardlayout.ui.ScratchCardLayout;

import java.util.Random;

import khangtran.preferenceshelper.PrefHelper;

public class ScrachActivity extends BaseActivity implements View.OnClickListener, ScratchListener {
    TextView tv_scrachcash_point, point, txt_remainscratch;
    ImageView iv_back;
    ScratchCardLayout scratchCardLayout;
    /**
     * Reward for the current card, chosen in SetScrachview and passed to the reward dialog when
     * scratching completes.
     */
    int random;
    public RewardedVideoAd AM_rewardedVideoAd;
    Dialog dialog_adscratch;
    /**
     * Routing flag for ad callbacks; empty means no pending action, so a callback that arrives
     * without a matching value does nothing.
     */
    public String rewardedCheck = "";
    Dialog dialog;
    /**
     * Arguments of the last ShowRewardDialog call, kept so the dialog can be rebuilt after a
     * rewarded video.
     */
    String saved_title, saved_btn_text, saved_reward_amount, saved_desc;
    boolean saved_showadd;
    int scratch_count = 0;
    private InterstitialAd am_interstitialAd;
    /**
     * Runs the one-second delays before ads are shown; its pending callbacks are cleared in
     * onDestroy.
     */
    Handler handler = new Handler();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrach);
        // Both ads start loading up front so they are more likely to be ready when a dialog asks
        // for them.
        loadAMInterstitialAd();
        LoadAMRewardedVideo();
        AdView mAdView = findViewById(R.id.adView);
        ShowAMBanner(mAdView);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FindID();
    }

    private void FindID() {
        tv_scrachcash_point = findViewById(R.id.tv_scrachcash_point);
        point = findViewById(R.id.point);
        BaseActivity.point = point;
        txt_remainscratch = findViewById(R.id.txt_remainscratch);

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        TextView tv_title = findViewById(R.id.txt_title);
        tv_title.setVisibility(View.GONE);

        scratchCardLayout = findViewById(R.id.scratchCard);
        scratchCardLayout.setScratchListener(this);
        SetScrachview();


    }

    /**
     * Re-arms the card for a new round and draws a new reward. If no plays remain, it disables
     * scratching and shows a non-cancelable dialog that offers an ad for more plays or leaves the
     * screen.
     */
    private void SetScrachview() {

        scratchCardLayout.animate();
        scratchCardLayout.setScratchEnabled(true);
        scratchCardLayout.resetScratch();


        // nextInt(41) yields 0 to 40, so the reward is 10 to 50 inclusive.
        random = new Random().nextInt((50 - 10) + 1) + 10;
        tv_scrachcash_point.setText("You haven't \n won : " + random + " Points!");

        // Plays default to 5 when the preference has never been written.
        scratch_count = PrefHelper.getIntVal(Constant.PREF_SCRATCH_KEY, 5);

        txt_remainscratch.setText("" + PrefHelper.getIntVal(Constant.PREF_SCRATCH_KEY, 5));

        if (scratch_count <= 0) {
            scratchCardLayout.setScratchEnabled(false);
            LayoutInflater layoutInflater = LayoutInflater.from(ScrachActivity.this);
            View promptView = layoutInflater.inflate(R.layout.addscrach_dialog, null);
            TextView alert_btn_ok = promptView.findViewById(R.id.alert_btn_ok);
            TextView tv_cancle = promptView.findViewById(R.id.tv_cancle);
            dialog_adscratch = new Dialog(ScrachActivity.this,R.style.RewardDialogStyle);
            dialog_adscratch.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_adscratch.setContentView(promptView);
            dialog_adscratch.setCancelable(false);
            dialog_adscratch.show();
            alert_btn_ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    rewardedCheck = "GetScratch";
                    // When a rewarded video is ready, a spinner shows for one second before the
                    // video plays. The extra plays are granted later, in PassRewardedActivity,
                    // once the video completes.
                    if (AM_rewardedVideoAd.isLoaded()) {
                        AlertDialog loading = new SpotsDialog(ScrachActivity.this, R.style.Custom);
                        loading.setCancelable(false);
                        loading.show();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                if (loading != null) {
                                    loading.dismiss();
                                }

                                AM_rewardedVideoAd.show();
                            }
                        }, 1000);

                    } else {

                        rewardedCheck = "GetScratch";

                        // Without a rewarded video, it falls back to an interstitial, or straight
                        // to PassActivity if none is loaded, so the player still gets plays. It
                        // also requests a fresh rewarded video.
                        displayALTInterstitial();
                        NewAMRewardedVideoAd();
                    }

                }
            });

            // Cancelling the out-of-plays dialog leaves the screen instead of showing a disabled
            // card.
            dialog_adscratch.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            tv_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog_adscratch != null) {
                        dialog_adscratch.dismiss();
                    }
                    finish();

                }
            });
        } else {
            scratchCardLayout.setScratchEnabled(true);

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back:
                onBackPressed();
                break;

        }
    }

    @Override
    public void onScratchStarted() {

    }

    @Override
    public void onScratchProgress(ScratchCardLayout scratchCardLayout, int visiblePercent) {

    }

    /**
     * Disables the card so it cannot finish twice, then stores one fewer play (for example 5
     * becomes 4) before showing the reward for this card.
     */
    @Override
    public void onScratchComplete() {
        scratchCardLayout.setScratchEnabled(false);

        scratch_count = PrefHelper.getIntVal(Constant.PREF_SCRATCH_KEY, 5) - 1;
        PrefHelper.setVal(Constant.PREF_SCRATCH_KEY, scratch_count);

        txt_remainscratch.setText("" + PrefHelper.getIntVal(Constant.PREF_SCRATCH_KEY, 5));


        ShowRewardDialog("SCRACH REWARD", String.valueOf(random), "COLLECT", "Scrach Reward", true);


    }

    //-----------------admob interstitial-------------------------
    private void loadAMInterstitialAd() {
        am_interstitialAd = new InterstitialAd(this);
        am_interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        am_interstitialAd.loadAd(new AdRequest.Builder().build());
        am_interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Closing the interstitial carries out whatever action rewardedCheck is waiting
                // on.
                PassActivity();
            }
        });
    }

    //----------------------admob Rewarded video------------------
    private void LoadAMRewardedVideo() {
        AM_rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        AM_rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {

            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                // A video closed while the flag is still "Doublepoint" means PassRewardedActivity
                // has not consumed it, so the original reward dialog is shown again and the reward
                // can still be collected.
                if (rewardedCheck.equals("Doublepoint")) {
                    ShowRewardDialog(saved_title, saved_reward_amount, saved_btn_text, saved_desc, saved_showadd);
                }
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

            }

            @Override
            public void onRewardedVideoCompleted() {
                // A new video is requested first so that one can be ready for the next double or
                // extra-plays request.
                NewAMRewardedVideoAd();
                PassRewardedActivity();
            }
        });
        NewAMRewardedVideoAd();
    }

    private void NewAMRewardedVideoAd() {
        AM_rewardedVideoAd.loadAd(getString(R.string.admob_reward),
                new AdRequest.Builder().build());
    }

    //---------------show counter basis interstitial ad------------
    public void displayALTInterstitial() {
        if (am_interstitialAd.isLoaded()) {
            final AlertDialog loading = new SpotsDialog(this, R.style.Custom);
            loading.setCancelable(false);
            loading.show();
            handler.postDelayed(new Runnable() {
                public void run() {
                    loading.dismiss();
                    am_interstitialAd.show();

                }
            }, 1000);

        } else {
            PassActivity();
        }
    }

    //-------------------counter basis add complete result------------------
    public void PassActivity() {
        if (rewardedCheck.equals("recreate")) {
            recreate();
            rewardedCheck = "";
        } else if (rewardedCheck.equals("GetScratch")) {
            int scrachcounter = PrefHelper.getIntVal(Constant.PREF_SCRATCH_KEY, 5);
            Toast.makeText(ScrachActivity.this, "Scratch Increase successfully", Toast.LENGTH_SHORT).show();
            PrefHelper.setVal(Constant.PREF_SCRATCH_KEY, scrachcounter + 5);

            txt_remainscratch.setText("" + PrefHelper.getIntVal(Constant.PREF_SCRATCH_KEY, 5));

            scratchCardLayout.setScratchEnabled(true);
            if (dialog_adscratch != null) {
                dialog_adscratch.dismiss();
            }
            rewardedCheck = "";
        }
    }

    //---------------show reward ad result--------------------
    public void ShowRewardDialog(String title, final String reward_amount, String buttontext, String desc, boolean showadd) {
        // The arguments are saved before the dialog is built, so a closed or completed rewarded
        // video can rebuild this dialog or its doubled version.
        saved_btn_text = buttontext;
        saved_desc = desc;
        saved_reward_amount = reward_amount;
        saved_showadd = showadd;
        saved_title = title;
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.reward_dialog, null);
        TextView title_dailog = view.findViewById(R.id.tv_dialog_title);
        title_dailog.setText(title);
        TextView tv_reward_coin = view.findViewById(R.id.tv_reward_coin);
        tv_reward_coin.setText("You Win  " + reward_amount + " Coins");


        TextView tv_collect = view.findViewById(R.id.tv_collect);
        TextView tv_doublepoint = view.findViewById(R.id.tv_double_point);
        final Dialog dialog = new Dialog(ScrachActivity.this,R.style.RewardDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();

        // An empty amount shows a consolation text, and the collect handler then does nothing.
        if (reward_amount.equals("")) {

            tv_reward_coin.setText("Better Luck Next Time");
        }

        tv_collect.setText(buttontext);
        tv_doublepoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the video is shown so the completion and close callbacks
                // know to offer the doubled reward. If no video is ready, the dialog stays open
                // for a normal collect.
                rewardedCheck = "Doublepoint";
                if (AM_rewardedVideoAd.isLoaded()) {
                    AM_rewardedVideoAd.show();
                    dialog.dismiss();
                } else {

                    Toast.makeText(ScrachActivity.this, "Video Not Available Now Collect Coin", Toast.LENGTH_SHORT).show();

                    return;
                }
            }
        });

        tv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!reward_amount.equals("")) {


                    addreward(reward_amount, desc);
                    dialog.dismiss();
                    rewardedCheck = "recreate";
                    // Shared counter across collects: values 0 to 3 only increment, and the fifth
                    // collect after a reset (value 4) resets it and tries an interstitial. Either
                    // branch ends in PassActivity, which recreates the screen.
                    if (Constant.scratch_int > 3) {
                        Constant.scratch_int = 0;
                        displayALTInterstitial();

                    } else {
                        Constant.scratch_int++;
                        PassActivity();
                    }

                }
            }
        });
    }

    //----------------double the reward dailog------------------------
    public void ShowDoubleRewardDialog(String title, final String reward_amount, String buttontext, String desc) {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.reward_dialog, null);
        TextView title_dailog = view.findViewById(R.id.tv_dialog_title);
        title_dailog.setText(title);
        ImageView addview_iv = view.findViewById(R.id.iv_video);
        TextView tv_reward_coin = view.findViewById(R.id.tv_reward_coin);
        tv_reward_coin.setText("You win  " + reward_amount + "X 2 Coins");

        if (reward_amount.equals("")) {

            tv_reward_coin.setText("Better Luck Next Time");
        }


        TextView tv_collect = view.findViewById(R.id.tv_collect);
        FrameLayout fl_collect = view.findViewById(R.id.fl_collect);
        fl_collect.setVisibility(View.GONE);
        tv_collect.setVisibility(View.GONE);
        addview_iv.setVisibility(View.GONE);

        TextView tv_doublepoint = view.findViewById(R.id.tv_double_point);
        tv_doublepoint.setText(buttontext);

        // Stored in the field rather than a local so PassRewardedActivity can dismiss an earlier
        // doubled dialog before showing a new one.
        dialog = new Dialog(ScrachActivity.this,R.style.RewardDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();

        tv_doublepoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!reward_amount.equals("")) {


                    // The amount is a decimal string from random, so for example "37" is credited
                    // as "74".
                    addreward(String.valueOf(Integer.parseInt(reward_amount) * 2), desc);
                    dialog.dismiss();
                    rewardedCheck = "recreate";
                    PassActivity();
                }
            }
        });


    }

    //------------------double reward add result---------------------
    public void PassRewardedActivity() {
        if (rewardedCheck.equals("Doublepoint")) {
            if (dialog != null) {
                dialog.dismiss();
            }
            ShowDoubleRewardDialog(saved_title, saved_reward_amount, saved_btn_text, saved_desc);
            rewardedCheck = "";
        }  else if (rewardedCheck.equals("GetScratch")) {
            int scrachcounter = PrefHelper.getIntVal(Constant.PREF_SCRATCH_KEY, 5);
            Toast.makeText(ScrachActivity.this, "Scratch Increase successfully", Toast.LENGTH_SHORT).show();
            PrefHelper.setVal(Constant.PREF_SCRATCH_KEY, scrachcounter + 5);

            txt_remainscratch.setText("" + PrefHelper.getIntVal(Constant.PREF_SCRATCH_KEY, 5));

            scratchCardLayout.setScratchEnabled(true);
            if (dialog_adscratch != null) {
                dialog_adscratch.dismiss();
            }

            rewardedCheck = "";
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending delayed ad and spinner runnables so they cannot run against a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
    }
}
