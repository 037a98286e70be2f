/*
 * Provides a photo adjustment screen where one slider tunes the brightness, contrast, exposure,
 * hue, saturation or sharpening of a bitmap shown in a MagicImageView. The source bitmap either
 * arrives as a "Picture" path that Glide loads, or is taken from the shared
 * DataRepository.firstBitmap. Both routes end in fitPictureToLayout, which sizes the view and
 * installs the IMAGE_ADJUST filter. A radio group picks which value the slider edits, the raw
 * slider readings are kept in per-adjustment fields, and each slider move is mapped to a filter
 * value. Applying with any changed value goes through showAd and onAdClosed, which renders the
 * full image and either hands it to PsSaveActivity or writes it back to firstBitmap and finishes.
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
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.ynuahcz.zeiganh.jnoi.R;
import com.zero.magicshow.core.widget.MagicImageView;
import com.zero.magicshow.core.widget.TwoLineSeekBar;

import com.zero.magicshow.core.filter.MagicFilterType;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.math.MathKt;

import nvf.photo.once.ViewIds;
import nvf.photo.once.ad.AdBaseActivity;
import nvf.photo.once.util.DataRepository;

import org.jetbrains.anko.internals.AnkoInternals;

/**
 * Views are always looked up through findViewCached, and bitmaps pass between screens through
 * static DataRepository fields, so this activity reads and writes state that outlives it.
 */
public final class PsAdjustExtActivity extends AdBaseActivity {
    /**
     * Launcher's constructor is private, so this is the Launcher instance callers use to open the
     * screen through Companion.start.
     */
    public static final Launcher Companion = new Launcher();
    /**
     * True when the intent carried a non-empty "Picture" path. It decides both how the bitmap is
     * obtained and where the rendered result goes in onAdClosed.
     */
    private boolean hasPicture;
    /**
     * Set once Glide delivers the bitmap. It stays false after a load failure, which keeps the
     * apply button inert.
     */
    private boolean pictureLoaded;
    /**
     * Filter kind sent with each slider value to MagicImageView.setAdjustValue; only the radio
     * group listener changes it.
     */
    private MagicFilterType adjustType = MagicFilterType.BRIGHTNESS;
    /**
     * Raw slider readings per adjustment, kept so switching tabs restores the slider and label.
     * Their starting values (contrast -50, the rest 0) are exactly what the apply button treats as
     * unchanged.
     */
    private float hue;
    private float exposure;
    /**
     * Starts at -50 to match the contrast slider's third setSeekLength argument; through
     * computeAdjustedValue, -50 maps to a filter value of 1.0.
     */
    private float contrast = -50f;
    private float saturation;
    private float sharpening;
    private float brightness;
    /**
     * Lazily created map from view id to View, filled by findViewCached.
     */
    private HashMap viewCache;

    /**
     * Only registered when hasPicture is true, so it stays null otherwise; onAdClosed checks for
     * null before launching.
     */
    private ActivityResultLauncher<Intent> pickLauncher;

