// Stand-in for RxHttp's form POST builder (see BaseRxHttp for the sending). Relative urls are resolved
// against the base address: the "config.server" system property when set, else the one the app
// sets with setBaseUrl.
package rxhttp;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class RxHttp extends BaseRxHttp {
    static OkHttpClient client = new OkHttpClient();
    static boolean debug;
    static boolean logBody;
    private static String baseUrl;

    private RxHttp(String url) {
        super(url);
    }

    /** A form POST to the url. */
    public static RxHttp postForm(String url) {
        return new RxHttp(url);
    }

    /** Adds a form field. */
    public RxHttp add(String key, Object value) {
        fields.add(new String[]{key, String.valueOf(value)});
        return this;
    }

    /** The client every request is sent with. */
    public static void setOkClient(OkHttpClient okClient) {
        client = okClient;
    }

    /** Debug switches: log each request, and with it the reply text. */
    public static void setDebug(boolean log, boolean withBody) {
        debug = log;
        logBody = withBody;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    static HttpUrl resolve(String url) {
        return HttpUrl.get(System.getProperty("config.server", baseUrl)).resolve(url);
    }
}
