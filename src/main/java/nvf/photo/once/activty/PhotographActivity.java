/*
 * Camera screen for an ID photo that needs an IdPhotoModel extra and closes without one. A picture
 * comes from the camera helper or from the album picker; either way the path goes into mPath and
 * processPendingPath, which posts the work to the frame view's queue. processPhoto then stops the
 * preview and runs body segmentation. Success saves the result to the app cache, opens
 * EditActivity with the model and closes this screen, while failure shows the error and restarts
 * the preview. The face-detect callback keeps mFaceCount, which gates the shutter button, and
 * views are looked up once and kept in viewCache.
 */
package nvf.photo.once.activty;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.ynuahcz.zeiganh.jnoi.R;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;

import nvf.photo.once.App;
import nvf.photo.once.ViewIds;
import nvf.photo.once.ad.AdBaseActivity;
import nvf.photo.once.entity.IdPhotoModel;
import nvf.photo.once.bodyseg.BodySegmenter;
import nvf.photo.once.bodyseg.SegCallback;
import nvf.photo.once.view.camera2.AutoFitTextureView;
import nvf.photo.once.view.camera2.CameraHelper;

import lib.media.core.ImageSaver;
import lib.media.core.album.AlbumRequest;
import lib.media.core.album.AlbumResult;
import lib.media.core.album.PickFromAlbum;
import org.jetbrains.anko.internals.AnkoInternals;

