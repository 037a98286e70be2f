/*
 * Checks how LauncherActivity applies the server's config reply to the static fields of AdConfig
 * and AdBaseActivity. Each test writes a JSON file of replies keyed by config key, serves it with
 * ConfigServer on port 8765, launches, and waits through AppStartTest.nextStarted for the next
 * activity. As the ad settings are static, reset restores them before every test and stop shuts
 * the server after it.
 */
package nvf.photo.once;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import rxhttp.RxHttp;
import nvf.photo.once.activty.LauncherActivity;
import nvf.photo.once.ad.AdBaseActivity;
import nvf.photo.once.ad.AdConfig;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ConfigServer;

/** The launcher's rules for the config the server sends. */
@RunWith(RobolectricTestRunner.class)
public class LauncherConfigTest {
    /**
     * The key queried when no other key is stored; it equals the app's package id.
     */
    private static final String APP_KEY = "com.ynuahcz.zeiganh.jnoi";
    /**
     * A JSON member whose value is a string that itself holds an object with key k1 and
     * splashCodeId s1; the quotes are escaped once for Java and once for the inner JSON string.
     */
    private static final String THREE = "\"three\":\"{\\\"key\\\":\\\"k1\\\",\\\"splashCodeId\\\":\\\"s1\\\"}\"";

    @Before
    public void reset() {
        AdConfig.adClosed = false;
        AdConfig.adMode = 0;
        AdConfig.showSplash = false;
        // A baseline that a non-number adDelay must leave at 7.
        AdBaseActivity.adDelay = 7;
    }

    @After
    public void stop() {
        ConfigServer.stop();
    }

    /** Serves the replies by key, launches, and returns where the launcher went. */
    private Intent launch(String configs) throws Exception {
        Path data = Files.createTempFile("config", ".json");
        // The file takes the shape {"configs":{...},"policies":{}}, with replies keyed inside
        // configs.
        Files.writeString(data, "{\"configs\":{" + configs + "},\"policies\":{}}");
        ConfigServer.start(8765, data);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        return AppStartTest.nextStarted(launcher);
    }

    private static String reply(String key, int closeAd, int vacation, String obj) {
        // For example, reply("k1", 0, 0, "\"status\":\"1\"") gives
        // "k1":{"code":200,"closeAd":0,"vacation":0,"obj":{"status":"1"}}.
        return "\"" + key + "\":{\"code\":200,\"closeAd\":" + closeAd + ",\"vacation\":" + vacation + ",\"obj\":{" + obj + "}}";
    }

    @Test
    public void closeAdVacationAndDelayInMinutes() throws Exception {
        Intent next = launch(reply(APP_KEY, 1, 4, THREE + ",\"adDelay\":\"2\",\"zol\":\"1\""));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AdConfig.adClosed);
        assertEquals(4, AdConfig.adMode);
        // adDelay is in minutes and is stored in milliseconds: 2 becomes 120000.
        assertEquals(2 * 60 * 1000, AdBaseActivity.adDelay);
        // "zol" skips the splash only on a limited channel, and the default channel is not one.
        assertTrue(AdConfig.showSplash);
        // The key comes from the nested JSON in THREE.
        assertEquals("k1", AdConfig.getConfigKey());
    }

    @Test
    public void adModeOverridesVacationAndNonNumberDelayStays() throws Exception {
        // An explicit adMode of 2 wins over vacation 4, and "soon" leaves adDelay at its baseline
        // of 7.
        launch(reply(APP_KEY, 0, 4, THREE + ",\"adMode\":\"2\",\"adDelay\":\"soon\""));
        assertEquals(2, AdConfig.adMode);
        assertEquals(7, AdBaseActivity.adDelay);
        assertFalse(AdConfig.adClosed);
    }

    @Test
    public void storedKeyIsQueriedAndAdFreeChannelClosesAds() throws Exception {
        // With a stored key, the launcher queries k1 instead of APP_KEY.
        AdConfig.setThreeConfig("{\"key\":\"k1\",\"splashCodeId\":\"s1\"}");
        launch(reply("k1", 0, 0, "\"status\":\"0\",\"default\":\"1.1\""));
        assertTrue(AdConfig.adClosed);

        AdConfig.adClosed = false;
        // Each launch starts the server with a new file, so the earlier one is stopped first.
        ConfigServer.stop();
        launch(reply("k1", 0, 0, "\"status\":\"1\",\"default\":\"1.1\""));
        assertFalse(AdConfig.adClosed);
    }

    @Test
    public void fixedKeyAdFreeChannelClosesAds() throws Exception {
        launch(reply(APP_KEY, 0, 0, THREE + ",\"status\":\"0\",\"default\":\"1.1\""));
        assertTrue(AdConfig.adClosed);
    }

    @Test
    public void noSplashCodeIdClosesAds() throws Exception {
        Intent next = launch(reply(APP_KEY, 0, 0, "\"adMode\":\"1\""));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AdConfig.adClosed);
    }

    @Test
    public void threeFailedRequestsThenGoesOn() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // Every request fails, and the counter shows three attempts before the launcher moves on.
        RxHttp.setOkClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            requests.incrementAndGet();
            throw new IOException("offline");
        }).build());
        // An empty configs object, though every request fails before reaching the server.
        Intent next = launch("");
        assertEquals(3, requests.get());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
