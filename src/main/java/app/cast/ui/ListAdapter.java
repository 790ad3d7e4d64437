/*
 * Generic vertical list adapter that leaves layout choice, binding and clicks to callbacks set by
 * its caller. The backing ArrayList and the LayoutInflater are created lazily on first use, and
 * the constructor installs a vertical LinearLayoutManager on the given RecyclerView. When
 * emptyStateEnabled is set and the list is empty, the adapter reports one row of view type 1 that
 * is inflated but never bound; otherwise each item uses view type 0. layoutResolver must be set
 * before rows are created, and bindCallback before non-empty rows are bound, or a RuntimeException
 * is thrown.
 */
package app.cast.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravanix.albumdlna.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class ListAdapter<DATA> extends RecyclerView.Adapter {
    public final RecyclerView recyclerView;
    public final Lazy itemsLazy;
    public final Lazy inflaterLazy;

    public boolean emptyStateEnabled;

    public Function4<? super ItemViewHolder, ? super Integer, ? super Integer, ? super DATA, Unit> bindCallback;

    public Function1<? super Integer, Integer> layoutResolver;

    public ItemClickListener<DATA> clickListener;

    public ListAdapter(@NotNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.itemsLazy = LazyKt.lazy(ListInitializer.INSTANCE);
        this.inflaterLazy = LazyKt.lazy(new Function0<LayoutInflater>() {
            @Override
            public LayoutInflater invoke() {
                return LayoutInflater.from(ListAdapter.this.recyclerView.getContext());
            }
        });
        RecyclerView.LayoutManager layout = new LinearLayoutManager(this.recyclerView.getContext(), LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(layout);
    }

    public final boolean isEmpty() {
        return getItems().size() == 0;
    }

    @Override
    public int getItemCount() {
        // Example: with emptyStateEnabled and zero items the count is 1, the placeholder row; with
        // it disabled and zero items the count is 0.
        if (emptyStateEnabled && isEmpty()) {
            return 1;
        } else {
            return getItems().size();
        }
    }

    /**
     * 如果为empty状态, 占位符可以使用viewType == 1指定
     */
    @Override
    public int getItemViewType(int position) {
        if (emptyStateEnabled && isEmpty()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // An empty list skips binding, which covers the placeholder row; otherwise position
        // indexes items directly, since type 0 rows map one to one onto items.
        if (!isEmpty()) {
            if (bindCallback != null) {
                DATA item = getItems().get(position);
                bindCallback.invoke(viewHolder, position, getItemViewType(position), item);
            } else {
                throw new RuntimeException("请调用viewBindCallback方法");
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // layoutResolver maps the view type, 0 for items or 1 for the placeholder, to a layout
        // resource id.
        if (layoutResolver != null) {
            final LayoutInflater layoutInflater = (LayoutInflater) inflaterLazy.getValue();

            int layoutId = layoutResolver.invoke(viewType);

            View view = layoutInflater.inflate(layoutId, parent, false);
            viewHolder = new ItemViewHolder(view);
        }
        // This checks whether the list is empty at creation time, so the placeholder row gets no
        // tag and no click listener.
        if (viewHolder != null && !isEmpty()) {
            // Storing the holder in the view tag lets a listener reach the holder from the clicked
            // view.
            viewHolder.itemView.setTag(R.id.id_view_tag, viewHolder);

            if (clickListener != null) {
                viewHolder.itemView.setOnClickListener(clickListener);
            }
        }
        if (viewHolder != null) {
            return viewHolder;
        } else {
            throw new RuntimeException("请调用holderCreateFromXXX方法");
        }
    }

    @SuppressWarnings("unchecked")
    public final ArrayList<DATA> getItems() {
        // The cast is unchecked because the lazy value is the untyped ArrayList that
        // ListInitializer creates.
        return (ArrayList<DATA>) itemsLazy.getValue();
    }
}
