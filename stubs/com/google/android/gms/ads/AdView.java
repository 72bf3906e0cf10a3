// Stand-in for AdMob's banner AdView (Google Mobile Ads SDK), which is not served here.
// An empty View so layouts can hold it; it never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // No ad service here: nothing is loaded or shown.
    }
}
