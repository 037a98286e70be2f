/*
 * Settings tab whose initData shows the stored personalised-ad state and a banner, and whose
 * viewClick routes each tapped row to its action by view id.
 */
package nvf.photo.once.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.ynuahcz.zeiganh.jnoi.R;

import nvf.photo.once.activty.AboutActivity;
import nvf.photo.once.activty.FeedbackActivity;
import nvf.photo.once.activty.PrivacyActivity;
import nvf.photo.once.ad.AdConfig;
import nvf.photo.once.ad.AdManager;
import nvf.photo.once.base.BaseFragment;

/**
 * 我的: the personalised-recommendation switch (kept across starts), feedback, user agreement,
 * privacy policy and about, and a banner slot.
 */
public class SettingFragment extends BaseFragment {

    QMUITopBarLayout topBar;
    ImageView qib_user_notice;
    FrameLayout fl;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initData() {
        topBar.setTitle("我的");
        // Reads the same setting/personal_ad preference that viewClick writes, defaulting to on
        // when it was never saved.
        qib_user_notice.setSelected(AdManager.isPersonalAd(context));
        if (!AdConfig.adClosed) {
            AdManager.getInstance().loadBanner(activity, fl);
        }
    }

    void viewClick(View v) {
        int id = v.getId();
        if (id == R.id.qib_user_notice) {
            // The view's selected state is the switch's value: it is flipped first and then saved,
            // so the stored value matches what is shown.
            qib_user_notice.setSelected(!qib_user_notice.isSelected());
            context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                    .putBoolean("personal_ad", qib_user_notice.isSelected()).apply();
        } else if (id == R.id.feedback) {
            startActivity(new Intent(activity, FeedbackActivity.class));
        } else if (id == R.id.policy) {
            // PrivacyActivity takes a mode number; the policy row passes 1 and layoutPrivacy
            // passes 0.
            PrivacyActivity.start(activity, 1);
        } else if (id == R.id.layoutPrivacy) {
            PrivacyActivity.start(activity, 0);
        } else if (id == R.id.layoutAbout) {
            startActivity(new Intent(activity, AboutActivity.class));
        }
    }
}
