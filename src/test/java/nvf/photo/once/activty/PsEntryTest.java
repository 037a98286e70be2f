package nvf.photo.once.activty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.RadioGroup;

import com.ynuahcz.zeiganh.jnoi.R;

import java.io.File;
import java.io.FileOutputStream;

import nvf.photo.once.MainActivity;
import nvf.photo.once.util.DataRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** Home tab → pick a picture → crop it → the save screen. */
@RunWith(RobolectricTestRunner.class)
public class PsEntryTest {

    @Test
    public void croppingAPickedPictureOpensTheSaveScreen() throws Exception {
        DataRepository.firstBitmap = DataRepository.secondBitmap = null;
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.entry_crop).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File png = new File(home.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        ShadowLooper.idleMainLooper();

        Intent crop = shadowOf(home).getNextStartedActivity();
        assertEquals(PsCropActivity.class.getName(), crop.getComponent().getClassName());
        PsCropActivity activity = Robolectric.buildActivity(PsCropActivity.class, crop).setup().get();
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
