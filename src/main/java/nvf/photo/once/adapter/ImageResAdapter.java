package nvf.photo.once.adapter;

import android.annotation.SuppressLint;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ynuahcz.zeiganh.jnoi.R;

import java.util.List;

/**
 * Shows drawable resource ids, one image per item.
 */
public class ImageResAdapter extends g.b.a.c.a.a<Integer, BaseViewHolder> {

    public ImageResAdapter(List<Integer> data) {
        super(R.layout.item_change, data);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    protected void h(BaseViewHolder holder, Integer item) {
        holder.setImageResource(R.id.iv_item, item);
    }

}
