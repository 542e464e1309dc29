/*
 * Sends usage pings to a fixed HTTP endpoint as form-encoded POSTs, each on an AsyncTask so the
 * network work stays off the main thread. sendInstallAnalytics posts the package name and version
 * name to analytics.php. sendTranslateAnalytics also posts the given text, URL-encoded, to
 * analytics_translate.php. Each task returns the response read by HttpFetcher.readStream, or "" on
 * an IOException, and onPostExecute logs it on the main thread with the version name appended.
 */
package com.melvinor.kamusjerman.d;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class Analytics {
    Context context;

    public Analytics (Context context) {
        this.context = context;
    }

    /**
     * Creates a new task on each call, since an AsyncTask instance can be executed only once.
     */
    public void sendInstallAnalytics () {
        new InstallAnalyticsTask().execute();
    }

    String character;
    public void sendTranslateAnalytics (String character) {
        // Each task gets its own value, so a second call made before the first task runs doesn't
        // change what the first one sends.
        this.character = character;
        new TranslateAnalyticsTask().execute(character);
    }

    /**
     * The application context's package name is the app id sent in both payloads.
     */
    public String getAppId() {
        return context.getApplicationContext().getPackageName();
    }

    /**
     * Returns the versionName from the package manager, or "" when the lookup throws
     * NameNotFoundException.
     */
    public String getAppVersion () {
        String appVersion = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersion;
    }

    public String getBaseUrl () {
        return "http://stats-server.example/Analytics/";
    }

    /**
     * The text to send arrives as the first vararg, as passed by execute(character).
     */
    private class TranslateAnalyticsTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... character) {
            String hitUrl = getBaseUrl()+"analytics_translate.php";
            // The translated text is URL-encoded, so an & or = inside it stays in its own field.
            String payload = "appid="+getAppId() + "&app_version="+ getAppVersion() + "&char="+Uri.encode(character[0]);
            // The form body is sent as UTF-8 bytes. For the text a&b the body ends with
            // &char=a%26b.
            byte[] out = payload.getBytes(StandardCharsets.UTF_8);
            try {
                // A failure building the URL or opening the connection reaches the outer catch,
                // and a failed response read reaches the inner one. Both paths end at the ""
                // return.
                URL url = new URL(hitUrl);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setDoOutput(true);
                con.setRequestMethod("POST");
                con.setRequestProperty("User-Agent", "Java client");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try {
                    new DataOutputStream(con.getOutputStream()).write(out);
                }
                catch (Exception ex) {
                    // write failures are ignored; the response is still read
                }

                try {
                    // getInputStream sends the request if needed and waits for the response. The
                    // returned string becomes onPostExecute's argument.
                    return new HttpFetcher().readStream(con.getInputStream());
                }
                catch (IOException ex) {
                    Log.e("URL", ex.toString());
                }
            }
            catch (IOException ex) {
                Log.e("URL", ex.toString());
            }

            return "";
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d("URL", result + getAppVersion());
        }
    }

    /**
     * Makes the same request as TranslateAnalyticsTask but without the char field, and ignores its
     * parameters.
     */
    private class InstallAnalyticsTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            String hitUrl = getBaseUrl()+"analytics.php";
            String payload = "appid="+getAppId() + "&app_version="+ getAppVersion();
            byte[] out = payload.getBytes(StandardCharsets.UTF_8);
            try {
                URL url = new URL(hitUrl);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setDoOutput(true);
                con.setRequestMethod("POST");
                con.setRequestProperty("User-Agent", "Java client");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try {
                    new DataOutputStream(con.getOutputStream()).write(out);
                }
                catch (Exception ex) {
                    // write failures are ignored; the response is still read
                }

                try {
                    return new HttpFetcher().readStream(con.getInputStream());
                }
                catch (IOException ex) {
                    Log.e("URL", ex.toString());
                }
            }
            catch (IOException ex) {
                Log.e("URL", ex.toString());
            }
            return "";
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d("URL", result + getAppVersion());
        }
    }
}
