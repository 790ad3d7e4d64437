/*
 * Plain RecyclerView view holder that ListAdapter uses for every row, including the empty-state
 * placeholder.
 */
package app.cast.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

public final class ItemViewHolder extends RecyclerView.ViewHolder {

    public ItemViewHolder(@NotNull View view) {
        super(view);
    }
}
