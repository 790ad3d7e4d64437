package app.cast.ui;

import android.view.View;

import com.dravanix.albumdlna.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Row click listener: finds the row's holder through the R.id.id_view_tag tag that ListAdapter
 * sets, and calls back with the holder, its adapter position and the item there.
 */
public final class ItemClickListener<DATA> implements View.OnClickListener {
    public final Function3<? super ItemViewHolder, ? super Integer, ? super DATA, Unit> callback;
    public final List<DATA> items;

    public ItemClickListener(Function3<? super ItemViewHolder, ? super Integer, ? super DATA, Unit> callback,
                             List<DATA> items) {
        this.callback = callback;
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        // ListAdapter must have set this tag on v. Without it, holder is null and the next line
        // throws.
        ItemViewHolder holder = (ItemViewHolder) v.getTag(R.id.id_view_tag);
        int position = holder.getAdapterPosition();
        // items must be the adapter's own list, so that the position points at the same item.
        callback.invoke(holder, position, items.get(position));
    }
}
