/*
 * Shows every key of the shared icon map in a filterable list of FontButtons. The constructor
 * loads the map and submits its keys as the items. Binding looks up each key's mapped string, sets
 * it as the button text with the typeface chosen for that name, and adds a tooltip. A click hands
 * a FontTag for the key to the selection forwarder.
 */
package org.eu.thedoc.icons.screens;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.TooltipCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Map;
import java.util.function.Function;

import app.ui.icons.IconSelectionForwarder;

import filterlist.FilterableListAdapter;
import filterlist.TagNameFunction;
import iconfont.FontTag;

import org.eu.thedoc.gallery.screens.GalleryItemCallback;
import org.eu.thedoc.icons.utils.IconMap;
import org.eu.thedoc.icons.utils.IconTypefaces;
import org.eu.thedoc.icons.widgets.FontButton;
import org.eu.thedoc.valbenex.R;

public final class IconAdapter extends FilterableListAdapter<String, RecyclerView.ViewHolder> {
  public final Map<String, String> iconNames;
  public final IconSelectionForwarder clickListener;

  public IconAdapter(final Context c, IconSelectionForwarder clickListener) {
    super(new GalleryItemCallback());
    this.clickListener = clickListener;
    iconNames = IconMap.loadIconMap(c);
    // The keys are copied into a new list in the map's insertion order, so the items keep the
    // order in which the JSON assets listed them.
    submitItems(new ArrayList<>(iconNames.keySet()), true);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
    final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_icon_adapter, parent, false);
    return new IconViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    IconViewHolder iconViewHolder = (IconViewHolder)holder;
    // When the current list is empty the name is null. The map lookup then also gives null, and
    // the holder is left without any binding.
    String iconName = getCurrentList().isEmpty() ? null : getItem(position);
    String iconVector = iconNames.get(iconName);
    if (iconName != null && iconVector != null) {
      final FontButton button = iconViewHolder.iconButton;
      // The tooltip keeps everything from the first space onward, including that space: "fab
      // github" gives " github". A name with no space is used whole.
      String tooltipText = iconName.contains(" ")? iconName.substring(iconName.indexOf(" ")) :iconName;
      button.setContentDescription(tooltipText);
      TooltipCompat.setTooltipText(button, button.getContentDescription());
      button.setTypeface(IconTypefaces.loadTypeface(button.getContext(), iconName));
      button.setText(iconVector);
      // The label is passed empty; only the tag carries the selection.
      button.setOnClickListener(v -> clickListener.onIconSelected("", new FontTag(iconName)));
    }
  }


  @Override
  public Function<String, String> getTextExtractor() {
    return new TagNameFunction(0);
  }

  public static final class IconViewHolder extends RecyclerView.ViewHolder {
    public final FontButton iconButton;

    public IconViewHolder(View itemView) {
      super(itemView);
      iconButton = itemView.findViewById(R.id.button_icon);
    }
  }
}
