/*
 * Crops one picture with a free or fixed aspect ratio, in one of two modes chosen by the "Picture"
 * extra. Images move between screens through the static DataRepository bitmaps, not intent extras.
 * The source sits in firstBitmap, and the crop goes to secondBitmap for the save screen or back
 * into firstBitmap for the caller. The Apply button only shows an ad; the crop itself runs in
 * onAdClosed, so every apply goes through the ad flow. In path mode the save screen is launched
 * for a result, and a RESULT_OK from it finishes this screen as well.
 */
package nvf.photo.once.activty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.ynuahcz.zeiganh.jnoi.R;
import com.zero.magicshow.crop.CropImageView;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;
import nvf.photo.once.ViewIds;
import nvf.photo.once.ad.AdBaseActivity;
import nvf.photo.once.util.DataRepository;
import org.jetbrains.anko.internals.AnkoInternals;

/**
 * @description 图片处理界面
 */

public final class PsCropActivity extends AdBaseActivity {
    /**
     * Entry point that builds the intent with the picture extra, so callers do not build it
     * themselves.
     */
    public static final Companion Companion = new Companion();
    /**
     * True when the intent carried a non-empty picture path; set in loadPicture before anything
     * reads it.
     */
    private boolean hasPicture;
    /**
     * Set only after Glide delivers the bitmap, so Apply does nothing while the load is pending or
     * after it has failed.
     */
    private boolean pictureLoaded;
    private ActivityResultLauncher<Intent> launcher;

