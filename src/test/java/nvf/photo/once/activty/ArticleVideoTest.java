/*
 * Robolectric tests for three screens: the article detail screen's web view content, the simple
 * player's full-screen and back handling, and the home fragment's entry buttons. Each test builds
 * its activity with Robolectric and checks it through shadows rather than real rendering. The
 * article test reuses SettingsTest.waitFor to poll until the web view has received HTML. The
 * player test closes its activity through the controller so it can check the final playback state.
 */
package nvf.photo.once.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import com.ynuahcz.zeiganh.jnoi.R;

import java.util.ArrayList;

import androidx.fragment.app.FragmentActivity;

import nvf.photo.once.entity.DataModel;
import nvf.photo.once.fragment.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ArticleVideoTest {

    @Test
    public void articleReachesTheWebViewWithoutLinks() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                .putExtra("model", new DataModel("证件照拍摄小贴士")).putExtra("filePath", "article/article1.html");
        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf(article.webView);
        // waitFor gives up silently after about 100 rounds, so a page that never arrives fails on
        // the next line with a null dereference rather than a timeout message.
        SettingsTest.waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        String html = web.getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<a>尺寸说明</a>"));
        assertTrue(html.contains("width=\"100%\""));
        // Together with the anchor check above, this requires anchors to survive only as bare text
        // holders, with links, the "reply-read" marker and inline styles all removed.
        assertFalse(html.contains("href") || html.contains("reply-read") || html.contains("style="));
    }

    @Test
    public void videoPlaysAndBackLeavesFullScreenFirst() {
        // The player is expected to pass this android.resource URI unchanged to its VideoView,
        // which the first assertion checks.
        String raw = "android.resource://com.ynuahcz.zeiganh.jnoi/" + R.raw.placeholder_clip;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimplePlayer.class)
                .putExtra("title", "拍照示范").putExtra("rawId", raw);
        ActivityController<SimplePlayer> controller = Robolectric.buildActivity(SimplePlayer.class, intent).setup();
        SimplePlayer player = controller.get();
        // The test relies on the VideoView being the player view's first child.
        ShadowVideoView video = shadowOf((VideoView) player.videoPlayer.getChildAt(0));
        assertEquals(raw, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertFalse(find(player.videoPlayer, "拍照示范").isEmpty());

        find(player.videoPlayer, "全屏").get(0).performClick();
        assertTrue(player.videoPlayer.isFullScreen());
        // The first back press only leaves full screen and keeps the activity; the second back
        // press finishes it.
        player.onBackPressed();
        assertFalse(player.videoPlayer.isFullScreen());
        assertFalse(player.isFinishing());
        player.onBackPressed();
        assertTrue(player.isFinishing());
        controller.destroy();
        // Destroying through the controller must stop playback, read from the shadow's recorded
        // state.
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
    }

    @Test
    public void homeTabOpensSettingsArticleAndVideo() {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainFragment()).commitNow();
        // entries and screens are parallel arrays, so clicking entries[i] must start screens[i];
        // getNextStartedActivity consumes each intent, so each loop pass sees only its own click.
        int[] entries = {R.id.entry_my, R.id.entry_article, R.id.entry_video};
        Class<?>[] screens = {MyActivity.class, ArticleDetailActivity.class, SimplePlayer.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Collects the views under root that findViewsWithText matches for the text, giving an empty
     * list when none match.
     */
    private static ArrayList<View> find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }
}
