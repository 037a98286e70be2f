/*
 * Checks the HTTP client that HttpConfig.init sets up: a config query is answered from the network
 * while the server is up, and from the cached reply once it is down. The two queries differ only
 * in "time", so the cached hit shows that parameter is left out of the cache key. The test runs
 * under a plain Application, and it sets the server address before init.
 */
package nvf.photo.once.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.net.InetAddress;
import java.net.ServerSocket;

import rxhttp.RxHttp;
import nvf.photo.once.entity.AdConfigModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.ConfigServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpConfigTest {

    @After
    public void tearDown() {
        System.clearProperty("config.server");
    }

    /** HttpConfig's rules: network first, the cached reply when the server is down; "time" is not in the key. */
    @Test
    public void configReplyComesFromCacheWhenServerIsDown() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // Must be set before HttpConfig.init, which is given the application on the next line.
        System.setProperty("config.server", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port + "/");
        HttpConfig.init(RuntimeEnvironment.getApplication());
        ConfigServer.start(port);
        try {
            assertEquals(200, query(1).getCode());
        } finally {
            // Stopped in finally, so the second query always meets a server that is down.
            ConfigServer.stop();
        }
        // time 2 differs from the first query's 1, so a 200 reply here has to come from the cache.
        AdConfigModel cached = query(2);
        assertEquals(200, cached.getCode());
        // The cached body still carries the server's config map.
        assertEquals("1", cached.getObj().get("adMode"));
    }

    private static AdConfigModel query(long time) {
        RxHttp request = RxHttp.postForm("api/queryConfigByKey");
        request.add("key", "com.ynuahcz.zeiganh.jnoi");
        request.add("time", time);
        // blockingFirst waits for the reply on the test thread.
        return request.asClass(AdConfigModel.class).blockingFirst();
    }
}