    /**
     * Two modes: with a non-empty "Picture" extra the image is loaded from that path and the crop
     * goes on to the save screen; without it the bitmap already in DataRepository.firstBitmap is
     * cropped in place and handed back to the caller.
     */
    private void loadPicture() {
        String picturePath = getIntent().getStringExtra("Picture");
        hasPicture = !(picturePath == null || picturePath.length() == 0);
        if (hasPicture) {
            // Registered only in the path mode, so launcher stays null otherwise; this call
            // happens from initData, which registerForActivityResult requires to run before the
            // activity is started.
            launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), it -> {
                // Only a RESULT_OK from the save screen closes this one; backing out of it returns
                // here so the picture can be cropped again.
                if (it.getResultCode() == RESULT_OK) {
                    finish();
                }
            });
            // The user cannot dismiss this dialog; the failure and success callbacks below both
            // close it.
            showLoadingNotCancelable("");
            RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(this).asBitmap();
            bitmapRequestBuilder.load(picturePath);
            bitmapRequestBuilder.into(new CustomTarget<Bitmap>() {
                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    dismissTipDialog();
                    // After a failure pictureLoaded stays false, so Apply does nothing for the
                    // rest of this screen's life.
                    showFailTip(getCachedView(ViewIds.topbar), "图片错误");
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    dismissTipDialog();
                    // Stored in the same slot the no-path mode starts from, which is where
                    // fitCropImage reads it.
                    DataRepository.firstBitmap = resource;
                    pictureLoaded = true;
                    fitCropImage();
                }
            });
        }
    }

    /**
     * Sizes the crop view to the picture's aspect ratio within fl_picture.
     */
    private void fitCropImage() {
        ((FrameLayout) getCachedView(ViewIds.fl_picture)).post(() -> {
            // Runs posted to the frame so its width and height are already measured; before layout
            // both are zero and the frame ratio below cannot be used.
            CropImageView cropImage = (CropImageView) getCachedView(ViewIds.crop_image);
            ViewGroup.LayoutParams layoutParams = cropImage.getLayoutParams();
            Bitmap pictureBitmap = DataRepository.firstBitmap;
            // Pictures wider than the frame fill its width, taller ones fill its height. Example:
            // a 4000x3000 picture gives 1.333, and a 1080x1200 frame gives 0.9, so the first
            // branch sets 1080x810. A 1000x2000 picture gives 0.5, so the second branch sets
            // 600x1200.
            float scale = (float) pictureBitmap.getWidth() / DataRepository.firstBitmap.getHeight();
            FrameLayout flPicture = (FrameLayout) getCachedView(ViewIds.fl_picture);
            float scale2 = (float) flPicture.getWidth() / flPicture.getHeight();
            if (scale > scale2) {
                layoutParams.width = flPicture.getWidth();
                layoutParams.height = (int) (flPicture.getWidth() / scale);
            } else {
                layoutParams.width = (int) (flPicture.getHeight() * scale);
                layoutParams.height = flPicture.getHeight();
            }
            cropImage.setLayoutParams(layoutParams);
            // The bitmap is set after resizing, so the crop view shows it at the new bounds.
            cropImage.setImageBitmap(DataRepository.firstBitmap);
        });
    }

    @Override
    protected boolean isTranslucent() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ps_crop;
    }

    @Override
    protected void initData() {
        ((QMUITopBarLayout) getCachedView(ViewIds.topbar)).setTitle("裁剪");
        ((QMUITopBarLayout) getCachedView(ViewIds.topbar)).addLeftImageButton(R.mipmap.back_white_icon, R.id.qmui_topbar_item_left_back).setOnClickListener(it -> finish());
        ((QMUITopBarLayout) getCachedView(ViewIds.topbar)).addRightTextButton("应用", R.id.topbar_right_btn).setOnClickListener(it -> {
            // With a picture path there is nothing to crop until the picture has loaded.
            if (!hasPicture || pictureLoaded) {
                // This only starts the ad; the crop waits for onAdClosed.
                showAd();
            }
        });
        // Runs before the check below because it sets hasPicture; in path mode firstBitmap is
        // filled later by the Glide callback.
        loadPicture();
        if (!hasPicture) {
            // Without a path there is nothing to crop unless the caller left a bitmap in
            // firstBitmap, so the screen closes at once.
            if (DataRepository.firstBitmap == null) {
                finish();
                return;
            }
            fitCropImage();
        }
        ((RadioGroup) getCachedView(ViewIds.rg_crop)).setOnCheckedChangeListener((group, checkedId) -> {
            // rb_crop1 frees the crop box; each of the other buttons locks it to a width:height
            // ratio, such as 10:10 for a square or 2:1 for a box twice as wide as it is tall. An
            // id that matches no case leaves the current setting.
            switch (checkedId) {
                case R.id.rb_crop1: {
                    ((CropImageView) getCachedView(ViewIds.crop_image)).setFixedAspectRatio(false);
                    break;
                }
                case R.id.rb_crop2: {
                    ((CropImageView) getCachedView(ViewIds.crop_image)).setFixedAspectRatio(true);
                    ((CropImageView) getCachedView(ViewIds.crop_image)).setAspectRatio(10, 10);
                    break;
                }
                case R.id.rb_crop3: {
                    ((CropImageView) getCachedView(ViewIds.crop_image)).setFixedAspectRatio(true);
                    ((CropImageView) getCachedView(ViewIds.crop_image)).setAspectRatio(4, 3);
                    break;
                }
                case R.id.rb_crop4: {
                    ((CropImageView) getCachedView(ViewIds.crop_image)).setFixedAspectRatio(true);
                    ((CropImageView) getCachedView(ViewIds.crop_image)).setAspectRatio(4, 5);
                    break;
                }
                case R.id.rb_crop5: {
                    ((CropImageView) getCachedView(ViewIds.crop_image)).setFixedAspectRatio(true);
                    ((CropImageView) getCachedView(ViewIds.crop_image)).setAspectRatio(3, 2);
                    break;
                }
                case R.id.rb_crop6: {
                    ((CropImageView) getCachedView(ViewIds.crop_image)).setFixedAspectRatio(true);
                    ((CropImageView) getCachedView(ViewIds.crop_image)).setAspectRatio(2, 1);
                    break;
                }
            }
        });
        showBannerAd((FrameLayout) getCachedView(ViewIds.bannerView));
    }

    @Override
    protected void onAdClosed() {
        // The crop is posted to the top bar's queue, so it runs on the main thread after the ad
        // close has been handled.
        super.onAdClosed();
        ((QMUITopBarLayout) getCachedView(ViewIds.topbar)).post(() -> {
            if (hasPicture) {
                // In path mode the crop goes to secondBitmap, where PsSaveActivity reads it.
                DataRepository.secondBitmap = ((CropImageView) getCachedView(ViewIds.crop_image)).getCroppedImage();
                if (launcher != null) {
                    launcher.launch(new Intent(PsCropActivity.this, PsSaveActivity.class));
                }
            } else {
                // Overwrites the caller's source bitmap with the crop and reports success, so the
                // caller reads the result from firstBitmap.
                DataRepository.firstBitmap = ((CropImageView) getCachedView(ViewIds.crop_image)).getCroppedImage();
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }

        public final void start(Context context, String picture) {
            // A null context starts nothing; the path, even when null, is passed under the
            // "Picture" key that loadPicture reads.
            if (context != null) {
                AnkoInternals.internalStartActivity(context, PsCropActivity.class, new Pair[]{TuplesKt.to("Picture", picture)});
            }
        }
    }

    /**
     * Created on first use by getCachedView.
     */
    private HashMap viewCache;

    /**
     * Looks each view up once and keeps it keyed by id; a lookup that returns null is stored as
     * null, so the next call searches again.
     */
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
