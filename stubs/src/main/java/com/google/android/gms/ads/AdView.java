/*
 * Stand-in for the Google Mobile Ads banner view. The ad service is not rebuilt here: this view
 * fetches and shows nothing, it only takes the banner's place in the layouts.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
