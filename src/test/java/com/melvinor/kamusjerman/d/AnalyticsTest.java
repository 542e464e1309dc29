/*
 * Checks end to end that the install hit sent at activity start and a translate hit reach a local
 * StatsServer over real HTTP. The JVM proxy properties route the app's plain http URL to that
 * server. The loop polls the URL log tag until both replies are logged or about ten seconds (200
 * waits of 50 ms) pass.
 */
package com.melvinor.kamusjerman.d;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melvinor.kamusjerman.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stats.StatsServer;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void installAndTranslateHitsReachTheStatsServer() throws Exception {
        // Port 0 lets the system pick a free port, which getPort reads back for the proxy setting.
        StatsServer server = new StatsServer(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        try {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            new Analytics(activity).sendTranslateAnalytics("ä");
            List<String> replies = List.of();
            for (int i = 0; i < 200 && replies.size() < 2; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                replies = ShadowLog.getLogsForTag("URL").stream().map(log -> log.msg).collect(Collectors.toList());
            }
            // Each page counts only its own hits, so both replies start with ok 1 even though two
            // hits arrived.
            assertEquals(List.of("ok 1\n1.4.20", "ok 1\n1.4.20"), replies);
            assertEquals(List.of(
                    Map.of("page", "/Analytics/analytics.php", "appid", "com.melvinor.kamusjerman", "app_version", "1.4.20"),
                    Map.of("page", "/Analytics/analytics_translate.php", "appid", "com.melvinor.kamusjerman",
                            "app_version", "1.4.20", "char", "ä")), server.hits);
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop();
        }
    }
}
