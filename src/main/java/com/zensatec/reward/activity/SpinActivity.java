/*
 * Runs the spin-wheel screen, where a signed-in user spends one of a stored number of spins to
 * turn a ten-slot wheel to a random slot and then collects that slot's coin value. A tap on the
 * spin button picks the index, animates both the library wheel and a separate image to it, and
 * lowers the spin count kept in PrefHelper. The wheel's selection callback opens a reward dialog.
 * The rewarded video ad serves two purposes, chosen by the rewardedCheck string: five extra spins,
 * or a doubled reward rebuilt from the saved_* fields. The checkrorate flag blocks new spins and
 * the back key until the current spin or dialog is settled.
 */
package com.zensatec.reward.activity;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.zensatec.reward.R;
import com.zensatec.reward.fragment.NavigationDrawerFragment;
import com.zensatec.reward.views.Constant;
import com.zensatec.reward.views.MyBounceInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import khangtran.preferenceshelper.PrefHelper;

import rubikstudio.library.LuckyWheelView;
import rubikstudio.library.model.LuckyItem;

/**
 * The wheel's item list, Firebase handles and point view are static, so they are shared by every
 * instance of this activity and stay set after it is destroyed.
 */
public class SpinActivity extends BaseActivity {
    private LuckyWheelView luckyWheelView;
    ImageView img_round;

    public static DatabaseReference mDatabase;
    /**
     * Slot order matters: the selection listener maps index 1 to the first item added here and
     * index 10 to the last, so both places must change together.
     */
    public static List<LuckyItem> arr_spindata;
    static TextView point;

    private ImageView rotate;

    SharedPreferences prefs = null;
    SharedPreferences prefs_daily = null;

    public static FirebaseAuth mFirebaseAuth;
    public static FirebaseUser mFirebaseUser;
    public static String mUserId;
    TextView txt_remainspin;
    /**
     * Local copy of the spin count; the stored value under Constant.PREF_SPIN_KEY (default 3) is
     * re-read before each decision, so this field never drives the UI.
     */
    int spin_count = 0;
    private int mTargetIndex;
    private int mRoundOfNumber;

    /**
     * True when a new spin or back navigation is allowed; it is set false when a spin starts and
     * set true again once the reward dialog is shown, the login screen opens, or the no-spins
     * dialog closes.
     */
    boolean checkrorate = true;
    String saved_title, saved_reward_amount;
    String saved_btn_text, saved_desc;

    public RewardedVideoAd AM_rewardedVideoAd;

    boolean saved_showadd;
    /**
     * Holds "GetSpin" or "Doublepoint" between the tap that shows a rewarded video and the ad
     * callbacks, telling them which reward to grant; it is reset to empty once the reward is
     * handled.
     */
    public String rewardedCheck = "";
    Animation slideUpAnimation, slideDownAnimation;

