/*
 * Builds the finished ID photo from a cut-out person bitmap and a chosen background colour, and
 * re-renders it whenever the colour or the person changes. initData reads the size, the cut-out
 * path and the starting colour from the intent, wires the swatch list and the tool buttons, and
 * draws the first preview. The person goes to and from the tool screens through
 * DataRepository.firstBitmap, and the rendered photo goes to the save screen through
 * DataRepository.secondBitmap. Each preview and each save renders a new bitmap from person and
 * colorIndex rather than editing a kept one.
 */
package nvf.photo.once.activty;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.ynuahcz.zeiganh.jnoi.R;

import java.util.Arrays;

import nvf.photo.once.ad.AdBaseActivity;
import nvf.photo.once.adapter.ImageResAdapter;
import nvf.photo.once.entity.IdPhotoModel;
import nvf.photo.once.util.DataRepository;

/**
 * ID-photo editor: the cut-out person on a standard background colour, at the size's pixel
 * dimensions. The crop, adjust and text tools edit the person in DataRepository.firstBitmap and
 * answer RESULT_OK when they changed it; save puts the finished photo in
 * DataRepository.secondBitmap and opens the save screen.
 */
public class EditActivity extends AdBaseActivity {

    /**
     * SWATCHES and COLORS are parallel: a swatch's list position is used as an index into COLORS,
     * so both must keep the same length and order.
     */
    private static final Integer[] SWATCHES = {R.drawable.swatch_white, R.drawable.swatch_blue, R.drawable.swatch_red};
    private static final int[] COLORS = {R.color.id_bg_white, R.color.id_bg_blue, R.color.id_bg_red};

    private IdPhotoModel model;
    private Bitmap person;
    private int colorIndex;
    private ActivityResultLauncher<Intent> toolLauncher;
    private ActivityResultLauncher<Intent> saveLauncher;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit;
    }

    @Override
    protected void initData() {
        model = getIntent().getParcelableExtra("IdPhotoModel");
        // The cut-out is decoded once here; after that, person is only replaced by a tool's
        // result.
        person = BitmapFactory.decodeFile(getIntent().getStringExtra("Path"));
        // Must lie within COLORS; the default 0 picks the first colour.
        colorIndex = getIntent().getIntExtra("ColorIndex", 0);

        QMUITopBarLayout topbar = findViewById(R.id.topbar);
        topbar.setTitle(model.getTitle());
        topbar.addLeftBackImageButton().setOnClickListener(v -> finish());

        ImageResAdapter adapter = new ImageResAdapter(Arrays.asList(SWATCHES));
        adapter.setOnItemClickListener((a, view, position) -> {
            colorIndex = position;
            showPhoto();
        });
        RecyclerView rvColor = findViewById(R.id.rv_color);
        rvColor.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvColor.setAdapter(adapter);

        toolLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                // A tool that answers RESULT_OK has left its edited person in firstBitmap; any
                // other result keeps the current person.
                person = DataRepository.firstBitmap;
                showPhoto();
            }
        });
        // The save screen answers RESULT_OK when the user goes home: the editor closes too.
        saveLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                finish();
            }
        });
        findViewById(R.id.btn_crop).setOnClickListener(v -> openTool(PsCropActivity.class));
        findViewById(R.id.btn_adjust).setOnClickListener(v -> openTool(PsAdjustExtActivity.class));
        findViewById(R.id.btn_txt).setOnClickListener(v -> openTool(PsTxtExtActivity.class));
        findViewById(R.id.btn_save).setOnClickListener(v -> {
            // secondBitmap is filled before the launch so the save screen finds the photo when it
            // starts.
            DataRepository.secondBitmap = makePhoto();
            saveLauncher.launch(new Intent(this, PsSaveActivity.class));
        });
        showPhoto();
    }

    /** The tools run in their shared-bitmap mode: no "Picture" extra, the person in firstBitmap. */
    private void openTool(Class<? extends Activity> tool) {
        // The tool reads the person from firstBitmap, so it is set just before each launch.
        DataRepository.firstBitmap = person;
        toolLauncher.launch(new Intent(this, tool));
    }

    private void showPhoto() {
        ((ImageView) findViewById(R.id.iv_photo)).setImageBitmap(makePhoto());
    }

    /** The person, centre-cropped, over the background colour at the size's pixel dimensions. */
    private Bitmap makePhoto() {
        Bitmap photo = Bitmap.createBitmap(model.getWidth(), model.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(ContextCompat.getColor(this, COLORS[colorIndex]));
        // The larger of the two scales makes the person cover the whole photo, with the overflow
        // cropped evenly on both sides. Example: a 295×413 photo and a 600×800 person give
        // max(0.492, 0.516) = 0.516, so the person is drawn 309.75×413, with left = −7.375 and top
        // = 0.
        float scale = Math.max((float) photo.getWidth() / person.getWidth(), (float) photo.getHeight() / person.getHeight());
        float left = (photo.getWidth() - person.getWidth() * scale) / 2;
        float top = (photo.getHeight() - person.getHeight() * scale) / 2;
        canvas.drawBitmap(person, null, new RectF(left, top, photo.getWidth() - left, photo.getHeight() - top),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return photo;
    }

    public static final class Companion {
        private Companion() {
        }

        /** path: the cut-out PNG; colorIndex: the background colour to start with (0 white). */
        public final void start(Activity activity, String path, int colorIndex, IdPhotoModel model) {
            // The extra keys here are the ones initData reads back.
            activity.startActivity(new Intent(activity, EditActivity.class)
                    .putExtra("Path", path)
                    .putExtra("ColorIndex", colorIndex)
                    .putExtra("IdPhotoModel", model));
        }
    }

    public static final Companion Companion = new Companion();
}
