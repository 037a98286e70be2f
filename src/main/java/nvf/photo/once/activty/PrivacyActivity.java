/*
 * Shows either a privacy policy or a user agreement in a WebView, chosen by an integer "type"
 * extra that start puts in the Intent. Type 0, which is also the default when the extra is
 * missing, fetches the policy from a server endpoint and falls back to a bundled asset page on
 * error or an unusable response. Any other type loads the bundled agreement asset directly. After
 * each page finishes loading, a WebViewClient calls JavaScript functions in the page to fill in
 * the company name and the app name, plus a notice for one build channel.
 */
package nvf.photo.once.activty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;
import com.ynuahcz.zeiganh.jnoi.R;

import io.reactivex.rxjava3.observers.DefaultObserver;
import rxhttp.RxHttp;

import nvf.photo.once.base.BaseActivity;
import nvf.photo.once.entity.PolicyModel;

/**
 * 隐私政策
 */

public class PrivacyActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    /**
     * Pass 0 to open the privacy policy; any other value opens the user agreement.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.privacy_ui;
    }

    @Override
    protected void initData() {
        int getType = getIntent().getIntExtra("type", 0);
        WebSettings settings = webView.getSettings();
        // JavaScript must be enabled for the evaluateJavascript calls in onPageFinished to run the
        // page's setCompany, textModify and setNotice functions.
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");

        webView.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // This runs on every finished load, whether the page is the server-supplied
                    // HTML or an asset. The empty callbacks discard the script results.
                    webView.evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {

                        }
                    });
                    webView.evaluateJavascript("textModify('" + getString(org.litepal.R.string.app_name) + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {

                        }
                    });
                    // The notice is injected only when the channel string resource equals this one
                    // specific value.
                    if ("vivo".equals(getString(R.string.channel))) {
                        webView.evaluateJavascript("setNotice('为向您提供更便携、更准确的信息展示、搜索及推送服务，我们会根据您的设备信息和您的浏览使用信息，提取您的偏好特征，并基于特征标签产出间接人群画像，用于展示、推送信息和可能的商业广告。穿山甲有可能会启用定向推送向用户推送广告，用户可以在我的-个性化推荐-关闭个性化推荐。')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {

                            }
                        });
                    }
                }
        });
        //如果不取，则默认查看隐私政策
        if (getType == 0) {
            topBar.setTitle("隐私政策").setTextColor(Color.BLACK);
            loadPolicy();
        } else {
            topBar.setTitle("用户协议").setTextColor(Color.BLACK);
            webView.loadUrl("file:///android_asset/user_agreement.html");
        }
        topBar.addLeftImageButton(R.mipmap.back_icon, R.id.qmui_topbar_item_left_back).setOnClickListener(this::onBackClicked);
    }


    private void loadPolicy() {
        showLoading("加载中...");
        // Posts a form carrying the package id. RxLife.asOnMain delivers the callbacks on the main
        // thread and ties the subscription to this activity's lifecycle.
        RxHttp request = RxHttp.postForm("api/getPolicy");
        request.add("umengid", "com.ynuahcz.zeiganh.jnoi");
        request.asClass(PolicyModel.class).to(RxLife.asOnMain(this)).subscribe(new DefaultObserver<PolicyModel>() {
            @Override
            public void onNext(PolicyModel policyModel) {
                dismissTipDialog();
                // Server text is used only when code is 200 and privContent is non-empty. For
                // example, code 500 or an empty privContent loads the bundled asset instead.
                if (policyModel.code==200&&policyModel.obj!=null&&!TextUtils.isEmpty(policyModel.obj.privContent)){
                    String replace = policyModel.obj.privContent;

                    // The content is passed through Html.fromHtml and turned back into a String.
                    // The result is then loaded as text/html, with no base URL.
                    Spanned spanned = Html.fromHtml(replace);
                    String html = spanned.toString();
                    webView.loadDataWithBaseURL(null,html, "text/html","UTF-8",null);
                } else {
                    webView.loadUrl("file:///android_asset/privacy_policy.html");
                }

            }

            @Override
            public void onError(Throwable throwable) {
                // A network or parse failure also loads the bundled policy, so the request failing
                // still leaves a page on screen.
                dismissTipDialog();
                webView.loadUrl("file:///android_asset/privacy_policy.html");
            }

            @Override
            public void onComplete() {
                // After a successful onNext, onComplete follows, so dismissTipDialog is called a
                // second time here.
                dismissTipDialog();

            }
        });
    }

    private void onBackClicked(View v) {
        finish();
    }
}
