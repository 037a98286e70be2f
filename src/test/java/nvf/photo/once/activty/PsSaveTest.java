/*
 * Tests the save screen: writing the shared second bitmap to the picture directory, recording the
 * file in LitePal, sharing it through a chooser, and the route from the home tab through the crop
 * screen. Before each test, open grants storage permission, seeds DataRepository.secondBitmap and
 * builds PsSaveActivity. press clicks a button and pumps the main looper until the work ends, then
 * lists the files in App's picture path. Results are read from the file system, the LitePal table,
 * toasts and the activity's result code.
 */
package nvf.photo.once.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.RadioGroup;

import com.ynuahcz.zeiganh.jnoi.R;

import java.io.File;
import java.io.FileOutputStream;

import nvf.photo.once.App;
import nvf.photo.once.MainActivity;
import nvf.photo.once.entity.RecordModel;
import nvf.photo.once.util.DataRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Save and share on the save screen, with storage permission granted; the way there from the home tab. */
@RunWith(RobolectricTestRunner.class)
public class PsSaveTest {
    /**
     * A fresh activity is built in open before each test.
     */
    private PsSaveActivity activity;

    @Before
    public void open() {
        // Permission is granted before the activity is built, so any check during setup or on
        // click finds it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // DataRepository is static and shared between tests, so each test seeds it again; the
        // solid blue 30×20 bitmap lets a single decoded pixel identify the saved image.
        DataRepository.secondBitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        DataRepository.secondBitmap.eraseColor(Color.BLUE);
        activity = Robolectric.buildActivity(PsSaveActivity.class).setup().get();
    }

    /** Presses the button and waits for the file to be written on its worker thread. */
    private File[] press(int button, boolean waitForShare) throws InterruptedException {
        activity.findViewById(button).performClick();
        // Polls at most 100 rounds of 30 ms, about 3 s; saving ends when the activity finishes,
        // while sharing ends once an activity start is queued. peek leaves that intent in place
        // for the test to read.
        for (int i = 0; i < 100 && !activity.isFinishing() && (!waitForShare || shadowOf(activity).peekNextStartedActivity() == null); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        // listFiles gives null for a missing directory, so it is mapped to an empty array and a
        // length check reports 0 instead of throwing.
        File[] files = new File(App.getInstance().getPicturePath()).listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void saveWritesTheFileAndTheRecord() throws InterruptedException {
        File[] files = press(R.id.btn_save, false);
        assertEquals(1, files.length);
        // Pixel (5, 5) being blue shows the file holds secondBitmap's content.
        assertEquals(Color.BLUE, BitmapFactory.decodeFile(files[0].getPath()).getPixel(5, 5));
        // Exactly one record must match the absolute file path with type "1".
        assertEquals(1, LitePal.where("img=? and type=?", files[0].getAbsolutePath(), "1").find(RecordModel.class).size());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void shareSendsTheSavedFileAndASecondPressReusesIt() throws InterruptedException {
        // Sharing does not finish the screen, so the wait stops on the started chooser instead.
        File[] files = press(R.id.btn_share, true);
        assertEquals(1, files.length);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI must point at the one saved file; the URI text is the failure message.
        assertTrue(uri.toString(), uri.getPath().endsWith(files[0].getName()));

        // The second press returns at once, without writing another file.
        activity.findViewById(R.id.btn_save).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Still one file after both presses.
        assertEquals(1, new File(App.getInstance().getPicturePath()).listFiles().length);
    }

    /** Home tab → pick a picture → crop it → the save screen. */
    @Test
    public void croppingAPickedPictureOpensTheSaveScreen() throws Exception {
        // Both bitmaps are cleared so the wait below sees only what the crop screen loads, and the
        // size checks read only what cropping produced.
        DataRepository.firstBitmap = DataRepository.secondBitmap = null;
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.entry_crop).performClick();
        // The picker is started for a result with ACTION_GET_CONTENT.
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File png = new File(home.getCacheDir(), "picked.png");
        // A real 120×80 PNG is written to the cache directory so the picked URI can actually be
        // decoded.
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the picked file back to the home screen as a successful result.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        ShadowLooper.idleMainLooper();

        Intent crop = shadowOf(home).getNextStartedActivity();
        assertEquals(PsCropActivity.class.getName(), crop.getComponent().getClassName());
        // The crop activity is built from the intent home started, so it receives whatever picture
        // reference that intent carries.
        PsCropActivity activity = Robolectric.buildActivity(PsCropActivity.class, crop).setup().get();
        // Waits up to 100 rounds of 30 ms for the crop screen to load the picture into
        // firstBitmap.
        for (int i = 0; i < 100 && DataRepository.firstBitmap == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        ShadowLooper.idleMainLooper();
        ((RadioGroup) activity.findViewById(R.id.rg_crop)).check(R.id.rb_crop2);
        activity.findViewById(R.id.topbar_right_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(PsSaveActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(80, DataRepository.secondBitmap.getWidth());
        assertEquals(80, DataRepository.secondBitmap.getHeight());
    }
}
