// Stand-in for RxHttp's form request: posts its fields with OkHttp and hands the JSON reply,
// parsed by Gson, to an RxJava Observable. With the network-first cache mode set (RxHttpPlugins), a
// reply is stored under the request key, and read back when the request fails.
package rxhttp;

import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class BaseRxHttp {
    protected final String url;
    protected final List<String[]> fields = new ArrayList<>();

    protected BaseRxHttp(String url) {
        this.url = url;
    }

    /** The reply parsed as the given class, fetched when subscribed. */
    public <T> Observable<T> asClass(Class<T> type) {
        // RxHttp sends on an IO scheduler by default; this stub sends on whichever thread
        // subscribes.
        return Observable.fromCallable(() -> new Gson().fromJson(reply(), type));
    }

    private String reply() throws IOException {
        String key = RxHttpPlugins.key(url, fields);
        try {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] field : fields) {
                form.add(field[0], field[1]);
            }
            Request request = new Request.Builder().url(RxHttp.resolve(url)).post(form.build()).build();
            try (Response response = RxHttp.client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " " + request.url());
                }
                String body = response.body().string();
                if (RxHttp.debug) {
                    Log.d("RxHttp", request.url() + " " + fields.size() + " fields -> " + response.code()
                            + (RxHttp.logBody ? " " + body : ""));
                }
                if (RxHttpPlugins.mode() == CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE) {
                    RxHttpPlugins.write(key, body);
                }
                return body;
            }
        } catch (IOException e) {
            String cached = RxHttpPlugins.mode() == CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE ? RxHttpPlugins.read(key) : null;
            if (RxHttp.debug) {
                Log.d("RxHttp", url + " failed: " + e + (cached != null ? ", cached reply used" : ""));
            }
            if (cached == null) {
                throw e;
            }
            return cached;
        }
    }
}
