/*
 * Shows the cropped image from DataRepository.secondBitmap and lets the user save it to the
 * picture folder or share it. Save and share both check for storage permission and ask through a
 * dialog when it is missing. They then record the pressed button in pendingView and show an ad,
 * and the real work starts in onAdClosed. saveBitmap writes the file on a background thread, then
 * on the main thread either records the file and finishes, or shares it, depending on pendingView.
 * A RESULT_OK from this screen tells the crop screen to close too.
 */
package nvf.photo.once.activty;

import android.Manifest;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.ynuahcz.zeiganh.jnoi.R;

import java.util.HashMap;
import java.util.Objects;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import lib.media.core.ImageSaver;
import lib.media.core.helper.permission.PermissionDialog;
import lib.permissions.core.PermissionChecker;
import nvf.photo.once.App;
import nvf.photo.once.ViewIds;
import nvf.photo.once.ad.AdBaseActivity;
import nvf.photo.once.entity.RecordModel;
import nvf.photo.once.util.ImageUtils;
import nvf.photo.once.util.DataRepository;

/**
 * @description 图片保存界面
 */

public final class PsSaveActivity extends AdBaseActivity {
    /**
     * Path of the written file; once set, save just finishes and share reuses the file instead of
     * writing it again.
     */
    private String savedPath;
    /**
     * The button that started the pending ad; null when no save is in progress.
     */
    private View pendingView;

    @Override
    protected boolean isTranslucent() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ps_save;
    }

    @Override
    protected void initData() {
        ((QMUITopBarLayout) getCachedView(ViewIds.topbar)).setTitle("保存");
        ((QMUITopBarLayout) getCachedView(ViewIds.topbar)).addLeftImageButton(R.mipmap.back_white_icon, R.id.qmui_topbar_item_left_back).setOnClickListener(it -> finish());
        ((QMUITopBarLayout) getCachedView(ViewIds.topbar)).addRightImageButton(R.mipmap.ic_save_home, R.id.topbar_right_btn).setOnClickListener(it -> {
            // The home button reports RESULT_OK, so the crop screen that launched this one also
            // closes.
            setResult(RESULT_OK);
            finish();
        });
        // The image to save comes only through DataRepository.secondBitmap, so without it the screen
        // closes at once.
        if (DataRepository.secondBitmap == null) {
            finish();
            return;
        }
        ((ImageView) getCachedView(ViewIds.picture)).setImageBitmap(DataRepository.secondBitmap);
        (getCachedView(ViewIds.btn_save)).setOnClickListener(it -> {
            if (savedPath != null && savedPath.length() != 0) {
                setResult(RESULT_OK);
                finish();
                return;
            }
            // Either permission is enough here, though the dialog below asks only for
            // WRITE_EXTERNAL_STORAGE.
            if (PermissionChecker.isGranted(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE) || PermissionChecker.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                pendingView = getCachedView(ViewIds.btn_save);
                showAd();
            } else {
                PermissionDialog.request(this, "需要存储权限，用于获取、保存图片，实现功能", new PermissionDialog.Callback() {
                    @Override
                    public void onDenied() {
                        // A denial keeps the interface's default handling and leaves pendingView
                        // unset, so nothing is saved.
                        PermissionDialog.Callback.DefaultImpls.onDenied(this);
                    }

                    @Override
                    public void onGranted() {
                        pendingView = getCachedView(ViewIds.btn_save);
                        showAd();
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
        (getCachedView(ViewIds.btn_share)).setOnClickListener(it -> {
            if (savedPath != null && savedPath.length() != 0) {
                ImageUtils.share(this, savedPath);
                return;
            }
            // Same permission and ad path as saving, but marks the share button so saveBitmap
            // shares instead of finishing.
            if (PermissionChecker.isGranted(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE) || PermissionChecker.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                pendingView = getCachedView(ViewIds.btn_share);
                showAd();
            } else {
                PermissionDialog.request(this, "需要存储权限，用于获取、保存图片，实现功能", new PermissionDialog.Callback() {
                    @Override
                    public void onDenied() {
                        PermissionDialog.Callback.DefaultImpls.onDenied(this);
                    }

                    @Override
                    public void onGranted() {
                        pendingView = getCachedView(ViewIds.btn_share);
                        showAd();
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
        showBannerAd((FrameLayout) getCachedView(ViewIds.bannerView));
    }

    @Override
    protected void onAdClosed() {
        super.onAdClosed();
        ((QMUITopBarLayout) getCachedView(ViewIds.topbar)).post(() -> saveBitmap());
    }

    private void saveBitmap() {
        showLoadingNotCancelable("");
        // Starts a non-daemon thread at once, keeping the bitmap encoding and disk write off the
        // main thread.
        ThreadsKt.thread(true, false, null, null, -1, () -> {
            savedPath = ImageSaver.saveBitmap(this, DataRepository.secondBitmap, App.getInstance().getPicturePath());
            // The dialog, the toast and the activity result must be handled on the main thread, so
            // the outcome is passed back there.
            runOnUiThread(() -> {
                dismissTipDialog();
                // Any pendingView other than the save button, including the share button, takes
                // the share branch.
                if (Objects.equals(pendingView, getCachedView(ViewIds.btn_save))) {
                    // A saved image is also stored as a RecordModel holding its path; sharing
                    // creates no record.
                    RecordModel record = new RecordModel();
                    record.setImg(savedPath);
                    record.setType(1);
                    record.save();
                    Toast.makeText(activity, "保存成功", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ImageUtils.share(this, savedPath);
                }
                // Cleared so the next tap starts fresh.
                pendingView = null;
            });
            return Unit.INSTANCE;
        });
    }

    private HashMap viewCache;

    public View getCachedView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View cachedView = (View) viewCache.get(viewId);
        if (cachedView == null) {
            cachedView = findViewById(viewId);
            viewCache.put(viewId, cachedView);
        }
        return cachedView;
    }
}