public final class PhotographActivity extends AdBaseActivity implements CameraHelper.CameraErrorListener,
        CameraHelper.FaceDetectListener {

    /**
     * Created in initData only when the model extra is present, so it stays null on the early-exit
     * path.
     */
    private CameraHelper mCamera2HelperFace;
    private ActivityResultLauncher<AlbumRequest> resultLauncher;
    private IdPhotoModel mIdPhotoModel;
    /**
     * Path of the latest photo, set by the camera callback or the album result, then read when the
     * posted task runs.
     */
    private String mPath;
    /**
     * Starts at 0, so the shutter is refused until the first face-detect callback arrives.
     */
    private int mFaceCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photograph;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    /**
     * After the base handling, the photo work is posted to the frame view so it runs on the main
     * thread once queued events have passed; an empty path does nothing.
     */
    @Override
    protected void processPendingPath() {
        super.processPendingPath();

        ((FrameLayout) findCachedView(ViewIds.frame_back)).post(new Runnable() {
            @Override
            public final void run() {
                if (TextUtils.isEmpty(mPath)) {
                    return;
                }

                processPhoto(mPath);
            }
        });
    }

    @Override
    protected void initData() {
        // The model is read under the "IdPhotoModel" key that Companion.start writes.
        IdPhotoModel parcelableExtra = (IdPhotoModel) getIntent().getParcelableExtra("IdPhotoModel");
        if (parcelableExtra == null) {
            finish();
            return;
        }

        mIdPhotoModel = parcelableExtra;

        mCamera2HelperFace = new CameraHelper(this, (AutoFitTextureView) findCachedView(ViewIds.auto_fit_texture_view));
        mCamera2HelperFace.setCameraErrorListener(this);
        mCamera2HelperFace.setFaceDetectListener(this);

        // The picker is limited to one image, so only the first item of a picked result is used.
        resultLauncher = registerForActivityResult(new PickFromAlbum(), new ActivityResultCallback<AlbumResult>() {
            @Override
            public final void onActivityResult(AlbumResult result) {
                if (result.isPicked()) {
                    mPath = result.getItems().get(0).getPath();
                    processPendingPath();
                }
            }
        });
    }

    // 缓存已查找过的 View
    public View findCachedView(int viewId) {
        // The map is made on first use, since the field has no initializer.
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View resultView = (View) viewCache.get(viewId);
        // A null lookup is stored as well, so an id with no view is looked up again on every call.
        if (resultView == null) {
            resultView = findViewById(viewId);
            viewCache.put(viewId, resultView);
        }

        return resultView;
    }

    @Override
    public void onCameraError() {
        showTimedTip((QMUIAlphaImageButton) findCachedView(ViewIds.qib_back), "拍摄异常！");
    }

    @Override
    public void onPhotoTaken(String dstPath) {
        this.mPath = dstPath;
        processPendingPath();
    }

    @Override
    public void onFaceDetected(boolean hasFaces, int faceCount) {
        // No faces stores 1 rather than 0, so the shutter stays enabled; only an explicit count of
        // 0, or no callback yet, blocks it.
        mFaceCount = hasFaces ? faceCount : 1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The camera is closed before its background thread stops. Without a model the screen
        // closed before making the camera.
        if (mCamera2HelperFace != null) {
            mCamera2HelperFace.closeCamera();
            mCamera2HelperFace.stopBackgroundThread();
        }
    }

    @Override
    protected void onPause() {
        // A selected flash button is clicked once so the flash goes off when the screen leaves the
        // foreground.
        super.onPause();
        if (((QMUIAlphaImageButton) findCachedView(ViewIds.qib_flash)).isSelected()) {
            ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_flash)).performClick();
        }
    }

    private void processPhoto(String picturePath) {
        // A loading dialog the user cannot dismiss covers the screen while segmentation runs, and
        // the preview is stopped meanwhile.
        showLoadingNotCancelable("");
        mCamera2HelperFace.stopPreview();

        BodySegmenter.segment(this, new SegCallback() {
            @Override
            public void onSuccess(String maskPath) {
                dismissTipDialog();
                // The segmented image is loaded from its path and saved again into the app cache
                // path; that new path goes to EditActivity with 0 and the model.
                String resDstPath = ImageSaver.saveBitmap(context, ImageSaver.loadBitmap(maskPath), App.getInstance().getCachePath());
                EditActivity.Companion.start(activity, resDstPath, 0, mIdPhotoModel);

                finish();
            }

            @Override
            public void onFailure(String err) {
                dismissTipDialog();
                showTimedTip((QMUIAlphaImageButton) findCachedView(ViewIds.qib_back), err);
                // The preview stopped in processPhoto is restarted here so the user can shoot
                // again.
                mCamera2HelperFace.startPreview();
            }
        }, picturePath);
    }

    /**
     * One click handler for all buttons, telling them apart by comparing the view with each cached
     * button.
     */
    public final void photographBtnClick(View view) {
        if (view == findCachedView(ViewIds.qib_back)) {
            finish();
        } else if (view == findCachedView(ViewIds.qib_switch_camera)) {
            // The flash is switched off before changing camera.
            if (((QMUIAlphaImageButton) findCachedView(ViewIds.qib_flash)).isSelected()) {
                ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_flash)).performClick();
            }

            mCamera2HelperFace.switchCamera();
        } else if (view == findCachedView(ViewIds.qib_flash)) {
            // The flash button's selected state follows the on/off value toggleFlash returns.
            view.setSelected(mCamera2HelperFace.toggleFlash());
        } else if (view == findCachedView(ViewIds.hint)) {
            resultLauncher.launch(new AlbumRequest().onlyImages().maxCount(1));
        } else if (view == findCachedView(ViewIds.qib_take_picture)) {
            if (mFaceCount == 0) {
                showSuccessTip((QMUIAlphaImageButton) findCachedView(ViewIds.qib_back), "未检测到人脸，请保持正脸看向镜头");
            } else {
                mCamera2HelperFace.takePicture();
            }
        }
    }

    private HashMap viewCache;

    /**
     * Holds the static start helper.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Puts the model under "IdPhotoModel", the key initData reads back.
         */
        public final void start(ComponentActivity activity, IdPhotoModel idPhotoModel) {
            AnkoInternals.internalStartActivity(activity, PhotographActivity.class,
                    new Pair[]{TuplesKt.to("IdPhotoModel", idPhotoModel)});
        }
    }

    public static final Companion Companion = new Companion();
}
