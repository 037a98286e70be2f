package nvf.photo.once.ad;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import nvf.photo.once.base.BaseFragment;

/**
 * Fragment with ads: a banner, and an interstitial before an action, after which loadData() goes
 * on with it. Without ads the action goes on at once.
 */
public abstract class AdFragment extends BaseFragment {
    protected FragmentActivity mActivity;
    protected Context mContext;

    /** Runs once the view is made, so the widgets can be looked up under getView(). */
    @Override
    protected void initData() {
        // Copied before initWidgets so subclasses can use mActivity and mContext there.
        mActivity = activity;
        mContext = context;
        initWidgets();
    }

    protected abstract void initWidgets();

    protected void loadData() {
    }

    protected void showAd() {
        // loadData runs either immediately or once the interstitial closes or fails, so it always
        // runs.
        AdManager.getInstance().showInterstitial(mActivity, this::loadData);
    }

    protected void loadAd(FrameLayout container) {
        AdManager.getInstance().loadBanner(mActivity, container);
    }
}