    /**
     * Reads the "Picture" extra and, when it is present, registers the save-screen result handler
     * and starts an asynchronous Glide load of that path as a Bitmap. A loading dialog covers the
     * wait and is dismissed on both success and failure.
     */
    private void prepareFor() {
        String stringExtra = this.getIntent().getStringExtra("Picture");
        // A missing extra and an empty string both count as no picture.
        hasPicture = ! ( stringExtra == null || stringExtra.length() == 0 );
        if (hasPicture) {
            // Registration happens here during initData, before the activity is started, as the
            // result API requires.
            pickLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Only an OK result from the save screen closes this one; any other result
                    // returns the user to the adjuster with the stored slider values unchanged.
                    if (result.getResultCode() == RESULT_OK)
                        PsAdjustExtActivity.this.finish();
                }
            });
            showLoading("");
            RequestBuilder<Bitmap> requestBuilder = Glide.with(PsAdjustExtActivity.this).asBitmap();
            requestBuilder.load(stringExtra);
            requestBuilder.into(new CustomTarget<Bitmap>() {
                @Override
                public void onLoadCleared(Drawable placeholder) {
                }

                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    dismissTipDialog();
                    // fitPictureToLayout reads this shared field, so the bitmap must be stored
                    // before the call below.
                    DataRepository.firstBitmap = bitmap;
                    pictureLoaded = true;

                    fitPictureToLayout();
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    // On failure pictureLoaded stays false, so the apply button keeps returning
                    // early; the error tip is anchored to the top bar.
                    super.onLoadFailed(errorDrawable);
                    dismissTipDialog();
                    showFailTip(findViewCached(ViewIds.topbar), "图片错误");
                }
            });
        }

    }

    /**
     * Maps a 0–100 step linearly onto [min, max]: progress 75 with -0.5..0.5 gives 1.0 * 75 / 100
     * - 0.5 = 0.25. Steps outside 0–100 are not clamped and extrapolate past the range.
     */
    private final float scaleRange(int progress, float min, float max) {
        return (max - min) * (float) progress / 100.0F + min;
    }

    /**
     * Stores the raw slider reading in the field of the checked adjustment and converts it to a
     * filter value. The case is picked from the radio group's checked id, not from adjustType.
     * Slider values in -100..100 are shifted to a rounded 0..100 step: contrast -50 gives step 25
     * and 1.0, saturation 0 gives 50 and 1.0, exposure 0 gives 50 and 0.0. With no button checked,
     * nothing is stored and 0 is returned.
     */
    private final float computeAdjustedValue(float original) {
        RadioGroup radioGroup = (RadioGroup) findViewCached(ViewIds.rg_adjust);
        switch(radioGroup.getCheckedRadioButtonId()) {
            case R.id.rb_adjust_brightness:
                this.brightness = original;
                return this.scaleRange(MathKt.roundToInt((original + 100.0F) / 2), -0.5F, 0.5F); // 亮度
            case R.id.rb_adjust_contrast:
                this.contrast = original;
                return this.scaleRange(MathKt.roundToInt((original + 100.0F) / 2), 0.0F, 4.0F); // 对比度
            case R.id.rb_adjust_exposure:
                this.exposure = original;
                return this.scaleRange(MathKt.roundToInt((original + 100.0F) / 2), -2.0F, 2.0F); // 曝光
            case R.id.rb_adjust_hue:
                this.hue = original;
                // Hue in 0..360 is scaled to a 0..100 step and back, which quantises it to
                // 3.6-degree steps: hue 100 gives round(27.78) = 28, then 28 * 3.6 = 100.8.
                return this.scaleRange(MathKt.roundToInt(100 * original / 360.0f), 0.0F, 360.0F); // 色相
            case R.id.rb_adjust_saturation:
                this.saturation = original;
                return this.scaleRange(MathKt.roundToInt((original + 100.0F) / 2), 0.0F, 2.0F); // 饱和度
            case R.id.rb_adjust_sharpening:
                this.sharpening = original;
                return this.scaleRange(MathKt.roundToInt((original + 100.0F) / 2), -4.0F, 4.0F); // 锐化
            default:
                return 0;
        }
    }

    /**
     * The radio listener switches adjustType, resets the slider to that tab's range, and restores
     * the stored raw value and label. The slider listener then pushes every move to the image
     * view.
     */
    private final void bindControls() {
        RadioGroup radioGroup = (RadioGroup) findViewCached(ViewIds.rg_adjust);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                TextView textView;
                // Every case repeats the same four steps; an id matching no case leaves adjustType
                // and the slider unchanged.
                switch(checkedId) {
                    case R.id.rb_adjust_brightness:
                        PsAdjustExtActivity.this.adjustType = MagicFilterType.BRIGHTNESS;
                        ((TwoLineSeekBar)PsAdjustExtActivity.this.findViewCached(ViewIds.two_line_seek_bar)).reset();
                        ((TwoLineSeekBar)PsAdjustExtActivity.this.findViewCached(ViewIds.two_line_seek_bar)).setSeekLength(-100, 100, 0, 1.0F);
                        TwoLineSeekBar twoLineSeekBar = (TwoLineSeekBar)PsAdjustExtActivity.this.findViewCached(ViewIds.two_line_seek_bar);
                        twoLineSeekBar.setValue(PsAdjustExtActivity.this.brightness);
                        textView = (TextView)PsAdjustExtActivity.this.findViewCached(ViewIds.tv_adjust);
                        textView.setText(String.valueOf(PsAdjustExtActivity.this.brightness));
                        break;
                    case R.id.rb_adjust_contrast:
                        PsAdjustExtActivity.this.adjustType = MagicFilterType.CONTRAST;
                        ((TwoLineSeekBar)PsAdjustExtActivity.this.findViewCached(ViewIds.two_line_seek_bar)).reset();
                        ((TwoLineSeekBar)PsAdjustExtActivity.this.findViewCached(ViewIds.two_line_seek_bar)).setSeekLength(-100, 100, -50, 1.0F);
                        twoLineSeekBar = (TwoLineSeekBar)PsAdjustExtActivity.this.findViewCached(ViewIds.two_line_seek_bar);
                        twoLineSeekBar.setValue(PsAdjustExtActivity.this.contrast);
                        textView = (TextView)PsAdjustExtActivity.this.findViewCached(ViewIds.tv_adjust);
                        textView.setText(String.valueOf(PsAdjustExtActivity.this.contrast));
                        break;
                    case R.id.rb_adjust_exposure:
                        PsAdjustExtActivity.this.adjustType = MagicFilterType.EXPOSURE;
                        ((TwoLineSeekBar)PsAdjustExtActivity.this.findViewCached(ViewIds.two_line_seek_bar)).reset();
                        ((TwoLineSeekBar)PsAdjustExtActivity.this.findViewCached(ViewIds.two_line_seek_bar)).setSeekLength(-100, 100, 0, 1.0F);
                        twoLineSeekBar = (TwoLineSeekBar)PsAdjustExtActivity.this.findViewCached(ViewIds.two_line_seek_bar);
                        twoLineSeekBar.setValue(PsAdjustExtActivity.this.exposure);
                        textView = (TextView)PsAdjustExtActivity.this.findViewCached(ViewIds.tv_adjust);
                        textView.setText(String.valueOf(PsAdjustExtActivity.this.exposure));
                        break;
                    case R.id.rb_adjust_hue:
                        PsAdjustExtActivity.this.adjustType = MagicFilterType.HUE;
                        ((TwoLineSeekBar)PsAdjustExtActivity.this.findViewCached(ViewIds.two_line_seek_bar)).reset();
                        ((TwoLineSeekBar)PsAdjustExtActivity.this.findViewCached(ViewIds.two_line_seek_bar)).setSeekLength(0, 360, 0, 1.0F);
                        twoLineSeekBar = (TwoLineSeekBar)PsAdjustExtActivity.this.findViewCached(ViewIds.two_line_seek_bar);
                        twoLineSeekBar.setValue(PsAdjustExtActivity.this.hue);
                        textView = (TextView)PsAdjustExtActivity.this.findViewCached(ViewIds.tv_adjust);
                        textView.setText(String.valueOf(PsAdjustExtActivity.this.hue));
                        break;
                    case R.id.rb_adjust_saturation:
                        PsAdjustExtActivity.this.adjustType = MagicFilterType.SATURATION;
                        ((TwoLineSeekBar)PsAdjustExtActivity.this.findViewCached(ViewIds.two_line_seek_bar)).reset();
                        ((TwoLineSeekBar)PsAdjustExtActivity.this.findViewCached(ViewIds.two_line_seek_bar)).setSeekLength(-100, 100, 0, 1.0F);
                        twoLineSeekBar = (TwoLineSeekBar)PsAdjustExtActivity.this.findViewCached(ViewIds.two_line_seek_bar);
                        twoLineSeekBar.setValue(PsAdjustExtActivity.this.saturation);
                        textView = (TextView)PsAdjustExtActivity.this.findViewCached(ViewIds.tv_adjust);
                        textView.setText(String.valueOf(PsAdjustExtActivity.this.saturation));
                        break;
                    case R.id.rb_adjust_sharpening:
                        PsAdjustExtActivity.this.adjustType = MagicFilterType.SHARPEN;
                        ((TwoLineSeekBar)PsAdjustExtActivity.this.findViewCached(ViewIds.two_line_seek_bar)).reset();
                        ((TwoLineSeekBar)PsAdjustExtActivity.this.findViewCached(ViewIds.two_line_seek_bar)).setSeekLength(-100, 100, 0, 1.0F);
                        twoLineSeekBar = (TwoLineSeekBar)PsAdjustExtActivity.this.findViewCached(ViewIds.two_line_seek_bar);
                        twoLineSeekBar.setValue(PsAdjustExtActivity.this.sharpening);
                        textView = (TextView)PsAdjustExtActivity.this.findViewCached(ViewIds.tv_adjust);
                        textView.setText(String.valueOf(PsAdjustExtActivity.this.sharpening));
                }

            }
        });
        // The listener is attached first so this check can reach it and set up the brightness
        // range as the initial tab.
        radioGroup.check(R.id.rb_adjust_brightness);
        TwoLineSeekBar twoLineSeekBar = (TwoLineSeekBar)findViewCached(ViewIds.two_line_seek_bar);
        twoLineSeekBar.setOnSeekChangeListener(new TwoLineSeekBar.OnSeekChangeListener() {
            // Every move recomputes the filter value and sends it with the current adjustType; the
            // label is updated only when the drag stops.
            @Override
            public void onSeekChanged(float progress, float degrees) {
                ((MagicImageView)PsAdjustExtActivity.this.findViewCached(ViewIds.magic_image)).setAdjustValue(PsAdjustExtActivity.this.computeAdjustedValue(progress), PsAdjustExtActivity.this.adjustType);
            }

            @Override
            public void onSeekStopped(float progress, float degrees) {
                TextView textView = (TextView)PsAdjustExtActivity.this.findViewCached(ViewIds.tv_adjust);
                textView.setText(String.valueOf(progress));
            }
        });
    }

    /**
     * Sizes the image view to fit the frame while keeping the bitmap's aspect ratio, then shows
     * firstBitmap with the IMAGE_ADJUST filter. Posting to the frame defers the work until after
     * layout, when its width and height are known. firstBitmap must be set before the posted code
     * runs.
     */
    private final void fitPictureToLayout() {
        ((FrameLayout)findViewCached(ViewIds.fl_picture)).post(new Runnable() {
            @Override
            public final void run() {
                MagicImageView magicImage = (MagicImageView)PsAdjustExtActivity.this.findViewCached(ViewIds.magic_image);
                ViewGroup.LayoutParams params = magicImage.getLayoutParams();
                Bitmap bitmap = DataRepository.firstBitmap;
                float ratio = (float)bitmap.getWidth() / (float)bitmap.getHeight();
                FrameLayout frameLayout = (FrameLayout)PsAdjustExtActivity.this.findViewCached(ViewIds.fl_picture);
                // A bitmap wider than the frame fills the width; otherwise it fills the height.
                // Example: a 4000x3000 bitmap (1.33) in a 1080x1200 frame (0.9) gets 1080x810,
                // while in a 1080x600 frame (1.8) it gets 800x600.
                if (ratio > (float)frameLayout.getWidth() / frameLayout.getHeight()) {
                    params.width = frameLayout.getWidth();
                    params.height = (int)(frameLayout.getWidth() / ratio);
                } else {
                    params.width = (int)(frameLayout.getHeight() * ratio);
                    params.height = frameLayout.getHeight();
                }

                magicImage.setLayoutParams(params);
                ((MagicImageView)PsAdjustExtActivity.this.findViewCached(ViewIds.magic_image)).setImageBitmap(DataRepository.firstBitmap);
                ((MagicImageView)PsAdjustExtActivity.this.findViewCached(ViewIds.magic_image)).setFilter(MagicFilterType.IMAGE_ADJUST);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ps_adjust;
    }

    @Override
    protected void initData() {
        QMUITopBarLayout topBar = (QMUITopBarLayout)this.findViewCached(ViewIds.topbar);
        topBar.setTitle("美颜");
        topBar = (QMUITopBarLayout)this.findViewCached(ViewIds.topbar);
        View leftBack = topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.qmui_topbar_item_left_back);
        leftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Going back finishes without setting a result.
                PsAdjustExtActivity.this.finish();
            }
        });
        topBar = (QMUITopBarLayout)this.findViewCached(ViewIds.topbar);
        View rightBtn = topBar.addRightTextButton("应用", R.id.topbar_right_btn);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // With a picture path there is nothing to adjust until the picture has loaded.
                if (PsAdjustExtActivity.this.hasPicture && !PsAdjustExtActivity.this.pictureLoaded) {
                    return;
                }
                // All six fields at their starting values means nothing changed, so the screen
                // closes without an ad or a render. Any change goes to showAd, and the render and
                // hand-off happen in onAdClosed.
                if (PsAdjustExtActivity.this.contrast == -50.0F && PsAdjustExtActivity.this.exposure == 0.0F && PsAdjustExtActivity.this.saturation == 0.0F && PsAdjustExtActivity.this.sharpening == 0.0F && PsAdjustExtActivity.this.brightness == 0.0F && PsAdjustExtActivity.this.hue == 0.0F) {
                    PsAdjustExtActivity.this.finish();
                } else {
                    PsAdjustExtActivity.this.showAd();
                }

            }
        });
        // prepareFor sets hasPicture, which the branch below depends on.
        prepareFor();
        if (!hasPicture) {
            // Without a path the screen needs a bitmap already in DataRepository; otherwise it
            // closes at once and skips bindControls.
            if (DataRepository.firstBitmap == null) {
                finish();
                return;
            }

            fitPictureToLayout();
        }

        ((MagicImageView)this.findViewCached(ViewIds.magic_image)).setZOrderOnTop(false);
        // Bound after the picture setup; binding selects brightness as the first adjustment.
        bindControls();
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void onAdClosed() {
        super.onAdClosed();
        QMUITopBarLayout topBar = (QMUITopBarLayout)this.findViewCached(ViewIds.topbar);
        topBar.post(new Runnable() {
            @Override
            public final void run() {
                PsAdjustExtActivity.this.showLoading("");
                // Kotlin's thread helper starts the thread at once as non-daemon, with the default
                // class loader and name; priority -1 leaves the priority unchanged.
                ThreadsKt.thread(true, false, null, null, -1, () -> {
                    try {
                        ((MagicImageView)PsAdjustExtActivity.this.findViewCached(ViewIds.magic_image)).renderFull();
                        // renderFull is followed by a one-second pause before getBitmap reads the
                        // rendered image.
                        Thread.sleep(1000L);
                        if (PsAdjustExtActivity.this.hasPicture) {
                            MagicImageView magicImage = (MagicImageView)PsAdjustExtActivity.this.findViewCached(ViewIds.magic_image);
                            DataRepository.secondBitmap = magicImage.getBitmap();
                            ActivityResultLauncher<Intent> launcher = pickLauncher;
                            if (launcher != null) {
                                launcher.launch(new Intent((Context)PsAdjustExtActivity.this, PsSaveActivity.class));
                            }

                            dismissTipDialog();
                        } else {
                            MagicImageView magicImage = (MagicImageView)PsAdjustExtActivity.this.findViewCached(ViewIds.magic_image);
                            DataRepository.firstBitmap = magicImage.getBitmap();
                            dismissTipDialog();
                            PsAdjustExtActivity.this.setResult(-1);
                            PsAdjustExtActivity.this.finish();
                        }
                    } catch (InterruptedException e) {
                        // An interrupted pause is rethrown as an unchecked exception, which ends
                        // the worker thread.
                        throw new RuntimeException(e);
                    }

                    // The lambda stands in for a Kotlin function returning Unit, so it must return
                    // Unit.INSTANCE.
                    return Unit.INSTANCE;
                });
            }
        });
    }

    /**
     * Looks each id up once and reuses the View afterwards. A null lookup result is stored too,
     * but because get then returns null again, the lookup is retried on the next call.
     */
    public View findViewCached(int id) {
        if (viewCache == null)
            this.viewCache = new HashMap();
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public static final class Launcher {
        private Launcher() {
        }

        /**
         * Does nothing for a null context. The path travels in the "Picture" extra; a null or
         * empty path makes the screen work on DataRepository.firstBitmap instead.
         */
        public final void start(Context context, String imagePath) {
            if (context != null) {
                AnkoInternals.internalStartActivity(context, PsAdjustExtActivity.class, new Pair[]{TuplesKt.to("Picture", imagePath)});
            }
        }
    }
}
