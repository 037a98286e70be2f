package nvf.photo.once.ad;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;

/**
 * Loads banners and interstitials, and keeps the activity and auto-show choice that ad mode 2
 * binds. A banner that fails leaves its slot empty; a failed interstitial goes on as if it had
 * closed.
 */
public class AdManager {

    /**
     * One shared instance, so the bound activity and autoShow are the same for every caller.
     */
    private static final AdManager INSTANCE = new AdManager();
    private Activity activity;
    private boolean autoShow = true;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** The personalised-ads switch (我的 → 个性化推荐) that SettingFragment keeps; on until turned off. */
    public static boolean isPersonalAd(Context context) {
        // Same file and key that SettingFragment writes. The default is on.
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("personal_ad", true);
    }

    public void bindActivity(Activity activity) {
        this.activity = activity;
    }

    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    /** Without ads the slot stays empty. */
    public void loadBanner(Activity activity, FrameLayout container) {
        if (AdConfig.adClosed) {
            return;
        }
        // The code id is null when no channel config has been stored.
        AdSlot slot = new AdSlot.Builder().setCodeId(AdConfig.getSplashCodeId()).build();
        // On a load error the container is emptied, so the slot shows nothing.
        AdManager2.get().createAdNative(activity).loadBannerExpressAd(slot, (code, message) -> container.removeAllViews());
    }

    /**
     * Without ads, or within adDelay of the last interstitial, goes on at once; otherwise shows
     * one and goes on when it closes or fails.
     */
    public void showInterstitial(Activity activity, Runnable onClosed) {
        // With adDelay 0 the time check never skips. With adDelay 30000 and the last ad 10 s ago,
        // onClosed runs at once.
        if (AdConfig.adClosed || System.currentTimeMillis() - AdBaseActivity.lastAdShowTime < AdBaseActivity.adDelay) {
            onClosed.run();
            return;
        }
        // Stamped when the request starts, so a failed load also begins the gap.
        AdBaseActivity.lastAdShowTime = System.currentTimeMillis();
        AdSlot slot = new AdSlot.Builder().setCodeId(AdConfig.getSplashCodeId()).build();
        AdManager2.get().createAdNative(activity).loadFullScreenVideoAd(slot, (code, message) -> onClosed.run());
    }
}
