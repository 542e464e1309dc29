package com.melvinor.kamusjerman;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.melvinor.kamusjerman.b.BookmarkFragment;
import com.melvinor.kamusjerman.d.Analytics;
import com.melvinor.kamusjerman.d.AppHelper;

/**
 * The start: shows the bookmark screen above the banner, loads the banner and sends the install hit.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on a fresh start: after recreation the fragment manager restores the bookmark
        // fragment itself, and adding another would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new BookmarkFragment())
                    .commit();
        }
        new AppHelper(this).loadFacebookBanner();
        new Analytics(this).sendInstallAnalytics();
    }
}
