/*
 * Tests the settings screen's entries, the persisted personal-ad switch, feedback validation, the
 * policy and agreement pages, and the about screen's version. setUp picks a free local port and
 * points the "config.server" system property at it. Tests that need the server start ConfigServer
 * on that port, while the others leave it closed so requests fail. tearDown idles the main looper,
 * stops the server and clears the property. waitFor is shared with ArticleVideoTest.
 */
package nvf.photo.once.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ynuahcz.zeiganh.jnoi.R;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import nvf.photo.once.ad.AdManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import stubs.server.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The port chosen in setUp for the current test.
     */
    private int port;

    @Before
    public void setUp() throws Exception {
        // Port 0 asks the system for a free port; the socket is closed at once so ConfigServer can
        // bind that port later.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // Loopback host with a trailing slash, so relative API paths append directly.
        System.setProperty("config.server", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port + "/");
    }

    @After
    public void tearDown() {
        // Lets ButterKnife's debouncing take clicks again (a static flag, reset by a posted task).
        shadowOf(Looper.getMainLooper()).idle();
        ConfigServer.stop();
        System.clearProperty("config.server");
    }

    @Test
    public void eachEntryOpensItsScreen() {
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        assertEquals(FeedbackActivity.class.getName(), click(my, R.id.feedback).getComponent().getClassName());
        // The policy and privacy entries open the same screen, told apart by the "type" extra: 1
        // and 0 here, with -1 meaning the extra was absent.
        assertEquals(1, click(my, R.id.policy).getIntExtra("type", -1));
        assertEquals(0, click(my, R.id.layoutPrivacy).getIntExtra("type", -1));
        assertEquals(AboutActivity.class.getName(), click(my, R.id.layoutAbout).getComponent().getClassName());
    }

    @Test
    public void personalAdSwitchIsKeptAcrossStarts() {
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        // Runs posted work so the switch shows its stored state before it is read; on a first
        // start it is selected.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(my.findViewById(R.id.qib_user_notice).isSelected());
        my.findViewById(R.id.qib_user_notice).performClick();
        // A second instance must read the choice saved by the click, and AdManager must report the
        // same setting.
        MyActivity again = Robolectric.buildActivity(MyActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.findViewById(R.id.qib_user_notice).isSelected());
        assertFalse(AdManager.isPersonalAd(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void feedbackNeedsBothFields() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.etContent.setText("建议");
        feedback.findViewById(R.id.btnSubmit).performClick();
        // Content alone is not enough, so the screen stays open.
        assertFalse(feedback.isFinishing());
        // Idling resets the click debounce, so the next click counts.
        shadowOf(Looper.getMainLooper()).idle();
        feedback.etphonenum.setText("13800000000");
        feedback.findViewById(R.id.btnSubmit).performClick();
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void policyShowsTheServersContent() throws Exception {
        // Served with the server's default data on the port from setUp.
        ConfigServer.start(port);
        ShadowWebView web = shadowOf(policy(0).webView);
        waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("<p>本应用在您的设备上处理照片，不上传您的照片。</p>"));
    }

    @Test
    public void policyFallsBackToTheBundledPage() throws Exception {
        // Server down: the network error shows the bundled page.
        ShadowWebView down = shadowOf(policy(0).webView);
        // Nothing listens on the port yet, so the request fails and the screen loads the bundled
        // asset.
        waitFor(() -> down.getLastLoadedUrl() != null);
        assertEquals("file:///android_asset/privacy_policy.html", down.getLastLoadedUrl());
        // Server up with no policy for this app: the same.
        Path data = Files.createTempFile("config", ".json");
        // A reply with empty configs and policies maps, so the server has no policy to offer.
        Files.writeString(data, "{\"configs\":{},\"policies\":{}}");
        ConfigServer.start(port, data);
        ShadowWebView empty = shadowOf(policy(0).webView);
        waitFor(() -> empty.getLastLoadedUrl() != null);
        assertEquals("file:///android_asset/privacy_policy.html", empty.getLastLoadedUrl());
    }

    @Test
    public void agreementLoadsItsAssetAndFillsItIn() {
        PrivacyActivity agreement = policy(1);
        ShadowWebView web = shadowOf(agreement.webView);
        assertEquals("file:///android_asset/user_agreement.html", web.getLastLoadedUrl());
        // Calling onPageFinished by hand makes the web view client inject the app name through
        // textModify.
        web.getWebViewClient().onPageFinished(agreement.webView, web.getLastLoadedUrl());
        assertEquals("textModify('证件照')", web.getLastEvaluatedJavascript());
    }

    @Test
    public void aboutShowsTheVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("V1.1", ((TextView) about.findViewById(R.id.version)).getText().toString());
    }

    /**
     * Idles first so the debounce admits the click, then takes the one intent the click started.
     */
    private static Intent click(MyActivity my, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        my.findViewById(id).performClick();
        return shadowOf(my).getNextStartedActivity();
    }

    /**
     * Opens the policy screen with the given type: 0 for privacy, 1 for the agreement.
     */
    private static PrivacyActivity policy(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
    }

    /**
     * Checks the condition up to 100 times, sleeping 50 ms and then idling the main looper so
     * results posted from other threads get run; on timeout it returns without failing and leaves
     * the verdict to the caller's assertions.
     */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
