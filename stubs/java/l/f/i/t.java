// Stand-in for RxHttp's form request: posts its fields with OkHttp and hands the JSON reply,
// parsed by Gson, to an RxJava Observable. With the network-first cache mode set (l.e_2), a
// reply is stored under the request key, and read back when the request fails.
package l.f.i;

import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import l.e_2;
import l.f.b.b;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class t {
    protected final String url;
    protected final List<String[]> fields = new ArrayList<>();

    protected t(String url) {
        this.url = url;
    }

    /** The reply parsed as the given class, fetched when subscribed. */
    public <T> Observable<T> b(Class<T> type) {
        return Observable.fromCallable(() -> new Gson().fromJson(reply(), type));
    }

    private String reply() throws IOException {
        String key = e_2.key(url, fields);
        try {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] field : fields) {
                form.add(field[0], field[1]);
            }
            Request request = new Request.Builder().url(r.resolve(url)).post(form.build()).build();
            try (Response response = r.client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " " + request.url());
                }
                String body = response.body().string();
                if (r.debug) {
                    Log.d("RxHttp", request.url() + " " + fields.size() + " fields -> " + response.code()
                            + (r.logBody ? " " + body : ""));
                }
                if (e_2.mode() == b.REQUEST_NETWORK_FAILED_READ_CACHE) {
                    e_2.write(key, body);
                }
                return body;
            }
        } catch (IOException e) {
            String cached = e_2.mode() == b.REQUEST_NETWORK_FAILED_READ_CACHE ? e_2.read(key) : null;
            if (r.debug) {
                Log.d("RxHttp", url + " failed: " + e + (cached != null ? ", cached reply used" : ""));
            }
            if (cached == null) {
                throw e;
            }
            return cached;
        }
    }
}
