package nvf.photo.once.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ynuahcz.zeiganh.jnoi.R;

import java.util.Arrays;

/**
 * Filter list that skips the first entry of the source array, so position 0 here is the array's
 * second entry.
 */
public class CameraFilterAdapter extends SingleSelectAdapter<g.g.a.k.b.c.b, BaseViewHolder> {

    public CameraFilterAdapter() {
        // -1 starts with no filter selected.
        this(-1);
    }

    public CameraFilterAdapter(int selectedPosition) {
        super(R.layout.item_camera_filter, Arrays.asList(g.g.a.j.b.a.a).subList(1, g.g.a.j.b.a.a.length));
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void convert(final BaseViewHolder helper, g.g.a.k.b.c.b item) {
        helper.setImageResource(R.id.iv_item1, g.g.a.j.b.b.b(item));
        helper.setText(R.id.tv_item, g.g.a.j.b.b.a(item));
        // The check mark shows only on the row whose position matches the selection.
        helper.setVisible(R.id.iv_item2, selectedPosition == getItemPosition(item));
    }
}
