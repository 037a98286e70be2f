/*
 * Lets the user lay text stickers over a picture and draws them into it. The base bitmap either
 * comes from a picture path in the intent, loaded with Glide, or is already in
 * DataRepository.firstBitmap. fitPictureLayout sizes the image and the sticker view to that
 * bitmap. The typeface, color and alpha controls restyle the text sticker that is currently
 * selected, and they also set the style for new stickers made from the text dialog. On apply,
 * saveSticker draws the sticker layer onto the bitmap with ImageSaver.drawLayer, then either hands
 * it to PsSaveActivity as secondBitmap or writes it back to firstBitmap and returns RESULT_OK.
 */
package nvf.photo.once.activty

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.ynuahcz.zeiganh.jnoi.R
import com.zero.magicshow.stickers.StickerUtils
import com.zero.magicshow.stickers.StickerView
import com.zero.magicshow.stickers.TextInputDialog
import com.zero.magicshow.stickers.TextSticker
import com.chad.library.adapter.base.listener.OnItemClickListener
import lib.media.core.ImageSaver
import nvf.photo.once.ViewIds
import nvf.photo.once.ad.AdBaseActivity
import nvf.photo.once.adapter.TypefaceAdapter
import nvf.photo.once.util.DataRepository
import nvf.photo.once.view.ColorPickerView
import org.jetbrains.anko.startActivity
import kotlin.concurrent.thread

/**
 * hasPicture picks between the two modes for the life of the screen. It is set once in
 * loadPictureFromIntent, before any other setup reads it.
 */
