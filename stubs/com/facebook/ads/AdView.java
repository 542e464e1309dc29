// Stand-in for the Audience Network SDK (not served by any registry here). There is no ad network:
// a load reports onError, posted on the main thread, unless fill was set (only a test sets it), in
// which case the banner shows as a plain coloured bar and reports onAdLoaded.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View implements Ad {
    public static boolean fill;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setMinimumHeight((int) (adSize.height * context.getResources().getDisplayMetrics().density));
    }

    public LoadConfig buildLoadAdConfig() {
        return new LoadConfig();
    }

    /**
     * Unlike the SDK, no request is made here: the outcome depends only on fill.
     */
    public void loadAd(final LoadConfig config) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    setBackgroundColor(Color.rgb(59, 89, 152));
                    config.listener.onAdLoaded(AdView.this);
                } else {
                    config.listener.onError(AdView.this, new AdError("No fill"));
                }
            }
        });
    }

    /** Built by buildLoadAdConfig(), holding the listener that loadAd reports to. */
    public static class LoadConfig {
        private AdListener listener;

        public LoadConfig withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return this;
        }
    }
}
