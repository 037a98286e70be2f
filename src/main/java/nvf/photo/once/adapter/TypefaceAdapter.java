/*
 * Shows font choices as sample text drawn in each Typeface, giving the selected row the alternate
 * background and black text. The constructor never sets selectedPosition, so the first row starts
 * selected.
 */
package nvf.photo.once.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ynuahcz.zeiganh.jnoi.R;

public class TypefaceAdapter extends SingleSelectAdapter<Typeface, BaseViewHolder> {

    public TypefaceAdapter() {
        super(R.layout.item_typeface);
    }

    @Override
    protected void convert(BaseViewHolder holder, Typeface typeface) {
        TextView tv_item = holder.getView(R.id.tv_item);
        tv_item.setTypeface(typeface);
        // This check changes after a new pick only because setSelectedPosition notifies the old
        // and new rows, which makes convert run again for them.
        if (getItemPosition(typeface) == selectedPosition) {
            tv_item.setBackgroundResource(R.mipmap.ic_txt_typeface_item_t);
            tv_item.setTextColor(Color.BLACK);
        } else {
            tv_item.setBackgroundResource(R.mipmap.ic_txt_typeface_item);
            tv_item.setTextColor(Color.WHITE);
        }
    }
}
