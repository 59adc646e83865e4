// Stand-in for AdMob's banner view (an ad service that can't be had here): a plain view that takes an ad request.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fetches nothing, unlike AdMob, which loads a banner.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
