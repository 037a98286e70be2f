/*
 * Renders the category tabs from TitleBean items, with the selected tab's title larger and in a
 * different color from the others. Selection is read from each bean's own flag, not from the
 * adapter position.
 */
package nvf.photo.once.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ynuahcz.zeiganh.jnoi.R;

import java.util.List;

import nvf.photo.once.entity.TitleBean;

public class TitleAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<TitleBean, BaseViewHolder> {

    public TitleAdapter(List<TitleBean> data) {
        super(R.layout.item_type, data);
    }

    @SuppressLint({"Range", "UseCompatLoadingForDrawables"})
    @Override
    protected void convert(BaseViewHolder holder, TitleBean titleBean) {
        TextView tv = holder.getView(R.id.tv);
        tv.setText(titleBean.getTitle());
        if (titleBean.isSelect()) {
            tv.setTextColor(Color.parseColor("#3A3FB7"));
            // setTextSize(float) uses sp units: 20 for the selected tab and 14 for the rest.
            tv.setTextSize(20);
        } else {
            tv.setTextSize(14);
            tv.setTextColor(Color.parseColor("#33000000"));
        }

    }
}
