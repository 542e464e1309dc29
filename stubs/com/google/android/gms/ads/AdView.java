// Stand-in for the Google Mobile Ads SDK (not served by Maven Central). There is no ad network: a
// load shows the banner as a plain coloured bar and reports onAdLoaded, posted on the main thread,
// to the listener set by then.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the SDK, the request is ignored and a load always succeeds.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setBackgroundColor(Color.rgb(66, 133, 244));
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }
}
