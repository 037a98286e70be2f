/*
 * Tests ColorPickerView built in code: its measured size, its listener callbacks during touch, and
 * its indicator position saved through a real Parcel. laidOut measures the view with unspecified
 * specs so it picks its own size, then lays it out at that size. touch sends a single event at the
 * view's vertical centre.
 */
package nvf.photo.once.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The colour bar: its size from code, touch tracking and saved state. */
@RunWith(RobolectricTestRunner.class)
public class ColorPickerViewTest {

    private static ColorPickerView laidOut() {
        ColorPickerView view = new ColorPickerView(RuntimeEnvironment.getApplication());
        // Hierarchy state is saved and restored only for views with an id, so the parcel test
        // depends on this.
        view.setId(1);
        // Unspecified specs let the view's own defaults decide its size.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    private static void touch(View view, int action, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, view.getHeight() / 2f, 0));
    }

    /** Built from code it is a horizontal bar, as from XML. */
    @Test
    public void codeBuiltPickerIsHorizontal() {
        ColorPickerView view = laidOut();
        // The code-built view measures 420×70, wider than tall.
        assertEquals(420, view.getMeasuredWidth());
        assertEquals(70, view.getMeasuredHeight());
    }

    @Test
    public void liftingPastTheEndOrCancellingStopsTracking() {
        ColorPickerView view = laidOut();
        List<String> events = new ArrayList<>();
        view.setOnColorPickerChangeListener(new ColorPickerView.OnColorPickerChangeListener() {
            @Override public void onColorChanged(ColorPickerView picker, int color) { events.add("color"); }
            @Override public void onStartTracking(ColorPickerView picker) { events.add("start"); }
            @Override public void onStopTracking(ColorPickerView picker) { events.add("stop"); }
        });
        touch(view, MotionEvent.ACTION_DOWN, 200);
        // x = 500 lies past the 420 px width; the drag must give exactly one colour callback,
        // between start and stop.
        touch(view, MotionEvent.ACTION_MOVE, 500);
        touch(view, MotionEvent.ACTION_UP, 500);
        assertEquals(List.of("start", "color", "stop"), events);
        events.clear();
        touch(view, MotionEvent.ACTION_DOWN, 200);
        touch(view, MotionEvent.ACTION_CANCEL, 200);
        // The cancel must produce stop as the third event after the new down.
        assertEquals("stop", events.get(2));
    }

    @Test
    public void indicatorPositionSurvivesAParcel() {
        ColorPickerView view = laidOut();
        touch(view, MotionEvent.ACTION_DOWN, 300);
        SparseArray<Parcelable> state = new SparseArray<>();
        view.saveHierarchyState(state);
        Parcel parcel = Parcel.obtain();
        parcel.writeSparseArray(state);
        // A sentinel int written after the array and read back as 7 shows the saved state reads
        // exactly the bytes it wrote.
        parcel.writeInt(7);
        parcel.setDataPosition(0);
        SparseArray<Parcelable> restored = parcel.readSparseArray(getClass().getClassLoader(), Parcelable.class);
        assertEquals(7, parcel.readInt());

        ColorPickerView again = laidOut();
        // A new view with the same id takes the restored state, so its indicator must match the
        // touched one.
        again.restoreHierarchyState(restored);
        assertArrayEquals(view.getPosition(), again.getPosition());
    }
}
