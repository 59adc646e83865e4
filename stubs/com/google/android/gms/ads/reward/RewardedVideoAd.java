// Stand-in for AdMob's rewarded video (an ad service that can't be had here): loaded once loadAd was called;
// show() plays the whole video at once, telling the listener on the main thread; closeBeforeEnd plays a person
// who closes it before its end.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    public static boolean closeBeforeEnd;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
        // Counts as loaded at once and calls no listener, where AdMob fetches an ad and then calls
        // onRewardedVideoAdLoaded or onRewardedVideoAdFailedToLoad.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        mainThread.post(() -> {
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
            if (!closeBeforeEnd) {
                listener.onRewardedVideoCompleted();
                listener.onRewarded(new RewardItem() {
                });
            }
            listener.onRewardedVideoAdClosed();
        });
    }
}
