/*
 * Shows ID-photo print sizes, one row per IdPhotoModel, with its title and its printing width and
 * height joined into a millimetre label.
 */
package nvf.photo.once.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ynuahcz.zeiganh.jnoi.R;

import java.util.List;

import nvf.photo.once.entity.IdPhotoModel;

public class PrintSizeAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<IdPhotoModel, BaseViewHolder> {

    public PrintSizeAdapter(List<IdPhotoModel> data) {
        super(R.layout.item_cz, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, IdPhotoModel idPhotoModel) {
        holder.setText(R.id.tv, idPhotoModel.getTitle());
        // A width of 35 and a height of 45 give the label "35mm*45mm".
        holder.setText(R.id.tv2, idPhotoModel.getPrintingWidth() + "mm*" + idPhotoModel.getPrintingHeight() + "mm"
        );
    }
}