class PsTxtExtActivity : AdBaseActivity() {
    private var hasPicture = false
    /**
     * Set only in the Glide success callback. It stays false if the load fails, and saveSticker
     * then does nothing in picture mode.
     */
    private var pictureLoaded = false
    /**
     * Style given to new stickers and the value the color list starts from. Either color picker
     * overwrites it.
     */
    private var textColor = Color.rgb(0, 255, 255)
    private lateinit var typefaceAdapter: TypefaceAdapter
    /**
     * Registered only when a picture path is present, which is also the only mode in which
     * saveSticker launches through it.
     */
    private var saveLauncher : ActivityResultLauncher<Intent>? = null

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ps_txt
    }

    override fun initData() {
        val topbar = findViewById<QMUITopBarLayout>(ViewIds.topBar)
        topbar.setTitle("文字")
        topbar.addLeftImageButton(R.mipmap.back_white_icon, R.id.qmui_topbar_item_left_back).setOnClickListener { finish() }
        topbar.addRightTextButton("应用", R.id.topbar_right_btn).setOnClickListener { saveSticker() }

        // Must run before the check below because it sets hasPicture. In picture mode, sizing the
        // layout waits for the Glide callback instead.
        loadPictureFromIntent()
        // Without a picture path the screen edits the bitmap already held in
        // DataRepository.firstBitmap, and it closes at once if none is there.
        if (!hasPicture) {
            if (DataRepository.firstBitmap == null) {
                finish()
                return
            }
            fitPictureLayout()
        }
        setupControls()
    }

    private fun setupControls() {
        typefaceAdapter = TypefaceAdapter().apply {
            // The sticker is restyled only when setSelectedPosition returns true, and only if the
            // current sticker is a text sticker.
            setOnItemClickListener(OnItemClickListener { _, _, position ->
                if (typefaceAdapter.setSelectedPosition(position)) {
                    val sticker = findViewById<StickerView>(ViewIds.sticker).currentSticker
                    if (sticker is TextSticker) {
                        sticker.setTypeface(typefaceAdapter.getItem(position))
                        sticker.resizeText()
                        findViewById<StickerView>(ViewIds.sticker).invalidate()
                    }
                }
            })
        }
        findViewById<RecyclerView>(ViewIds.recyclerTypeface).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        (findViewById<RecyclerView>(ViewIds.recyclerTypeface).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        findViewById<RecyclerView>(ViewIds.recyclerTypeface).adapter = typefaceAdapter

        findViewById<ColorPickerView>(ViewIds.colorPicker).setOnColorPickerChangeListener(object : ColorPickerView.OnColorPickerChangeListener {
            override fun onColorChanged(picker: ColorPickerView?, color: Int) {
                // A pick on the full picker resets the color list to black, the picked color and
                // white. textColor then takes whatever colorList reports as its color after that
                // reset, not the raw picked value.
                findViewById<ColorPickerView>(ViewIds.colorList).setColors(Color.BLACK, color, Color.WHITE)
                textColor = findViewById<ColorPickerView>(ViewIds.colorList).color
                val sticker = findViewById<StickerView>(ViewIds.sticker).currentSticker
                if (sticker is TextSticker) {
                    sticker.setTextColor(textColor)
                    findViewById<StickerView>(ViewIds.sticker).invalidate()
                }
            }

            override fun onStartTracking(picker: ColorPickerView?) {}
            override fun onStopTracking(picker: ColorPickerView?) {}
        })
        // Seeds the color list with the starting cyan, so it has the same three-slot shape that
        // the full picker later rebuilds.
        findViewById<ColorPickerView>(ViewIds.colorList).setColors(Color.BLACK, textColor, Color.WHITE)
        findViewById<ColorPickerView>(ViewIds.colorList).setOnColorPickerChangeListener(object : ColorPickerView.OnColorPickerChangeListener {
            override fun onColorChanged(picker: ColorPickerView?, color: Int) {
                textColor = color
                val sticker = findViewById<StickerView>(ViewIds.sticker).currentSticker
                if (sticker is TextSticker) {
                    sticker.setTextColor(textColor)
                    findViewById<StickerView>(ViewIds.sticker).invalidate()
                }
            }

            override fun onStartTracking(picker: ColorPickerView?) {}
            override fun onStopTracking(picker: ColorPickerView?) {}
        })
        // The percentage label follows every progress step, but the alpha reaches the sticker only
        // when the touch ends.
        findViewById<SeekBar>(ViewIds.sbAlpha).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                findViewById<TextView>(ViewIds.tvAlpha).text = "$progress%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val sticker = findViewById<StickerView>(ViewIds.sticker).currentSticker
                if (sticker is TextSticker) {
                    // Seek bar progress is mapped to a sticker alpha of 55..255
                    sticker.setTextAlpha(findViewById<SeekBar>(ViewIds.sbAlpha).progress * 2 + 55)
                    findViewById<StickerView>(ViewIds.sticker).invalidate()
                }
            }
        })
        // Selecting a sticker pushes its style back into the controls. Alpha 255 gives progress
        // (255 - 55) / 2 = 100, and an odd value such as 56 rounds down to 0. Setting progress
        // here only updates the label, because the sticker is changed only from
        // onStopTrackingTouch.
        findViewById<StickerView>(ViewIds.sticker).setOnCheckStickerListener { sticker ->
            if (sticker is TextSticker) {
                typefaceAdapter.setSelectedItem(sticker.getTypeface())
                findViewById<SeekBar>(ViewIds.sbAlpha).progress = (sticker.getTextAlpha() - 55) / 2
            }
        }
        findViewById<QMUIAlphaImageButton>(ViewIds.btnAddText).setOnClickListener { showTextDialog() }
        // Shared by the first two tabs so that the alpha row shows only under the third.
        val hideAlphaControls = {
            findViewById<SeekBar>(ViewIds.sbAlpha).visibility = View.GONE
            findViewById<TextView>(ViewIds.tvAlpha).visibility = View.GONE
        }

        // The three radio buttons switch the panel below: the typeface list, the llTxt color
        // layout, or the alpha seek bar with its label.
        findViewById<RadioGroup>(ViewIds.rgTxt).setOnCheckedChangeListener { _, checkedId ->
            when(checkedId) {
                R.id.rb_txt1 -> {
                    findViewById<RecyclerView>(ViewIds.recyclerTypeface).visibility = View.VISIBLE
                    findViewById<LinearLayout>(ViewIds.llTxt).visibility = View.GONE
                    hideAlphaControls()
                }
                R.id.rb_txt2 -> {
                    findViewById<RecyclerView>(ViewIds.recyclerTypeface).visibility = View.GONE
                    findViewById<LinearLayout>(ViewIds.llTxt).visibility = View.VISIBLE
                    hideAlphaControls()
                }
                R.id.rb_txt3 -> {
                    findViewById<RecyclerView>(ViewIds.recyclerTypeface).visibility = View.GONE
                    findViewById<LinearLayout>(ViewIds.llTxt).visibility = View.GONE
                    findViewById<TextView>(ViewIds.tvAlpha).visibility = View.VISIBLE
                    findViewById<SeekBar>(ViewIds.sbAlpha).visibility = View.VISIBLE
                }
            }
        }
        // Runs last so that typefaceAdapter already exists when the background load fills it.
        loadTypefaces()
    }

    private fun loadPictureFromIntent() {
        // Same extra key that start() writes.
        val picture = intent.getStringExtra("Picture")
        hasPicture = !TextUtils.isEmpty(picture)
        if (!hasPicture) {
            return
        }
        // If PsSaveActivity returns RESULT_OK, this screen closes as well. Any other result leaves
        // it open for more editing.
        saveLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                finish()
            }
        }
        // dismissTipDialog is called both when the picture loads and when the typeface load finishes,
        // so whichever ends first clears the indicator.
        showLoading("")
        Glide.with(this).asBitmap().load(picture).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                dismissTipDialog()
                // The loaded bitmap is shared through DataRepository, and fitPictureLayout reads it
                // from there.
                DataRepository.firstBitmap = resource
                // Set before fitPictureLayout so that apply is allowed only once a bitmap exists
                // to compose onto.
                pictureLoaded = true
                fitPictureLayout()
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
            // On failure pictureLoaded stays false, so the screen stays open with a tip but apply
            // has no effect.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                dismissTipDialog()
                showTimedTip(findViewById<QMUITopBarLayout>(ViewIds.topBar), "图片错误")
            }
        })
    }

    private fun loadTypefaces() {
        // Font files are read off the main thread, and the adapter is touched only back on the UI
        // thread. Index 0 is always Typeface.DEFAULT, followed by each file under assets/typeface
        // in the order assets.list returns. A missing folder gives just the default.
        thread {
            val typefaceList = ArrayList<Typeface>().apply {
                add(Typeface.DEFAULT)
            }
            for (file in assets.list("typeface").orEmpty()) {
                typefaceList.add(Typeface.createFromAsset(assets, "typeface/$file"))
            }
            runOnUiThread {
                dismissTipDialog()
                typefaceAdapter.setList(typefaceList)
            }
        }
    }

    private fun saveSticker() {
        // Opened with a picture path: the result goes on to the save screen
        if (hasPicture) {
            // Nothing is applied while the picture is still loading or after it failed to load.
            if (!pictureLoaded) {
                return
            }
            val sticker = findViewById<StickerView>(ViewIds.sticker)
            // With no sticker added, the unchanged picture is handed on as the second bitmap
            // without composing.
            if (sticker.hasNoSticker()) {
                DataRepository.secondBitmap = DataRepository.firstBitmap
                // firstBitmap and secondBitmap now refer to the same bitmap object.
                saveLauncher?.run {
                    launch(Intent(this@PsTxtExtActivity, PsSaveActivity::class.java))
                }
                return
            }
            // The lock spans only the capture, so the user can keep editing after returning from
            // the save screen.
            sticker.setLocked(true)
            // The sticker layer is drawn over the base picture into secondBitmap, and firstBitmap
            // stays as it was.
            DataRepository.secondBitmap = ImageSaver.drawLayer(DataRepository.firstBitmap, sticker.getStickerBitmap())
            sticker.setLocked(false)
            saveLauncher?.run {
                launch(Intent(this@PsTxtExtActivity, PsSaveActivity::class.java))
            }
            return
        }
        val sticker = findViewById<StickerView>(ViewIds.sticker)
        // With no sticker added, nothing is composed and no result is set, so the caller keeps
        // its bitmap.
        if (!sticker.hasNoSticker()) {
            sticker.setLocked(true)
            // Here the composed result replaces firstBitmap, so the caller reads the edited
            // picture from DataRepository.
            DataRepository.firstBitmap = ImageSaver.drawLayer(DataRepository.firstBitmap, sticker.getStickerBitmap())
            sticker.setLocked(false)
            setResult(RESULT_OK)
        }
        // The screen closes whether or not anything was composed.
        finish()
    }

    private fun showTextDialog() {
        val textDialog = TextInputDialog(this)
        textDialog.setOnConfirmListener(object : TextInputDialog.OnConfirmListener {
            override fun onConfirm(dialog: TextInputDialog) {
                val text = dialog.getText()
                // An empty entry shows a toast and keeps the dialog open. Otherwise the sticker
                // gets the current color, the selected typeface and the alpha mapped from the seek
                // bar as in onStopTrackingTouch, so progress 100 gives 255.
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(this@PsTxtExtActivity, "请输入文字！", Toast.LENGTH_SHORT).show()
                    return
                }
                dialog.dismiss()
                StickerUtils.addTextSticker(findViewById<StickerView>(ViewIds.sticker), text, textColor, typefaceAdapter.getSelectedItem(), findViewById<SeekBar>(ViewIds.sbAlpha).progress * 2 + 55)
            }
        })
        textDialog.show()
    }

    /**
     * After an ad closes, the sticker layer is composed onto firstBitmap and RESULT_OK is set,
     * with no check of mode or of hasNoSticker. Posting to the top bar runs this from the view's
     * message queue instead of inside the callback.
     */
    override fun onAdClosed() {
        super.onAdClosed()
        findViewById<QMUITopBarLayout>(ViewIds.topBar).post {
            val sticker = findViewById<StickerView>(ViewIds.sticker)
            sticker.setLocked(true)
            DataRepository.firstBitmap = ImageSaver.drawLayer(DataRepository.firstBitmap, sticker.getStickerBitmap())
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * Posting waits until the frame has been laid out, so its width and height are known. The
     * image is fitted inside the frame while keeping the bitmap's aspect ratio. A 1200x800 bitmap
     * (ratio 1.5) in a 1000x1000 frame (ratio 1.0) is limited by width and becomes 1000x666. An
     * 800x1200 bitmap (ratio 0.667) takes the else branch and becomes 666x1000.
     */
    private fun fitPictureLayout() {
        findViewById<FrameLayout>(ViewIds.flPicture).post {
            val layoutParams = findViewById<ImageView>(ViewIds.image).layoutParams
            val bitmapRatio = DataRepository.firstBitmap.width.toFloat() / DataRepository.firstBitmap.height
            val viewRatio = findViewById<FrameLayout>(ViewIds.flPicture).width.toFloat() / findViewById<FrameLayout>(ViewIds.flPicture).height
            if (bitmapRatio > viewRatio) {
                layoutParams.width = findViewById<FrameLayout>(ViewIds.flPicture).width
                layoutParams.height = (findViewById<FrameLayout>(ViewIds.flPicture).width / bitmapRatio).toInt()
            } else {
                layoutParams.width = (bitmapRatio * findViewById<FrameLayout>(ViewIds.flPicture).height).toInt()
                layoutParams.height = findViewById<FrameLayout>(ViewIds.flPicture).height
            }
            findViewById<ImageView>(ViewIds.image).layoutParams = layoutParams
            findViewById<ImageView>(ViewIds.image).setImageBitmap(DataRepository.firstBitmap)

            // The sticker view gets the same size as the image, so the sticker bitmap captured
            // later matches the picture area it is drawn onto.
            val stickerLayoutParams = findViewById<StickerView>(ViewIds.sticker).layoutParams
            stickerLayoutParams.width = layoutParams.width
            stickerLayoutParams.height = layoutParams.height
            findViewById<StickerView>(ViewIds.sticker).layoutParams = stickerLayoutParams
        }
    }
    companion object {
        /**
         * A null context starts nothing because of the safe call. The path is passed under the
         * "Picture" key that loadPictureFromIntent reads.
         */
        fun start(context: Context?, picture: String) {
            context?.startActivity<PsTxtExtActivity>("Picture" to picture)
        }
    }
}
