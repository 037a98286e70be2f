package nvf.photo.once.ad;

import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import nvf.photo.once.base.BaseActivity;

/**
 * Activity with ads: banners, and an interstitial before an action, after which onAdClosed() goes
 * on with it. Without ads the action goes on at once.
 */
public abstract class AdBaseActivity extends BaseActivity {

    /**
     * These are static, so they are shared by every screen and reset only when the process
     * restarts. AdManager compares lastAdShowTime with adDelay.
     */
    public static long lastAdShowTime = 0L;
    public static long lastBackgroundTime = 0L;
    public static boolean isColdStart = true;
    /** Least time between two interstitials, in milliseconds. */
    public static int adDelay = 0;

    protected boolean isFullScreen() {
        return false;
    }

    protected boolean isTranslucent() {
        return true;
    }

    @Override
    protected void beforeSetContent() {
        // Full screen takes precedence. The translucent status bar applies only to screens that
        // are not full screen.
        if (isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (isTranslucent()) {
            QMUIStatusBarHelper.translucent(this);
        }
    }

    protected void showBannerAd(FrameLayout container) {
        AdManager.getInstance().loadBanner(this, container);
    }

    protected void showDoubleBannerAd(ViewGroup first, ViewGroup second) {
        // Both containers must really be FrameLayouts, or the cast throws ClassCastException.
        AdManager.getInstance().loadBanner(this, (FrameLayout) first);
        AdManager.getInstance().loadBanner(this, (FrameLayout) second);
    }

    protected void showClickAd() {
        showAd();
    }

    protected void showAd() {
        // onAdClosed runs either at once or after the ad closes or fails. It is always called, so
        // subclasses can put the action itself there.
        AdManager.getInstance().showInterstitial(this, this::onAdClosed);
    }

    protected void onAdClosed() {
    }

    protected void processPendingPath() {
    }
}
