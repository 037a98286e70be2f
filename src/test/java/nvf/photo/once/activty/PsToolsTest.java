/*
 * Tests the crop, adjust and text screens, each seeded through DataRepository.firstBitmap and read
 * back from it after 应用. open sets the bitmap, builds the activity and idles the main looper.
 * apply clicks the top-bar button and waits for the screen to finish. slide turns a value on the
 * seek bar's -100..100 scale into a touch position. Each result is checked through the activity's
 * result code and the contents of firstBitmap.
 */
package nvf.photo.once.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ynuahcz.zeiganh.jnoi.R;

import nvf.photo.once.util.DataRepository;
import nvf.photo.once.view.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The crop, adjust and text tools on the editor's shared bitmap (no "Picture" extra). */
@RunWith(RobolectricTestRunner.class)
public class PsToolsTest {

    /**
     * A single-colour bitmap, so any pixel stands for the whole picture.
     */
    private static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static <T extends Activity> T open(Class<T> type, Bitmap picture) {
        // Set before the activity is built so the bitmap is in place when the screen starts.
        DataRepository.firstBitmap = picture;
        T activity = Robolectric.buildActivity(type).setup().get();
        // Runs work posted during setup, such as layout, before the test touches views.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** 应用, then waits for the screen to close (the adjust screen renders on a worker thread). */
    static void apply(Activity activity) throws InterruptedException {
        activity.findViewById(R.id.topbar_right_btn).performClick();
        // Waits at most 100 rounds of 50 ms, about 5 s; the assertion then fails a screen that
        // never closed.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(activity.isFinishing());
    }

    /** Drags the two-line seek bar to value on its -100..100 track. */
    private static void slide(Activity activity, float value) {
        View bar = activity.findViewById(R.id.two_line_seek_bar);
        // A 12 dp inset at each end, converted to pixels, is taken as the bar's track margin.
        float padding = 12 * bar.getResources().getDisplayMetrics().density;
        // Maps -100..100 linearly onto the track; for example, with a width of 400 px at density
        // 1, the padding is 12 and value 40 gives 12 + 0.7 × 376 = 275.2.
        float x = padding + (value + 100) / 200 * (bar.getWidth() - 2 * padding);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // DOWN, MOVE and UP at the same x on the bar's vertical centre make one complete drag.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, bar.getHeight() / 2f, 0));
        }
    }

    @Test
    public void cropAtOneToOneGivesASquare() throws InterruptedException {
        PsCropActivity activity = open(PsCropActivity.class, solid(300, 200, Color.RED));
        ((RadioGroup) activity.findViewById(R.id.rg_crop)).check(R.id.rb_crop2);
        apply(activity);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(200, DataRepository.firstBitmap.getWidth());
        assertEquals(200, DataRepository.firstBitmap.getHeight());
    }

    @Test
    public void brightnessUpMapsThePercentOntoItsRangeAndBrightensThePicture() throws InterruptedException {
        PsAdjustExtActivity activity = open(PsAdjustExtActivity.class, solid(40, 40, Color.rgb(100, 100, 100)));
        // No tab is checked yet, so the drag goes to brightness, the tab shown first.
        slide(activity, 40);
        apply(activity);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // 40 on -100..100 is 70 percent of -0.5..0.5: +0.2, or 51 of 255.
        assertEquals(151, Color.red(DataRepository.firstBitmap.getPixel(20, 20)), 1);
    }

    @Test
    public void untouchedPictureClosesWithoutSaving() throws InterruptedException {
        Bitmap picture = solid(40, 40, Color.GRAY);
        PsAdjustExtActivity activity = open(PsAdjustExtActivity.class, picture);
        apply(activity);
        // Without any change, 应用 closes the screen without a RESULT_OK.
        assertNotEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The very same bitmap object stays in the repository, so nothing was replaced.
        assertSame(picture, DataRepository.firstBitmap);
    }

    @Test
    public void eachAdjustTabKeepsItsValue() {
        PsAdjustExtActivity activity = open(PsAdjustExtActivity.class, solid(40, 40, Color.GRAY));
        RadioGroup tabs = activity.findViewById(R.id.rg_adjust);
        TextView value = activity.findViewById(R.id.tv_adjust);
        // Each tab keeps its own value, and the label shows the value of the selected tab:
        // contrast shows -50.0 before it is touched, hue shows 0.0, and the earlier values return
        // when their tabs are selected again.
        slide(activity, 30);
        tabs.check(R.id.rb_adjust_contrast);
        assertEquals("-50.0", value.getText().toString());
        slide(activity, -20);
        tabs.check(R.id.rb_adjust_hue);
        assertEquals("0.0", value.getText().toString());
        tabs.check(R.id.rb_adjust_brightness);
        assertEquals("30.0", value.getText().toString());
        tabs.check(R.id.rb_adjust_contrast);
        assertEquals("-20.0", value.getText().toString());
    }

    @Test
    public void textStickerChangesThePicture() throws InterruptedException {
        Bitmap picture = solid(200, 200, Color.BLACK);
        PsTxtExtActivity activity = open(PsTxtExtActivity.class, picture);
        activity.findViewById(R.id.btnAddText).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's form is the first child of its content: child 0 is the text field and child
        // 1 the confirm button.
        ViewGroup form = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // Confirming with empty text only shows a toast and keeps the dialog open.
        form.getChildAt(1).performClick();
        assertEquals("请输入文字！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) form.getChildAt(0)).setText("证件照");
        form.getChildAt(1).performClick();
        assertFalse(dialog.isShowing());
        apply(activity);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The drawn sticker must change pixels of the black picture.
        assertFalse(DataRepository.firstBitmap.sameAs(picture));
    }

    @Test
    public void textColourStripStartsAtTheInitialCyan() {
        PsTxtExtActivity activity = open(PsTxtExtActivity.class, solid(200, 200, Color.BLACK));
        ((RadioGroup) activity.findViewById(R.id.rgTxt)).check(R.id.rb_txt2);
        // Lets the strip lay out after the tab change, so it has a size to draw at.
        ShadowLooper.idleMainLooper();
        ColorPickerView strip = activity.findViewById(R.id.colorList);
        // The strip is drawn once onto a scratch bitmap of its own size before its colour is read;
        // each channel may be off by up to 3.
        strip.draw(new Canvas(Bitmap.createBitmap(strip.getWidth(), strip.getHeight(), Bitmap.Config.ARGB_8888)));
        int color = strip.getColor();
        assertEquals(0, Color.red(color), 3);
        assertEquals(255, Color.green(color), 3);
        assertEquals(255, Color.blue(color), 3);
    }

    /** Opened with a picture path that does not load: 应用 neither saves nor uses the old bitmap. */
    @Test
    public void textApplyWaitsForThePicture() {
        // Cleared so any write by 应用 would show up in the final check.
        DataRepository.secondBitmap = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PsTxtExtActivity.class).putExtra("Picture", "/missing.png");
        PsTxtExtActivity activity = Robolectric.buildActivity(PsTxtExtActivity.class, intent).setup().get();
        // Set only after the activity is built, so an old bitmap sits in the repository while the
        // real picture fails to load.
        DataRepository.firstBitmap = solid(40, 40, Color.RED);
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.topbar_right_btn).performClick();
        // No next screen may start while the picture is missing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(DataRepository.secondBitmap);
    }
}
