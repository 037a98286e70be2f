/*
 * Launch screen that loads the ad configuration from the server, applies it to the static ad
 * settings, then shows a splash ad or goes straight to the main screen. initData picks one of two
 * config requests; both parse the reply the same way and end in scheduleSplashInit, which waits
 * 500 ms and calls initAdSdkAndLaunch. That method starts the analytics and ad SDKs only when ads
 * are not closed, then either loads the splash ad or opens MainActivity. Every path ends in
 * startMainActivity, which also finishes this screen.
 */
package nvf.photo.once.activty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.ynuahcz.zeiganh.jnoi.R;

import io.reactivex.rxjava3.observers.DefaultObserver;

import java.util.Map;

import rxhttp.RxHttp;

import nvf.photo.once.MainActivity;
import nvf.photo.once.ad.AdBaseActivity;
import nvf.photo.once.ad.AdConfig;
import nvf.photo.once.ad.AdManager2;
import nvf.photo.once.ad.AdScreenUtils;
import nvf.photo.once.base.BaseActivity;
import nvf.photo.once.entity.AdConfigModel;

public class LauncherActivity extends BaseActivity {

    /**
     * Filled by LauncherActivity_ViewBinding; it is made visible and handed to the ad only after
     * the splash ad has rendered.
     */
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;

    /**
     * One counter shared by queryAdConfig and requestConfig, so their failures add up toward the
     * same retry limit.
     */
    private int retryCount = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    /**
     * Runs the config request only for a fresh launch; the early return skips the static resets
     * and every request below.
     */
    @Override
    protected void initData() {
        // 被带到前台时直接关闭
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // Clears the ad timers and marks a cold start, so other screens treat the next ad checks
        // as starting from scratch.
        AdBaseActivity.lastAdShowTime = 0L;
        AdBaseActivity.lastBackgroundTime = 0L;
        AdBaseActivity.isColdStart = true;

        // The fixed-key request is used when the stored key is "1" or no splash code id is stored
        // yet; otherwise the stored key is queried directly.
        if ("1".equals(AdConfig.getConfigKey()) || TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            requestConfig();
        } else {
            queryAdConfig();
        }
    }

    /**
     * Shared exit for every launch path; the splash views are removed before this screen closes.
     */
    private void startMainActivity() {
        startActivity(new Intent(LauncherActivity.this, MainActivity.class));
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        finish();
    }

