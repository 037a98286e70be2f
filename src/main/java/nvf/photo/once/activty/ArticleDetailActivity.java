/*
 * Shows an article from the app assets in a web view. The title comes from the DataModel in the
 * intent, and the asset path comes from the filePath extra. Parsing and cleanup run on a
 * background thread; the result, or an error tip, is posted back to the UI thread. Two banner ads
 * sit around the content.
 */
package nvf.photo.once.activty;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.ynuahcz.zeiganh.jnoi.R;

import nvf.photo.once.ad.AdBaseActivity;
import nvf.photo.once.util.AssetReader;
import nvf.photo.once.entity.DataModel;
import nvf.photo.once.view.ProgressWebView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ArticleDetailActivity extends AdBaseActivity {


    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.webView)
    ProgressWebView webView;

    @BindView(R.id.bannerView)
    FrameLayout bannerView;


    @Override
    protected int getLayoutId() {
        return R.layout.web_ui;
    }


    @Override
    protected void initData() {
        topBar.addLeftImageButton(R.mipmap.back_white_icon,
                R.id.topbar_right_btn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        // Requires the model extra. Without it, model is null and the title line below throws.
        DataModel model = (DataModel) getIntent().getSerializableExtra("model");

        topBar.setTitle(model.title);

        String filePath = getIntent().getStringExtra("filePath");

        // The whole asset is read on the UI thread before loading starts. Only parsing moves to a
        // worker.
        String article = AssetReader.readAssetFile(filePath);

        loadArticle(article);

        // The second banner container is looked up here because the view binding fills only the
        // first.
        ViewGroup adsContainer = findViewById(R.id.bannerView2);
        showDoubleBannerAd(bannerView, adsContainer);
    }

    /**
     * The loading dialog appears first and is dismissed on both the success and failure paths.
     * Both paths go through topBar.post, because the web view and dialogs must be touched on the
     * UI thread.
     */
    private void loadArticle(String article) {
        showLoading("加载中...");
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Document doc = Jsoup.parse(article);
                    Elements els = doc.getElementsByTag("img");
                    // Removes inline styles from every image and sets it to full width with
                    // automatic height, so images fit the screen width.
                    for (Element e : els) {
                        e.removeAttr("style");
                        e.attr("width", "100%").attr("height", "auto");
                    }
                    els = doc.getElementsByTag("a");
                    // Removes every link's href so taps in the article go nowhere.
                    for (Element e : els) {
                        e.removeAttr("href");
                    }
                    Elements divs = doc.getElementsByClass("reply-read");
                    if (null != divs) {
                        //移除底部提示
                        divs.remove();
                    }
                    final String html = doc.html();
                    topBar.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissTipDialog();
                            // A null base URL means relative resources in the article have no base
                            // to resolve against.
                            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                        }
                    });
                } catch (Exception e) {
                    topBar.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissTipDialog();
                            showTimedTip(topBar, "加载失败，请重试！");
                        }
                    });
                }
            }
        }.start();
    }
}
