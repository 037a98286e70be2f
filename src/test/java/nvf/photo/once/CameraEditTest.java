/*
 * Runs the camera screen, the cut-out and the ID-photo editor under Robolectric. picture draws a
 * known image with a red figure, camera opens PhotographActivity with a model in its extras, and
 * shown reads the editor's displayed bitmap so pixels can be checked. waitFor covers work
 * finishing on other threads by alternating short sleeps with main-looper idles. The tests follow
 * an album pick through the cut-out to the editor, change the background and save at the model's
 * size, refuse the shutter before a face is reported, fail a cut-out of a missing file, and close
 * the camera screen when no model is given.
 */
package nvf.photo.once;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ynuahcz.zeiganh.jnoi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import nvf.photo.once.activty.EditActivity;
import nvf.photo.once.activty.PhotographActivity;
import nvf.photo.once.bodyseg.BodySegmenter;
import nvf.photo.once.bodyseg.SegCallback;
import nvf.photo.once.entity.IdPhotoModel;
import nvf.photo.once.util.DataRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Camera screen, album picture, cut-out and the ID-photo editor, run with the app's own App. */
@RunWith(RobolectricTestRunner.class)
public class CameraEditTest {
    /**
     * The first model from the repository; its width and height are the pixel sizes the editor
     * checks use.
     */
    private final IdPhotoModel model = DataRepository.queryPhotoModels(1).get(0);

    /** A picture of size 40x60: a red figure in the middle of a background of the given colour. */
    private static File picture(int background) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(background);
        // clipRect excludes its right and bottom edges, so red covers x 10 to 29 and y 10 to 49;
        // points (2, 2) and (5, 5) are background, and (20, 30) is red.
        canvas.clipRect(10, 10, 30, 50);
        canvas.drawColor(Color.RED);
        // The colour's int value goes into the name, so each background gets its own file;
        // Color.BLUE gives test_-16776961.png.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "test_" + background + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms; it returns quietly on timeout and leaves the caller's
        // assertion to fail.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    private ActivityController<PhotographActivity> camera(IdPhotoModel model) {
        // A null model goes into the extra unchanged; cameraScreenWithoutModelCloses relies on
        // that.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotographActivity.class).putExtra("IdPhotoModel", model);
        return Robolectric.buildActivity(PhotographActivity.class, intent).setup();
    }

    private static Bitmap shown(Activity editor) {
        // Assumes the photo view holds a BitmapDrawable; any other drawable throws
        // ClassCastException.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.iv_photo)).getDrawable()).getBitmap();
    }

    @Test
    public void pickedPictureIsCutOutAndOpensTheEditor() throws Exception {
        PhotographActivity activity = camera(model).get();
        activity.findViewById(R.id.hint).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Answers the album pick with the file's URI, as a real picker result would.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(Color.BLUE))));
        // The camera screen finishes once it has handed the cut-out to the editor.
        waitFor(activity::isFinishing);
        Intent edit = shadow.getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        Bitmap cutOut = BitmapFactory.decodeFile(edit.getStringExtra("Path"));
        // Alpha 0 at (2, 2) shows the blue background was removed, while the red figure at (20,
        // 30) is kept.
        assertEquals(0, Color.alpha(cutOut.getPixel(2, 2)));
        assertEquals(Color.RED, cutOut.getPixel(20, 30));
        Activity editor = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
        // The editor starts with a white background, and the middle of a model-sized image is the
        // figure.
        assertEquals(Color.WHITE, shown(editor).getPixel(5, 5));
        assertEquals(Color.RED, shown(editor).getPixel(model.getWidth() / 2, model.getHeight() / 2));
    }

    @Test
    public void editorChangesBackgroundAndSavesAtTheSizesPixels() throws Exception {
        // A transparent background lets the chosen background colour show at (5, 5).
        File cutOut = picture(Color.TRANSPARENT);
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        EditActivity.Companion.start(launcher, cutOut.getPath(), 0, model);
        // Building from a plain Activity gives a real started intent to read back from its shadow.
        Activity editor = Robolectric.buildActivity(EditActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        RecyclerView colours = editor.findViewById(R.id.rv_color);
        // Row 1 of the colour list is expected to be the blue background.
        colours.findViewHolderForAdapterPosition(1).itemView.performClick();
        int blue = editor.getColor(R.color.id_bg_blue);
        assertEquals(blue, shown(editor).getPixel(5, 5));
        editor.findViewById(R.id.btn_save).performClick();
        // The saved bitmap is read from DataRepository.secondBitmap and must be exactly the
        // model's pixel size.
        assertEquals(model.getWidth(), DataRepository.secondBitmap.getWidth());
        assertEquals(model.getHeight(), DataRepository.secondBitmap.getHeight());
        assertEquals(blue, DataRepository.secondBitmap.getPixel(5, 5));
        assertEquals("nvf.photo.once.activty.PsSaveActivity",
                shadowOf(editor).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void shutterIsRefusedWhileNoFaceWasReported() {
        PhotographActivity activity = camera(model).get();
        // A flash tap marks the button selected even with no camera open.
        View flash = activity.findViewById(R.id.qib_flash);
        flash.performClick();
        assertTrue(flash.isSelected());
        // No face has been reported yet, so the shutter shows a dialog and starts no activity.
        activity.findViewById(R.id.qib_take_picture).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog refusal = ShadowDialog.getLatestDialog();
        // With a face reported the shutter goes to the camera, which is not open here.
        activity.onFaceDetected(true, 1);
        activity.findViewById(R.id.qib_take_picture).performClick();
        ShadowLooper.idleMainLooper();
        // A dialog other than the refusal has appeared; which dialog it is is not checked.
        assertFalse(refusal == ShadowDialog.getLatestDialog());
    }

    @Test
    public void cutOutOfAnUnreadableFileFailsThroughTheCallback() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        // The callback may run on another thread; each call only appends a word to the list.
        BodySegmenter.segment(activity, new SegCallback() {
            @Override public void onSuccess(String path) { results.add("success"); }
            @Override public void onFailure(String message) { results.add("failure"); }
        }, new File(activity.getCacheDir(), "missing.jpg").getPath());
        waitFor(() -> !results.isEmpty());
        // Exactly one callback, and it is the failure.
        assertEquals(List.of("failure"), results);
    }

    @Test
    public void cameraScreenWithoutModelCloses() {
        ActivityController<PhotographActivity> controller = camera(null);
        // Without a model the screen finishes during setup; the rest of its lifecycle must still
        // run to destroy without a camera.
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }
}
