/*
 * Shows the camera filter choices, every filter type in FilterList.TYPES except the first, as a
 * thumbnail and a name. The single selected row gets a check mark, using the selection kept by
 * SingleSelectAdapter.
 */
package nvf.photo.once.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ynuahcz.zeiganh.jnoi.R;
import com.zero.magicshow.common.FilterList;
import com.zero.magicshow.common.FilterTypeHelper;
import com.zero.magicshow.core.filter.MagicFilterType;

import java.util.Arrays;

public class CameraFilterAdapter extends SingleSelectAdapter<MagicFilterType, BaseViewHolder> {

    public CameraFilterAdapter() {
        // -1 means no row starts selected.
        this(-1);
    }

    public CameraFilterAdapter(int selectedPosition) {
        // Adapter position 0 maps to FilterList.TYPES[1], so each adapter position is one less
        // than its index in TYPES.
        super(R.layout.item_camera_filter, Arrays.asList(FilterList.TYPES).subList(1, FilterList.TYPES.length));
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void convert(final BaseViewHolder helper, MagicFilterType item) {
        helper.setImageResource(R.id.iv_item1, FilterTypeHelper.thumbnail(item));
        helper.setText(R.id.tv_item, FilterTypeHelper.name(item));
        helper.setVisible(R.id.iv_item2, selectedPosition == getItemPosition(item));
    }
}
