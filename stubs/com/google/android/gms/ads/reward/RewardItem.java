// Stand-in for AdMob's reward (an ad service that can't be had here): the app reads nothing of it.
package com.google.android.gms.ads.reward;

/**
 * Empty in this stub; AdMob's RewardItem gives getType and getAmount.
 */
public interface RewardItem {
}
