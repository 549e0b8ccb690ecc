package app.yaml.attributes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.media.ItemLongClickListener;
import app.media.MediaActionClickListener;

import java.util.ArrayList;
import java.util.function.Function;

import filterlist.FilterableListAdapter;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.YamlKeyDiffCallback;
import org.eu.thedoc.valbenex.databases.models.YamlKeyFrequency;

/**
 * An adapter for a recycler list view that displays a list of distinct key-value entries of YAML front matter
 */
public final class YamlAttributeAdapter extends FilterableListAdapter<YamlKeyFrequency, YamlAttributeAdapter.YamlAttributeViewHolder>
{
    /**
     * Optional reference to a field name property for criteria on sorting the list of entries
     */
    public String sortKey;

    /**
     * The layout inflater used to create item views
     */
    public final LayoutInflater inflater;

    /**
     * The callback which listens for click-event activities on list subview component
     */
    public final OnItemInteractionListener listener;

    /**
     * Initializes a new instance of {@link YamlAttributeAdapter}
     *
     * @param inflater the layout inflater object
     */
    public YamlAttributeAdapter(LayoutInflater inflater, OnItemInteractionListener listener)
    {
        // The diff callback lets submitted lists be compared item by item.
        super(new YamlKeyDiffCallback());
        this.inflater = inflater;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull YamlAttributeViewHolder holder, int position)
    {
        var current = getItem(position);

        // A null item leaves the holder unbound, so a recycled holder keeps its previous text and
        // listeners.
        if (current != null) {
            holder.titleView.setText(current.key);
            // Listeners are set on each bind so a recycled holder acts on the current item, not
            // the one it showed before.
            holder.titleView.setOnClickListener(new MediaActionClickListener(3, this, current));
            holder.titleView.setOnLongClickListener(new ItemLongClickListener(this, current, 1));
            // A numeric count passed straight to setText would be read as a string resource id.
            holder.valuesView.setText(String.valueOf(current.count));
        }
    }

    @NonNull
    @Override
    public YamlAttributeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // The parent supplies layout params; attachToRoot is false because RecyclerView attaches
        // the view itself.
        var view = inflater.inflate(R.layout.item_view_yaml_adapter, parent, false);
        return new YamlAttributeViewHolder(view);
    }

    @NonNull
    @Override
    public Function<YamlKeyFrequency, String> getTextExtractor()
    {
        return item -> item.key;
    }

    @Override
    public void submitFilteredItems(@NonNull ArrayList<YamlKeyFrequency> currentList)
    {
        // Without a sort key the filtered order is kept; sorting reorders the passed list in
        // place.
        if (sortKey != null) {
            var comparator = YamlKeyFrequency.comparatorFor(inflater.getContext(), sortKey);
            currentList.sort(comparator);
        }
        submitItems(currentList, false);
    }

    /**
     * Receives taps and long presses on an attribute entry
     */
    public interface OnItemInteractionListener
    {
        void onItemClick(YamlKeyFrequency item);

        void onItemLongClick(YamlKeyFrequency item);

        void onItemInsert(YamlKeyFrequency item);
    }

    /**
     * Describes an attribute entry list item for yaml key-value front matter notes entries
     */
    public static final class YamlAttributeViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Refers to a view item widget representing the key-title for front matter key-value pairs
         */
        public final AppCompatTextView titleView;
        /**
         * Refers to a view item widget representing the number of values associated with the key
         */
        public final AppCompatTextView valuesView;

        /**
         * Initializes a new instance of {@link YamlAttributeViewHolder}
         *
         * @param view the layout view
         */
        public YamlAttributeViewHolder(@NonNull View view)
        {
            super(view);
            // Child views are looked up once per holder, not on every bind.
            titleView = view.findViewById(R.id.item_view_yaml_adapter_title);
            valuesView = view.findViewById(R.id.item_view_yaml_adapter_values);
        }
    }
}
