/*
 * Checks MainActivity's home screen under Robolectric. start can grant camera and storage
 * permission before building the activity, tap clicks a list row and idles, and cameraSize reads
 * the title of the model handed to the started PhotographActivity. The tests cover the two-page
 * tab pager, the take-photo button with and without permission, the category list driving the size
 * list, and opening the camera from a size row. Permissions live on the application's shadow, so
 * start(true) must grant them before the activity is built.
 */
package nvf.photo.once;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.ynuahcz.zeiganh.jnoi.R;

import java.util.ArrayList;
import java.util.List;

import nvf.photo.once.activty.PhotographActivity;
import nvf.photo.once.entity.IdPhotoModel;
import nvf.photo.once.entity.TitleBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Home screen, its take-photo button and the size list, run with the app's own App. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The permissions granted up front, and the two results sent back in this order when the
     * screen asks for them.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private MainActivity start(boolean permitted) {
        if (permitted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets posted work such as filling the lists run before the test looks.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void tap(RecyclerView list, int position) {
        // The row must be laid out already, or findViewHolderForAdapterPosition returns null and
        // the click throws.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String cameraSize(MainActivity activity) {
        // Takes the started intent off the shadow, so each call sees the next one.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotographActivity.class.getName(), intent.getComponent().getClassName());
        return ((IdPhotoModel) intent.getParcelableExtra("IdPhotoModel")).getTitle();
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Every item in the size adapter is read as an IdPhotoModel.
        for (Object model : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            titles.add(((IdPhotoModel) model).getTitle());
        }
        return titles;
    }

    @Test
    public void tabsSwitchPages() {
        MainActivity activity = start(false);
        QMUITabSegment tabs = activity.findViewById(R.id.tabs);
        QMUIViewPager pager = activity.findViewById(R.id.pager);
        // The pager holds exactly two pages, one for each tab index checked below.
        assertEquals(2, pager.getAdapter().getCount());
        tabs.selectTab(1);
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
        tabs.selectTab(0);
        ShadowLooper.idleMainLooper();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void takePhotoOpensTheCameraWithTheSecondCommonSize() {
        MainActivity activity = start(true);
        activity.findViewById(R.id.icon_take).performClick();
        ShadowLooper.idleMainLooper();
        // The button opens the model titled 二寸, not 一寸, which heads the default size list.
        assertEquals("二寸", cameraSize(activity));
    }

    @Test
    public void takePhotoWithoutPermissionAsksAndOpensTheCameraWhenGranted() {
        MainActivity activity = start(false);
        activity.findViewById(R.id.icon_take).performClick();
        ShadowLooper.idleMainLooper();
        // Without permission a dialog comes first and nothing is started.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The positive button makes the screen request the permissions.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Granted on the shadow before the result arrives, so a later permission check agrees with
        // the result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        assertEquals("二寸", cameraSize(activity));
    }

    @Test
    public void categoryTabLoadsItsSizesInOrder() {
        MainActivity activity = start(false);
        RecyclerView categories = activity.findViewById(R.id.rv1);
        RecyclerView sizes = activity.findViewById(R.id.rv2);
        // The default category's first size.
        assertEquals("一寸", titles(sizes).get(0));

        tap(categories, 2);
        // 护照签证 is type 5, sorted by title in pinyin order.
        assertEquals(List.of("港澳通行证", "护照", "美国签证", "日本签证"), titles(sizes));
        // Row 1's print size, in millimetres width by height.
        TextView printSize = sizes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv2);
        assertEquals("33mm*48mm", printSize.getText().toString());
    }

    @Test
    public void tappingTheCurrentCategoryAgainChangesNothingAndOneTitleStaysSelected() {
        MainActivity activity = start(false);
        RecyclerView categories = activity.findViewById(R.id.rv1);
        RecyclerView sizes = activity.findViewById(R.id.rv2);
        tap(categories, 3);
        List<?> shown = ((BaseQuickAdapter<?, ?>) sizes.getAdapter()).getData();
        // A second tap on the selected category must leave the same list object in place, not a
        // reloaded copy.
        tap(categories, 3);
        assertSame(shown, ((BaseQuickAdapter<?, ?>) sizes.getAdapter()).getData());

        List<?> beans = ((BaseQuickAdapter<?, ?>) categories.getAdapter()).getData();
        // Exactly one category, the tapped one at index 3, is marked selected.
        for (int i = 0; i < beans.size(); i++) {
            assertEquals(i == 3, ((TitleBean) beans.get(i)).isSelect());
        }
    }

    @Test
    public void tappingASizeOpensTheCameraWithIt() {
        MainActivity activity = start(true);
        // Row 3 of the default size list is 大一寸.
        tap(activity.findViewById(R.id.rv2), 3);
        assertEquals("大一寸", cameraSize(activity));
    }
}
