package nvf.photo.once.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ynuahcz.zeiganh.jnoi.R;

import java.util.Arrays;
import java.util.Map;

import nvf.photo.once.App;

/**
 * Ad settings. The flags hold for this run; the app name and each channel's config (a JSON object
 * with "key", the config key queried on later starts, and "splashCodeId") are kept across starts.
 */
public class AdConfig {

    /**
     * Plain statics: they hold only for this process and start from these values on each run.
     */
    public static boolean adClosed = false;
    public static int adMode = 0;
    public static boolean showSplash = true;
    public static String umengKey = "umeng";
    public static String umengAppKey = "umeng";

    /** Stores that limit splash ads; every other channel reads the "three" config. */
    private static final String[] LIMITED_CHANNELS = {"huawei", "vivo", "xiaomi", "oppo"};

    private static SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences("ad_config", Context.MODE_PRIVATE);
    }

    private static String channel() {
        return App.getInstance().getString(R.string.channel);
    }

    public static boolean isChannelLimited() {
        // Exact, case-sensitive match against the channel string resource.
        return Arrays.asList(LIMITED_CHANNELS).contains(channel());
    }

    private static String channelConfig(String name) {
        // A limited channel reads its own stored entry and every other channel reads "three". If
        // nothing is stored, both lookups give null.
        String json = prefs().getString(isChannelLimited() ? channel() : "three", null);
        // Gson maps JSON numbers to Double here, so a numeric value comes back as, for example,
        // "123.0". Values must be JSON strings to come back unchanged.
        Map<?, ?> config = json == null ? null : new Gson().fromJson(json, Map.class);
        return config == null || config.get(name) == null ? null : String.valueOf(config.get(name));
    }

    public static String getConfigKey() {
        return channelConfig("key");
    }

    public static String getSplashCodeId() {
        return channelConfig("splashCodeId");
    }

    private static void put(String name, String value) {
        // apply() writes to disk in the background, but prefs() sees the new value at once within
        // this process.
        prefs().edit().putString(name, value).apply();
    }

    public static void setAppName(String appName) {
        put("appName", appName);
    }

    public static void setHuaweiConfig(String config) {
        put("huawei", config);
    }

    public static void setVivoConfig(String config) {
        put("vivo", config);
    }

    public static void setXiaomiConfig(String config) {
        put("xiaomi", config);
    }

    public static void setOppoConfig(String config) {
        put("oppo", config);
    }

    public static void setThreeConfig(String config) {
        put("three", config);
    }
}