    /**
     * Posts the stored config key and fills AdConfig from the reply; on success or after too many
     * failures it moves on through scheduleSplashInit.
     */
    private void queryAdConfig() {
        RxHttp request = RxHttp.postForm("api/queryConfigByKey");
        request.add("key", AdConfig.getConfigKey());
        request.asClass(AdConfigModel.class).to(RxLife.asOnMain(this)).subscribe(new DefaultObserver<AdConfigModel>() {
            @Override
            public void onNext(AdConfigModel configModel) {
                // Only a reply with code 200 has its map read; any other code just sets adClosed
                // from closeAd.
                if (configModel.getCode() == 200) {
                    Map<String, String> adConfig = configModel.getObj();

                    if (adConfig != null) {
                        // 本地配置状态 status=0,渠道=1.1,则是免广版本
                        if ("0".equals(adConfig.get("status")) && "1.1".equalsIgnoreCase(adConfig.get(getString(R.string.channel)))) {
                            AdConfig.adClosed = true;
                        }

                        // Inside this branch adClosed is only ever set to true, so a value set
                        // earlier is kept when neither rule matches.
                        if (configModel.getCloseAd() == 1) {
                            AdConfig.adClosed = true;
                        }

                        // Starts from the reply's vacation value, and a map value of "1" to "5"
                        // replaces it; for example adMode "4" gives 4, while a missing or other
                        // value keeps the vacation value.
                        AdConfig.adMode = configModel.getVacation();
                        String adMode = adConfig.get("adMode");
                        if ("1".equals(adMode)) {
                            AdConfig.adMode = 1;
                        } else if ("2".equals(adMode)) {
                            AdConfig.adMode = 2;
                        } else if ("3".equals(adMode)) {
                            AdConfig.adMode = 3;
                        } else if ("4".equals(adMode)) {
                            AdConfig.adMode = 4;
                        } else if ("5".equals(adMode)) {
                            AdConfig.adMode = 5;
                        }

                        String adDelay = adConfig.get("adDelay");
                        // The value is read as minutes and stored as milliseconds: "5" gives 5 *
                        // 60 * 1000 = 300000; text that is not a number leaves the previous
                        // adDelay.
                        if (!TextUtils.isEmpty(adDelay)) {
                            try {
                                //单位毫秒，乘以1分钟
                                AdBaseActivity.adDelay = Integer.parseInt(adDelay) * 60 * 1000;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        // The splash is skipped only when the channel is limited and either "zol"
                        // has a value or adMode is 3; any other case shows it.
                        if ((!TextUtils.isEmpty(adConfig.get("zol")) || AdConfig.adMode == 3) && AdConfig.isChannelLimited()) {
                            AdConfig.showSplash = false;
                        } else {
                            AdConfig.showSplash = true;
                        }
                    } else if (configModel.getCloseAd() == 1) {
                        // With code 200 but no map, closeAd alone decides: 1 closes ads, any other
                        // value opens them.
                        AdConfig.adClosed = true;
                    } else {
                        AdConfig.adClosed = false;
                    }
                } else if (configModel.getCloseAd() == 1) {
                    AdConfig.adClosed = true;
                } else {
                    AdConfig.adClosed = false;
                }
                // Reached for every reply, whatever its code, so the launch always continues after
                // a reply.
                scheduleSplashInit();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable error) {
                // retryCount starts at 1, so errors move it to 2 and then 3, and the third error
                // gives up: three attempts in all before launching with whatever config is already
                // set.
                if (retryCount > 2) {
                    scheduleSplashInit();
                } else {
                    retryCount++;
                    queryAdConfig();
                }
            }
        });
    }

    /**
     * Starts analytics with the app's channel string; it is only called when ads are open.
     */
    private void initUmeng() {
        UMConfigure.init(this, AdConfig.umengKey, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * With ads closed no SDK is started and MainActivity opens at once; otherwise the next step
     * waits for the ad SDK's init callback.
     */
    private void initAdSdkAndLaunch() {
        if (!AdConfig.adClosed) {
            initUmeng();

            Log.i("广告TAG", "开始初始化");
            AdManager2.init(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    Log.i("广告TAG", "初始化成功");
                    if (AdConfig.showSplash) {
                        showSplashAd();
                    } else {
                        // The callback may arrive off the main thread, so the screen switch is
                        // posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LauncherActivity.this.startMainActivity();
                            }
                        });
                    }
                }

                @Override
                public void fail(int i, String s) {
                    Log.i("广告TAG", "初始化失败");
                    // A failed init marks ads closed for the rest of the app before moving on.
                    AdConfig.adClosed = true;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LauncherActivity.this.startMainActivity();
                        }
                    });
                }
            });
        } else {
            startMainActivity();
        }
    }

    /**
     * Builds an ad slot sized to the full screen and loads the splash ad; load failure, render
     * failure and the ad closing each lead to startMainActivity.
     */
    private void showSplashAd() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);

        // Pixel sizes go to the image size, while dp sizes go to the express view size.
        int width = AdScreenUtils.getScreenWidth(this);
        int height = AdScreenUtils.getScreenHeight(this);

        float expressViewWidth = AdScreenUtils.getScreenWidthDp(this);
        float expressViewHeight = AdScreenUtils.getHeightDp(this, height);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getSplashCodeId())
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(width, height)
                .build();

        // The last argument, 3500, is the load time limit in milliseconds.
        AdManager2.get().createAdNative(this).loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            // Nothing happens on load; the ad is shown only once it has rendered.
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {

            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                LauncherActivity.this.startMainActivity();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                // A null ad returns without leaving, so the screen stays until another callback
                // fires.
                if (ad == null) {
                    return;
                }

                // The container becomes visible just before the ad view is placed in it.
                mSplashContainer.setVisibility(View.VISIBLE);
                ad.showSplashView(mSplashContainer);

                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    // Any close type, skipped or finished, leads to the main screen.
                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                        LauncherActivity.this.startMainActivity();
                    }
                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError error) {
                LauncherActivity.this.startMainActivity();
            }
        }, 3500);
    }

    /**
     * Same as queryAdConfig, but queries with a fixed key and also stores the app name and the
     * per-vendor sections from the map before the shared ad rules.
     */
    private void requestConfig() {
        RxHttp request = RxHttp.postForm("api/queryConfigByKey");
        // A fixed key is used here instead of AdConfig.getConfigKey(), which initData found to be
        // "1" or paired with no splash code id.
        request.add("key", "com.ynuahcz.zeiganh.jnoi");
        request.asClass(AdConfigModel.class).to(RxLife.asOnMain(this)).subscribe(new DefaultObserver<AdConfigModel>() {
            @Override
            public void onNext(AdConfigModel configModel) {
                if (configModel.getCode() == 200) {
                    Map<String, String> adConfig = configModel.getObj();

                    if (adConfig != null) {
                        // Each vendor section is handed to AdConfig as raw text; a missing key
                        // passes null.
                        AdConfig.setAppName(adConfig.get("appName"));

                        AdConfig.setHuaweiConfig(adConfig.get("huawei"));
                        AdConfig.setVivoConfig(adConfig.get("vivo"));
                        AdConfig.setXiaomiConfig(adConfig.get("xiaomi"));
                        AdConfig.setOppoConfig(adConfig.get("oppo"));
                        AdConfig.setThreeConfig(adConfig.get("three"));

                        // 本地配置状态 status=0,渠道=1.1,则是免广版本
                        if ("0".equals(adConfig.get("status")) && "1.1".equalsIgnoreCase(adConfig.get(getString(R.string.channel)))) {
                            AdConfig.adClosed = true;
                        }

                        if (configModel.getCloseAd() == 1) {
                            AdConfig.adClosed = true;
                        }

                        AdConfig.adMode = configModel.getVacation();
                        String adMode = adConfig.get("adMode");
                        if ("1".equals(adMode)) {
                            AdConfig.adMode = 1;
                        } else if ("2".equals(adMode)) {
                            AdConfig.adMode = 2;
                        } else if ("3".equals(adMode)) {
                            AdConfig.adMode = 3;
                        } else if ("4".equals(adMode)) {
                            AdConfig.adMode = 4;
                        } else if ("5".equals(adMode)) {
                            AdConfig.adMode = 5;
                        }

                        String adDelay = adConfig.get("adDelay");
                        if (!TextUtils.isEmpty(adDelay)) {
                            try {
                                //单位毫秒，乘以1分钟
                                AdBaseActivity.adDelay = Integer.parseInt(adDelay) * 60 * 1000;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        // Same splash rule as in queryAdConfig: skipped only for a limited channel
                        // with "zol" set or adMode 3.
                        if ((!TextUtils.isEmpty(adConfig.get("zol")) || AdConfig.adMode == 3) && AdConfig.isChannelLimited()) {
                            AdConfig.showSplash = false;
                        } else {
                            AdConfig.showSplash = true;
                        }
                    } else if (configModel.getCloseAd() == 1) {
                        AdConfig.adClosed = true;
                    } else {
                        AdConfig.adClosed = false;
                    }
                } else if (configModel.getCloseAd() == 1) {
                    AdConfig.adClosed = true;
                } else {
                    AdConfig.adClosed = false;
                }
                scheduleSplashInit();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable error) {
                // Shares retryCount with queryAdConfig, so the limit counts failures from both
                // requests.
                if (retryCount > 2) {
                    scheduleSplashInit();
                } else {
                    retryCount++;
                    requestConfig();
                }
            }
        });
    }

    /**
     * Passing 0 for both animations closes this screen with no transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Both window settings come before super.onCreate, since a window feature must be requested
     * before any content is added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    /**
     * No splash code id forces ads closed before launch; the 500 ms delay runs on the calling
     * thread's looper, which is the main thread for the Rx replies here.
     */
    private void scheduleSplashInit() {
        if (TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            AdConfig.adClosed = true;
        }
        new Handler().postDelayed(() -> initAdSdkAndLaunch(), 500L);
    }
}
