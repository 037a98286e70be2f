/*
 * Base adapter that keeps one selected row as a position index, with -1 meaning none. Subclasses
 * read selectedPosition in convert to draw the selected state, and the setters notify only the old
 * and new rows, so just those two are redrawn.
 */
package nvf.photo.once.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class SingleSelectAdapter<T, VH extends BaseViewHolder> extends com.chad.library.adapter.base.BaseQuickAdapter<T, VH> {
    /**
     * An int field defaults to 0, so a subclass that never assigns it starts with the first row
     * selected.
     */
    protected int selectedPosition;

    public SingleSelectAdapter(int layoutResId) {
        super(layoutResId);
    }

    public SingleSelectAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public boolean setSelectedItem(T t) {
        return setSelectedPosition(getItemPosition(t));
    }

    // 获取选中的Item
    public T getSelectedItem() {
        if (selectedPosition < 0 || selectedPosition >= getItemCount()) {
            return null;
        }
        return getItem(selectedPosition);
    }

    public boolean setSelectedPosition(int position) {
        // Selecting the current row again, or a position past the end, changes nothing and returns
        // false; passing -1 clears the selection.
        if (selectedPosition == position || position > getItemCount() - 1)
            return false;
        int oldIndex = selectedPosition;
        selectedPosition = position;
        //选中一个Item，取消之前选中的Item
        if (oldIndex != -1) {
            notifyItemChanged(oldIndex);
        }
        if (selectedPosition != -1) {
            notifyItemChanged(selectedPosition);
        }
        return true;
    }
}
