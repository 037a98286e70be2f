/*
 * Configures RxHttp at startup: an OkHttp client with persisted cookies and 10-second timeouts, a
 * base URL from a string resource, and a response cache that is read when the network request
 * fails.
 */
package nvf.photo.once.util;

import android.app.Application;

import com.ynuahcz.zeiganh.jnoi.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import rxhttp.CacheMode;
import rxhttp.CookieStore;
import rxhttp.RxHttp;
import rxhttp.RxHttpPlugins;

public class HttpConfig {
    private static OkHttpClient defaultOkClient = new OkHttpClient.Builder().build();

    public static void init(Application context) {
        File cookieablePath = new File(context.getExternalCacheDir(), "RxHttpCookie");
        OkHttpClient okClient = new OkHttpClient.Builder()
                .cookieJar(new CookieStore(cookieablePath))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        RxHttp.setOkClient(okClient);
        RxHttp.setBaseUrl(context.getString(R.string.config_server));
        RxHttp.setDebug(true, true);
        File cacheDir = new File(context.getExternalCacheDir(), "RxHttpCache");
        // The cache directory is capped at 100000 bytes.
        RxHttpPlugins.setCache(cacheDir, 100000L, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        // Parameters named time are left out of the cache key, so two requests that differ only in
        // time share one cached response.
        RxHttpPlugins.setExcludeCacheKeys("time");
    }
}
