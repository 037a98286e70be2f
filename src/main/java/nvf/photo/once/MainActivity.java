/*
 * Home screen with two tabs over a non-swipeable pager, a banner ad and a capture button. initData
 * builds the tabs, then the pager, then sets the ad. When an ad closes, the camera screen opens
 * with the second photo model from DataRepository. If permission is missing, a dialog first asks
 * for camera and storage access. The capture button shows a click ad through onClick.
 */
package nvf.photo.once;

import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.ynuahcz.zeiganh.jnoi.R;
import com.zero.magicshow.common.MagicParams;

import lib.media.core.helper.permission.PermissionDialog;
import lib.permissions.core.PermissionChecker;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nvf.photo.once.activty.PhotographActivity;
import nvf.photo.once.ad.AdBaseActivity;
import nvf.photo.once.ad.AdConfig;
import nvf.photo.once.ad.AdManager;
import nvf.photo.once.base.BaseFragment;
import nvf.photo.once.util.DataRepository;
import nvf.photo.once.fragment.MainFragment;
import nvf.photo.once.fragment.TypeFragment;

public class MainActivity extends AdBaseActivity {

    @BindView(R.id.tabs)
    QMUITabSegment tabSegment;

    @BindView(R.id.pager)
    QMUIViewPager viewPager;

    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    /**
     * Pager pages in tab order: index 0 is MainFragment and index 1 is TypeFragment.
     */
    private ArrayList<BaseFragment> fragments;

    public MainActivity() {
        new HashMap<>();
    }

    /**
     * Must run after setupTabs. The false flag makes the segment keep the tabs already added
     * instead of building tabs from adapter titles. Swiping is off, so pages change only through
     * the tabs.
     */
    private void setupViewPager() {
        fragments = new ArrayList<>();
        fragments.add(new MainFragment());
        fragments.add(new TypeFragment());
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setSwipeable(false);
        tabSegment.setupWithViewPager(viewPager, false);
    }

    private void setupTabs() {
        // One builder makes both tabs. tab1 is built before the drawables and text change. tab2
        // keeps the bold typeface, icon scale and 14sp size set here and only gets new icons and
        // text.
        QMUITabBuilder tb1 = tabSegment.tabBuilder();
        tb1.setTypeface(null, Typeface.DEFAULT_BOLD);
        tb1.setSelectedIconScale(1.0F);
        // The same 14sp value for normal and selected text, so the label size does not change when
        // a tab is selected.
        tb1.setTextSize(QMUIDisplayHelper.sp2px(this, 14), QMUIDisplayHelper.sp2px(this, 14));
        tb1.setDynamicChangeIconColor(false);
        tb1.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_nor));
        tb1.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_sel));
        tb1.setText("首页");
        tb1.setDynamicChangeIconColor(false);
        tb1.skinChangeWithTintColor(false);
        QMUITab tab1 = tb1.build(this);

        tb1.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_nor));
        tb1.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_sel));
        tb1.setText("尺寸");
        tb1.setDynamicChangeIconColor(false);
        tb1.skinChangeWithTintColor(false);
        QMUITab tab2 = tb1.build(this);

        tabSegment.addTab(tab1);
        tabSegment.addTab(tab2);
        // Applies the added tabs; it must run after both addTab calls.
        tabSegment.notifyDataChanged();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        // Applies the fade animations as this screen opens.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        setupTabs();
        setupViewPager();
        // Gives the MagicParams static field this activity as its context. It keeps that reference
        // after this screen is gone.
        MagicParams.context = this;
        setupAd();
    }

    /**
     * Holds the list it is given and does not copy it, so page count and order follow the
     * fragments field.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> fragments;

        public MainPagerAdapter(FragmentManager fm, List<BaseFragment> datas) {
            super(fm);
            this.fragments = datas;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }


    @Override
    protected void onAdClosed() {
        tabSegment.post(new Runnable() {
            @Override
            public void run() {

                if (PermissionChecker.isGranted(MainActivity.this, "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE") ||
                        PermissionChecker.isGranted(MainActivity.this, "android.permission.CAMERA", "android.permission.MANAGE_EXTERNAL_STORAGE")) {

                    // Takes index 1 of the models returned for type 1, so that list needs at least
                    // two entries or this throws.
                    PhotographActivity.Companion.start(MainActivity.this, DataRepository.queryPhotoModels(1).get(1));
                } else {
                    // Only CAMERA and WRITE_EXTERNAL_STORAGE are requested here. onGranted opens
                    // the camera; onDenied does nothing.
                    PermissionDialog.request(MainActivity.this, "需要相机和存储权限，用于拍照并保存照片",
                            new PermissionDialog.Callback() {
                                @Override
                                public void onDenied() {

                                }

                                @Override
                                public void onGranted() {
                                    PhotographActivity.Companion.start(MainActivity.this, DataRepository.queryPhotoModels(1).get(1));
                                }
                            }, "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"
                    );
                }


            }
        });

    }

    private void setupAd() {
        // When ads are turned off, neither the ad manager nor the banner is set up.
        if (AdConfig.adClosed) {
            return;
        }
        // Only in mode 2 is the shared AdManager bound to this activity, with auto-show off so ads
        // show only when asked. Other modes go straight to the banner.
        if (AdConfig.adMode == 2) {
            AdManager adManager = AdManager.getInstance();
            adManager.bindActivity(this);
            adManager.setAutoShow(false);
        }
        showBannerAd(bannerView);
    }

    /**
     * Linked to the capture icon by the view binding.
     */
    @OnClick
    public void onClick(View v) {
        showClickAd();
    }
}
