package nvf.photo.once;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import nvf.photo.once.activty.LauncherActivity;
import nvf.photo.once.activty.StartActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.ConfigServer;

/**
 * The app's start as Android runs it, and as the README's start command shows it: the config
 * server's stand-in on loopback, the launcher intent, permissions allowed, then MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ConfigServer.start(8765);
    }

    @AfterClass
    public static void stopServer() {
        ConfigServer.stop();
    }

    /** Runs the main looper until the activity starts another one. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadow.getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(25);
        }
        return null;
    }

    @Test
    public void startEndsOnMainActivity() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.ynuahcz.zeiganh.jnoi", StartActivity.class.getName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        // The user allows what StartActivity asks for.
        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        shadowOf(start.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

        Intent launcherIntent = nextStarted(start);
        assertEquals(LauncherActivity.class.getName(), launcherIntent.getComponent().getClassName());
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launcherIntent).setup().get();
        Intent mainIntent = nextStarted(launcher);
        assertNotNull("the launcher went on", mainIntent);
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View window = main.getWindow().getDecorView();
        assertNotNull(window.findViewById(com.ynuahcz.zeiganh.jnoi.R.id.tabs));
        System.out.println("Showing: " + main.getClass().getName());
        writePng(window, new File("target/start.png"));
    }

    private static void writePng(View view, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window: " + file.getAbsolutePath());
    }
}
