/*
 * Lists drawable resource ids and binds each id directly into the item image view, so every entry
 * in the data list must be a valid drawable id.
 */
package nvf.photo.once.adapter;

import android.annotation.SuppressLint;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ynuahcz.zeiganh.jnoi.R;

import java.util.List;

public class ImageResAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public ImageResAdapter(List<Integer> data) {
        super(R.layout.item_change, data);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    protected void convert(BaseViewHolder holder, Integer item) {
        holder.setImageResource(R.id.iv_item, item);
    }

}
