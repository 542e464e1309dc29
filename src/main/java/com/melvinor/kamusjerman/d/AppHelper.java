/*
 * Groups helpers that need an Activity. SharedPreferences keys hold the language index ("Lng"), a
 * click counter ("Klik") and a rating flag ("rev"). Two banner ads are used: the com.facebook.ads
 * banner is tried first, and AdMob loads only when it fails. The class also shows privacy and
 * rating dialogs, shares text and copies to the clipboard. The constructor looks up the banner
 * views in the activity's current layout, so it should run after that layout is set. The click
 * counter drives the rating prompt: incrementClickCount calls showRatingIfNeeded, which shows
 * showRateDialog until one of the two answers that store rev=1 is picked.
 */
package com.melvinor.kamusjerman.d;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.melvinor.kamusjerman.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

public class AppHelper {
    Context context;
    Activity activity;
    com.google.android.gms.ads.AdView admobBanner;
    LinearLayout bannerContainer;
    AdView fbBanner;
    TextView adsPlaceText;

    /**
     * findViewById on the activity returns null for ids absent from its layout, and the ad methods
     * use these views.
     */
    public AppHelper(Activity activity) {
        this.context = activity;
        this.activity = activity;

        fbBanner = new AdView(activity, activity.getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        bannerContainer = activity.findViewById(R.id.banner_container);

        admobBanner = activity.findViewById(R.id.ads);
        adsPlaceText = activity.findViewById(R.id.txt_ads_place);

        if ( (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION ) ) != PackageManager.PERMISSION_GRANTED) {
            ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }


    /**
     * True only when there is an active network that is connected or connecting. With no active
     * network, the result is false.
     */
    public Boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * A missing "rev" counts as 0, so the dialog keeps coming until a 1 is stored.
     */
    public void showRatingIfNeeded () {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
        int revDone = p.getInt("rev", 0);
        if (revDone == 0) {
            showRateDialog();
        }
    }

    /**
     * Below API 11 the older text ClipboardManager is used, and later versions set a plain-text
     * ClipData labelled "Text". The toast confirms the copy in both cases.
     */
    public void copyToClipboard(String text) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
            clipboardManager.setText(text);
        } else {
            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Text", text);
            clipboardManager.setPrimaryClip(clip);
        }
        Toast.makeText(activity, R.string.copy_clip, Toast.LENGTH_LONG).show();
    }

    public int getClickCount () {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
        return p.getInt("Klik", 0);
    }

    /**
     * Returns 0 if nothing was saved. Callers use the value as an index into R.array.trans_lng and
     * treat 0 as the first direction.
     */
    public int getSavedLanguage () {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
        return p.getInt("Lng", 0);
    }

    /**
     * Counts up to 75 and wraps to 0, checking the rating prompt at 10 in each cycle. For example,
     * a stored 9 becomes 10, the check runs and 10 is saved. A stored 74 becomes 75, and 0 is
     * saved. The check therefore recurs every 75 calls while rev is 0.
     */
    public void incrementClickCount () {
        int i = getClickCount() + 1;
        if (i == 10) {
            showRatingIfNeeded();
        }
        else if (i == 75) {
            i = 0;
        }
        saveClickCount(i);
        Log.d("KLIK", String.valueOf(i));
    }

    /**
     * When an ad loads, the AdMob view is shown and the other banner and its container are hidden.
     * This method is also the fallback when the other banner fails.
     */
    public void loadAdmobBanner () {
        AdRequest adRequest = new AdRequest.Builder().build();
        admobBanner.loadAd(adRequest);
        admobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d("IKLAN", "SHOW");
                admobBanner.setVisibility(View.VISIBLE);
                fbBanner.setVisibility(View.GONE);

                bannerContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Adds the com.facebook.ads banner to the container and loads it. A load error falls back to
     * loadAdmobBanner. A successful load hides the AdMob view, shows the container and hides the
     * placeholder text.
     */
    public void loadFacebookBanner () {
        bannerContainer.addView(fbBanner);
        fbBanner.loadAd(fbBanner.buildLoadAdConfig().withAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                loadAdmobBanner();
                Log.d("R_CONFIG", "FB ERROR" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("R_CONFIG", "FB LOAD");

                admobBanner.setVisibility(View.GONE);
                bannerContainer.setVisibility(View.VISIBLE);

                adsPlaceText.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        }).build());
    }

    /**
     * Shows the privacy page bundled in the app's assets in a WebView inside a dialog. Its only
     * button just closes the dialog.
     */
    public void showPrivacyPolicy () {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.alert_privacy, null);

        WebView webView = view.findViewById(R.id.web_privacy);
        webView.loadUrl("file:///android_asset/privacy_policy_jerman.html");
        // Returning true after loadUrl keeps followed links inside this WebView instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        builder.setView(view);
        builder.setCancelable(true);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) { }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Back and outside taps can't cancel this dialog. The positive and neutral buttons store
     * rev=1, so showRatingIfNeeded stops prompting. The negative button stores 0, so the prompt
     * comes due again when the count next reaches 10.
     */
    public void showRateDialog () {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.alert_costom, null);
        builder.setView(view);
        builder.setTitle("Rate & Review");
        builder.setMessage(R.string.rate_msg);
        builder.setCancelable(false);
        builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                saveRatingState(1);
                String appPackageName = activity.getPackageName();
                try {
                    // The market: URI needs a store app. If no activity handles it, the same page
                    // opens through its https address.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
        builder.setNeutralButton("Tidak", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                saveRatingState(1);
            }
        });
        builder.setNegativeButton("Lain Kali", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                saveRatingState(0);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * commit writes to storage before returning, unlike the apply in saveRatingState, which writes
     * in the background.
     */
    public void saveLanguage (int i) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = p.edit();
        editor.putInt("Lng", i);
        editor.commit();
    }

    public void saveClickCount (int i) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = p.edit();
        editor.putInt("Klik", i);
        editor.commit();
    }

    public void saveRatingState (int i) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = p.edit();
        editor.putInt("rev", i);
        editor.apply();
    }

    /**
     * The message is the share_text string followed directly by the store URL for this package.
     * The chooser lets the user pick the target app.
     */
    public void shareApp() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        String appPackageName = activity.getPackageName();
        String message = activity.getResources().getString(R.string.share_text)
                + "https://play.google.com/store/apps/details?id=" + appPackageName;

        share.putExtra(Intent.EXTRA_TEXT, message);
        activity.startActivity(Intent.createChooser(share, "Share with"));
    }

    /**
     * Sends the word, a blank line and the meaning as plain text, the same layout the bookmark
     * list passes to copyToClipboard.
     */
    public void shareText (String word, String meaning) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, word+"\n\n"+meaning);
        sendIntent.setType("text/plain");
        activity.startActivity(sendIntent);
    }
}