    /**
     * Set only by the image rotation's listener, so rotateTo ignores calls while a rotation is
     * still playing.
     */
    private boolean isRunning = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin);


        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up_animation);
        slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down_animation);

        // The rewarded ad starts loading here, well before the user can ask for it, because the
        // spin and double-point buttons only show it if isLoaded() is already true.
        LoadAMRewardedVideo();
        AdView adView = findViewById(R.id.adView);
        ShowAMBanner(adView);

        // Builds the ten wheel slots; each slot's text is the coin amount later passed to
        // ShowRewardDialog and shown on the wheel.
        arr_spindata = new ArrayList<>();
        LuckyItem luckyItem = new LuckyItem();
        luckyItem.text = "1";
        luckyItem.icon = R.drawable.sad;
        luckyItem.color = Color.parseColor("#FE0047");
        arr_spindata.add(luckyItem);

        luckyItem = new LuckyItem();
        luckyItem.text = "4";
        luckyItem.icon = R.drawable.two;
        luckyItem.color = Color.parseColor("#F8B200");
        arr_spindata.add(luckyItem);

        luckyItem = new LuckyItem();
        luckyItem.text = "7";
        luckyItem.icon = R.drawable.three;
        luckyItem.color = Color.parseColor("#FE0047");
        arr_spindata.add(luckyItem);

        luckyItem = new LuckyItem();
        luckyItem.text = "10";
        luckyItem.icon = R.drawable.four;
        luckyItem.color = Color.parseColor("#F8B200");
        arr_spindata.add(luckyItem);

        luckyItem = new LuckyItem();
        luckyItem.text = "3";
        luckyItem.icon = R.drawable.five;
        luckyItem.color = Color.parseColor("#FE0047");
        arr_spindata.add(luckyItem);

        luckyItem = new LuckyItem();
        luckyItem.text = "8";
        luckyItem.icon = R.drawable.saven;
        luckyItem.color = Color.parseColor("#F8B200");
        arr_spindata.add(luckyItem);

        luckyItem = new LuckyItem();
        luckyItem.text = "9";
        luckyItem.icon = R.drawable.one;
        luckyItem.color = Color.parseColor("#FE0047");
        arr_spindata.add(luckyItem);

        luckyItem = new LuckyItem();
        luckyItem.text = "6";
        luckyItem.icon = R.drawable.six;
        luckyItem.color = Color.parseColor("#F8B200");
        arr_spindata.add(luckyItem);

        luckyItem = new LuckyItem();
        luckyItem.text = "5";
        luckyItem.icon = R.drawable.two;
        luckyItem.color = Color.parseColor("#FE0047");
        arr_spindata.add(luckyItem);

        luckyItem = new LuckyItem();
        luckyItem.text = "2";
        luckyItem.icon = R.drawable.three;
        luckyItem.color = Color.parseColor("#F8B200");
        arr_spindata.add(luckyItem);

        // Reads with a default of 3, so a missing key counts as three spins available.
        spin_count = PrefHelper.getIntVal(Constant.PREF_SPIN_KEY, 3);

        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        prefs_daily = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        txt_remainspin = findViewById(R.id.txt_remainspin);
        txt_remainspin.setText("" + PrefHelper.getIntVal(Constant.PREF_SPIN_KEY, 3));


        // If no user is signed in, getCurrentUser returns null and getUid throws; the catch
        // swallows it, leaving mUserId unset while the Auth and database handles are already
        // assigned.
        try {
            mFirebaseAuth = FirebaseAuth.getInstance();
            mFirebaseUser = mFirebaseAuth.getCurrentUser();
            mDatabase = FirebaseDatabase.getInstance().getReference();
            mUserId = mFirebaseUser.getUid();
        } catch (Exception e) {

        }

        // The wheel must be set up after arr_spindata is filled, because setupspin hands the list
        // to the wheel view and getRandomIndex uses its size.
        setupspin();
        setUpDrawer();
    }

    private void setUpDrawer() {
        // Looks up the drawer fragment declared in the layout and wires it to the drawer layout
        // and toolbar; a missing fragment id would throw here.
        NavigationDrawerFragment drawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.nav_drwr_fragment);
        drawerFragment.setUpDrawer(R.id.nav_drwr_fragment, findViewById(R.id.drawer_layout), findViewById(R.id.toolbar));
    }

    private void LoadAMRewardedVideo() {
        AM_rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // Only two callbacks act: completion grants the reward through PassRewardedActivity, and
        // closing the ad during a double-point attempt brings back the plain reward dialog.
        AM_rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem rewardItem) {
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // After a full video PassRewardedActivity has already cleared rewardedCheck, so
                // this only fires when the user closed the video early; the plain dialog is then
                // rebuilt from the saved_* fields so the original reward can still be collected.
                if (rewardedCheck.equals("Doublepoint")) {
                    ShowRewardDialog(saved_title, saved_reward_amount, saved_btn_text, saved_desc, saved_showadd);
                }
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
            }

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
            public void onRewardedVideoCompleted() {
                // A rewarded ad can be shown only once, so the next one is requested as soon as
                // this one completes.
                NewAMRewardedVideoAd();
                PassRewardedActivity();
            }
        });
        NewAMRewardedVideoAd();
    }

    private void NewAMRewardedVideoAd() {
        // Requests a new rewarded video for the ad unit id in the string resources; the listener
        // set in LoadAMRewardedVideo handles every load.
        AM_rewardedVideoAd.loadAd(getString(R.string.admob_reward), new AdRequest.Builder().build());
    }



    private void setupspin() {
        luckyWheelView = findViewById(R.id.normalWheel);
        luckyWheelView.setData(arr_spindata);
        // Six full turns, matching the mRoundOfNumber that the image rotation uses, so the wheel
        // and the image spin the same number of rounds.
        luckyWheelView.setRound(6);

        img_round = findViewById(R.id.img_round);
        rotate = findViewById(R.id.rotate);
        rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while a spin or dialog is pending; the flag is cleared before
                // anything else so a quick second tap cannot start a second spin.
                if (checkrorate) {
                    Setanimation(v);
                    checkrorate = false;
                    spin_count = PrefHelper.getIntVal(Constant.PREF_SPIN_KEY, 3);

                    // With spins left, a signed-in user spins and the stored count drops by one; a
                    // signed-out user goes to LoginActivity and keeps the spin. With zero spins, a
                    // dialog offers a rewarded video for more.
                    if (spin_count != 0) {
                        mFirebaseUser = mFirebaseAuth.getCurrentUser();
                        if (mFirebaseUser != null) {
                            // The same random index drives both the image rotation and the library
                            // wheel, so both come to rest on the same slot.
                            int index = getRandomIndex();
                            mRoundOfNumber = 6;
                            rotateTo(index, img_round);
                            luckyWheelView.startLuckyWheelWithTargetIndex(index);
                        } else {
                            Intent intent = new Intent(SpinActivity.this, LoginActivity.class);
                            startActivity(intent);
                            checkrorate = true;
                            return;
                        }
                        // Counts down only after the spin has started; for example, a stored 3
                        // becomes 2 and the label is refreshed from the stored value.
                        spin_count--;
                        PrefHelper.setVal(Constant.PREF_SPIN_KEY, spin_count);
                        txt_remainspin.setText("" + PrefHelper.getIntVal(Constant.PREF_SPIN_KEY, 3));


                    } else {
                        final View layout_dailog = LayoutInflater.from(SpinActivity.this).inflate(R.layout.addspin_dialog, null);
                        TextView yesBtn = layout_dailog.findViewById(R.id.alert_btn_ok);
                        TextView cancleBtn = layout_dailog.findViewById(R.id.tv_cancle);
                        final Dialog dialog = new Dialog(SpinActivity.this, R.style.RewardDialogStyle);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(layout_dailog);
                        dialog.show();
                        yesBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Marks the video as a spin purchase, so PassRewardedActivity adds
                                // five spins when the video completes.
                                rewardedCheck = "GetSpin";

                                if (AM_rewardedVideoAd.isLoaded()) {
                                    AM_rewardedVideoAd.show();
                                } else {
                                    Toast.makeText(SpinActivity.this, "Video Not Available now Try again letter", Toast.LENGTH_SHORT).show();
                                }
                                // Spinning is allowed again whether or not the video was
                                // available, since no spin is in progress.
                                checkrorate = true;
                                dialog.dismiss();

                            }
                        });
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {

                                checkrorate = true;

                            }
                        });
                        cancleBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                checkrorate = true;
                            }
                        });

                    }
                }

            }
        });

        luckyWheelView.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
            // Kept across calls, so an index outside 1 to 10 reuses the previous selection's text,
            // or the empty string on the first call, which makes ShowRewardDialog show "Better
            // Luck Next Time".
            String item = "";


            @Override
            public void LuckyRoundItemSelected(int index) {
                // Maps the wheel's 1-based index back to the slot text; for example, index 4 is
                // the fourth slot added, "10".
                switch (index) {
                    case 1:
                        item = "1";
                        break;
                    case 2:
                        item = "4";
                        break;
                    case 3:
                        item = "7";
                        break;
                    case 4:
                        item = "10";
                        break;
                    case 5:
                        item = "3";
                        break;
                    case 6:
                        item = "8";
                        break;
                    case 7:
                        item = "9";
                        break;
                    case 8:
                        item = "6";
                        break;
                    case 9:
                        item = "5";
                        break;
                    case 10:
                        item = "2";
                        break;
                    default:
                        break;
                }


                if (!item.equalsIgnoreCase("Oops!")) {
                    try {
                        // The dialog is opened before checkrorate is reset, so the back key and
                        // the spin button stay blocked until the dialog is on screen.
                        ShowRewardDialog("CONGRATULATIONS", item, "COLLECT", "Spin Wheel", true);
                        checkrorate = true;
                    } catch (Exception e) {

                    }

                } else {
                    Toast.makeText(SpinActivity.this, "Try Again!", Toast.LENGTH_LONG).show();

                }
            }
        });
    }

    /**
     * Plays the bounce animation on the tapped view as tap feedback; it does not affect the spin
     * itself.
     */
    public void Setanimation(View v) {
        final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);

        // Use custom animation interpolator to achieve the bounce effect
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 10);
        myAnim.setInterpolator(interpolator);

        // Animate the button
        v.startAnimation(myAnim);
    }

    @Override
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view is looked up again on each resume and handed to BaseActivity.point, so the
        // shared point label always points at this screen's view before the balance from
        // getPoint() is shown.
        point = findViewById(R.id.point);
        BaseActivity.point = point;
        point.setText("" + getPoint());

    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    private int getRandomIndex() {
        // Returns 1 to the list size inclusive (1 to 10 here), matching the 1-based indices that
        // the selection listener's switch handles.
        return new Random().nextInt(arr_spindata.size() - 1 + 1) + 1;
    }

    /**
     * Turns the image by a fixed number of rounds plus an offset that brings the target slot under
     * the pointer; the rotation is reset to 0 first so each spin starts from the same angle.
     */
    public void rotateTo(int target, View view) {

        // A call during a running rotation is ignored entirely, including the new target.
        if (isRunning) return;

        // Stored in a field because getAngleOfIndexTarget reads it while the rotation angle is
        // being computed.
        mTargetIndex = target;
        view.setRotation(0);
        // Duration grows with the rounds: 6 rounds give 6 × 1000 + 900 = 6900 ms, with
        // deceleration so the image slows into its final position.
        view.animate()
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(mRoundOfNumber * 1000 + 900L)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        isRunning = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isRunning = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                })

                .rotation((mRoundOfNumber * 360) + 270 - getAngleOfIndexTarget() + (360 / arr_spindata.size() / 2))
                .start();
    }

    /**
     * Each slot covers 360 / size degrees using integer division, so with 10 slots the angle is 36
     * × index; index 0 is treated as 1. For example, target 3 gives 108, and rotateTo then turns
     * to 6 × 360 + 270 − 108 + 18 = 2340 degrees.
     */
    private float getAngleOfIndexTarget() {

        int idx = (mTargetIndex == 0) ? 1 : mTargetIndex;

        return (360 / arr_spindata.size()) * idx;
    }


    //Add And Reward

    @Override
    public void onBackPressed() {
        // Back navigation is ignored while a spin or its dialog is pending, so the user cannot
        // leave before the reward dialog appears.
        if (checkrorate)
            super.onBackPressed();
    }

    /**
     * Shows the win dialog with a collect button and a watch-video-to-double button. The arguments
     * are saved first so the rewarded-ad callbacks can rebuild this dialog or the doubled one
     * after the video.
     */
    public void ShowRewardDialog(String title_dialog, final String reward_amount, String btn_text, final String desc, boolean showAdd) {

        saved_btn_text = btn_text;
        saved_desc = desc;
        saved_reward_amount = reward_amount;
        saved_showadd = showAdd;
        saved_title = title_dialog;

        final View layout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.reward_dialog, null);
        TextView tv_title = layout.findViewById(R.id.tv_dialog_title);
        tv_title.setText(title_dialog);
        TextView tv_reward_amount = layout.findViewById(R.id.tv_reward_coin);
        tv_reward_amount.setText("You Win  " + reward_amount + " Coins");

        TextView tv_collect = layout.findViewById(R.id.tv_collect);
        TextView tv_double_point = layout.findViewById(R.id.tv_double_point);


        final Dialog dialog = new Dialog(SpinActivity.this, R.style.RewardDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.show();

        // An empty amount replaces the win text and, through the collect handler's check, makes
        // collecting do nothing.
        if (reward_amount.equals("")) {
            tv_reward_amount.setText("Better Luck Next Time");
        }

        tv_collect.setText(btn_text);

        tv_double_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rewardedCheck = "Doublepoint";
                // The dialog is dismissed only when a video is shown; otherwise it stays open so
                // the user can still collect the plain amount.
                if (AM_rewardedVideoAd.isLoaded()) {
                    AM_rewardedVideoAd.show();
                    dialog.dismiss();
                } else {
                    Toast.makeText(SpinActivity.this, "Video Not Available now Collect Coin", Toast.LENGTH_SHORT).show();
                }
            }
        });

        tv_collect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Granting goes through addreward with the description as its label, and the
                // dialog closes only after a non-empty amount is granted.
                if (!reward_amount.equals("")) {
                    addreward(reward_amount, desc);
                    dialog.dismiss();
                }
            }
        });

    }


    /**
     * Reuses the reward layout for the post-video screen: the collect frame, collect text and
     * video icon are hidden, and the double-point button becomes the only button, granting twice
     * the amount.
     */
    public void ShowDoubleRewardDialog(String title_dialog, final String reward_amount, String btn_text, final String Desc) {

        final View layout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.reward_dialog, null);
        TextView tv_title = layout.findViewById(R.id.tv_dialog_title);
        tv_title.setText(title_dialog);
        ImageView iv_video = layout.findViewById(R.id.iv_video);
        TextView tv_reward_amount = layout.findViewById(R.id.tv_reward_coin);
        tv_reward_amount.setText("You win  " + reward_amount + "X 2" + " Coins");

        if (reward_amount.equals("")) {
            tv_reward_amount.setText("Better Luck Next Time");
        }

        TextView tv_collect = layout.findViewById(R.id.tv_collect);

        FrameLayout fl_collect = layout.findViewById(R.id.fl_collect);
        fl_collect.setVisibility(View.GONE);
        tv_collect.setVisibility(View.GONE);
        iv_video.setVisibility(View.GONE);


        TextView tv_double_point = layout.findViewById(R.id.tv_double_point);
        tv_double_point.setText(btn_text);

        final Dialog dialog = new Dialog(SpinActivity.this, R.style.RewardDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.show();

        tv_double_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!reward_amount.equals("")) {

                    // The amount is parsed as an integer and doubled before being passed back as
                    // text; for example "7" is granted as "14".
                    addreward(String.valueOf(Integer.parseInt(reward_amount) * 2), Desc);
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * Called when a rewarded video completes: "GetSpin" adds five to the stored spins (3 becomes
     * 8) and "Doublepoint" opens the doubled dialog from the saved fields. Clearing rewardedCheck
     * afterwards keeps the close callback from showing the plain dialog again.
     */
    public void PassRewardedActivity() {
        if (rewardedCheck.equals("GetSpin")) {
            int spinCount = PrefHelper.getIntVal(Constant.PREF_SPIN_KEY, 3);

            Toast.makeText(this, "Spin Increse successfully", Toast.LENGTH_SHORT).show();
            PrefHelper.setVal(Constant.PREF_SPIN_KEY, spinCount + 5);
            txt_remainspin.setText("" + PrefHelper.getIntVal(Constant.PREF_SPIN_KEY, 3));
            rewardedCheck = "";
        } else if (rewardedCheck.equals("Doublepoint")) {
            ShowDoubleRewardDialog(saved_title, saved_reward_amount, saved_btn_text, saved_desc);
            rewardedCheck = "";
        }
    }

}
