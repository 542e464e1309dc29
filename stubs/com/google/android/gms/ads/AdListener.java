// Stand-in for the Google Mobile Ads SDK (not served by Maven Central): the banner's callbacks.
package com.google.android.gms.ads;

/**
 * Only onAdLoaded exists here; the SDK's listener also has callbacks for failures and clicks.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
