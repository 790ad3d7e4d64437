/*
 * Checks how ListAdapter counts rows, picks view types and binds data: an empty adapter has no
 * rows, and the empty state adds one row of type 1 only while there are no items. A holder it
 * creates is bound through bindCallback with its position, type and item.
 */
package app.cast.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravanix.albumdlna.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ListAdapterTest {

    @Test
    public void emptyStateRowAndRowsBoundWithTheirData() {
        RecyclerView recycler = new RecyclerView(RuntimeEnvironment.getApplication());
        ListAdapter<String> adapter = new ListAdapter<>(recycler);
        assertEquals(0, adapter.getItemCount());

        // With no items, enabling the empty state yields one row whose view type is 1.
        adapter.emptyStateEnabled = true;
        assertEquals(1, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(0));

        adapter.layoutResolver = type -> type == 1 ? R.layout.item_empty : R.layout.item_device;
        List<String> bound = new ArrayList<>();
        adapter.bindCallback = (holder, position, type, item) -> {
            bound.add(position + ":" + type + ":" + item);
            ((TextView) holder.itemView).setText(item);
            // The callback is a Kotlin function type, so the Java lambda must return Unit.
            return Unit.INSTANCE;
        };
        adapter.getItems().add("TV");
        adapter.getItems().add("Box");
        // Once items exist the empty row is gone: two items give two rows, each of type 0.
        assertEquals(2, adapter.getItemCount());
        assertEquals(0, adapter.getItemViewType(1));

        ItemViewHolder holder = (ItemViewHolder) adapter.onCreateViewHolder(recycler, 0);
        // The holder stores itself as a tag on its own view under id_view_tag.
        assertSame(holder, holder.itemView.getTag(R.id.id_view_tag));
        adapter.onBindViewHolder(holder, 1);
        // Binding position 1 hands the callback type 0 and the item "Box", and nothing else gets
        // bound.
        assertEquals(List.of("1:0:Box"), bound);
        assertEquals("Box", ((TextView) holder.itemView).getText().toString());
    }
}
