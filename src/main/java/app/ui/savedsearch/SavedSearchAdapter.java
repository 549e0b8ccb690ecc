/*
 * Filterable list adapter for the saved-search dialog. It binds each saved search as a row with
 * its name, an icon and a second image button. Drag callbacks reorder the list by swapping, and a
 * dirty flag marks local changes. snapshotItems renumbers positions in the current order so the
 * order can be exported.
 */
package app.ui.savedsearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.doodle.ActionClickListener;
import app.drawables.TextIconDrawable;
import app.markdown.editor.AndroidUtils;
import app.markdown.editor.DensityUtils;
import app.ui.support.SwipeCallback;
import app.viewholder.TextWithImageViewHolder;

import iconfont.FontTag;

import filterlist.FilterableListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import org.eu.thedoc.icons.utils.IconMap;
import org.eu.thedoc.valbenex.common.dialog.savedsearches.SavedSearchDialogFragment;
import org.eu.thedoc.valbenex.databases.models.NoteDiffCallback;
import org.eu.thedoc.valbenex.databases.models.SortableItemModel;

public final class SavedSearchAdapter extends FilterableListAdapter<SortableItemModel, RecyclerView.ViewHolder> implements SwipeCallback.ItemMoveCallback {

    public final LayoutInflater inflater;

    public final SavedSearchDialogFragment fragment;

    /**
     * Set to true by every submitList and cleared by the observer right after it submits database
     * data. True therefore means the list changed locally, for example through a drag.
     */
    public boolean dirty;

    public SavedSearchAdapter(LayoutInflater inflater, SavedSearchDialogFragment fragment) {
        super(new NoteDiffCallback());
        this.inflater = inflater;
        this.fragment = fragment;
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {
        // Works on a copy of the current items, so the stored items are not reordered in place,
        // and positions out of range are ignored. Moving 0 to 2 in [A,B,C] gives [C,B,A]: a swap,
        // not a shift.
        List<SortableItemModel> filtered = new ArrayList<>(items);
        if (fromPosition >= 0 && toPosition >= 0 && fromPosition < filtered.size() && toPosition < filtered.size()) {
            Collections.swap(filtered, fromPosition, toPosition);
            submitList(filtered);
        }
    }

    @Override
    public void onSwipe(int position, int direction) {}

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextWithImageViewHolder provider = (TextWithImageViewHolder) holder;
        SortableItemModel search = getItem(position);
        // A null item leaves the holder's earlier text and listeners in place.
        if (search == null) {
            return;
        }
        AppCompatTextView textView = provider.textView;
        textView.setText(search.name);
        // Clicking the name opens the edit dialog for this search.
        textView.setOnClickListener(new SavedSearchClickListener(this, provider, search));

        Context context = inflater.getContext();
        // 24 dp converted to pixels for the screen density; for example, 72 px at density 3.0.
        int iconSize = DensityUtils.dpToPx(context, 24);
        // Names with a font prefix are drawn as a glyph with explicit bounds, because
        // setCompoundDrawablesRelative needs bounds already set. Other names are looked up as
        // drawable resources and use their intrinsic size.
        if (IconMap.hasFontPrefix(search.iconName)) {
            FontTag fontTag = new FontTag(search.iconName);
            TextIconDrawable drawable = new TextIconDrawable(context, fontTag);
            drawable.setBounds(0, 0, iconSize, iconSize);
            textView.setCompoundDrawablesRelative(drawable, null, null, null);
        } else {
            int drawableRes = AndroidUtils.getDrawableResourceId(context, search.iconName);
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableRes, 0, 0, 0);
        }

        // The image view shows the icon built in onCreateViewHolder; a click on it goes to
        // ActionClickListener mode 1 with this search.
        provider.imageView.setOnClickListener(new ActionClickListener(1, this, search));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = this.inflater;
        Context context = inflater.getContext();
        // Every new holder gets its own drawable for the same icon tag.
        FontTag checkTag = new FontTag("miro delete");
        TextIconDrawable drawableRes = new TextIconDrawable(context, checkTag);
        return TextWithImageViewHolder.inflate(inflater, parent, true, drawableRes);
    }

    @Override
    public void submitList(List<SortableItemModel> list) {
        // Passes true to submitItems and then marks the list dirty, so any submission, including a
        // drag reorder, flags it.
        submitItems(list, true);
        this.dirty = true;
    }

    @Override
    public Function<SortableItemModel, String> getTextExtractor() {
        // Filtering matches on each search's name.
        return new SearchFieldExtractor(0);
    }

    /**
     * Returns the items in list order with position renumbered 0, 1, 2 and so on. Peek changes the
     * stored models themselves, so the adapter's items carry the new positions as well.
     */
    public List<SortableItemModel> snapshotItems() {
        final var counter = new AtomicInteger();
        return this.items.stream()
                .peek(new SearchItemUpdater(counter, 0))
                .toList();
    }
}
