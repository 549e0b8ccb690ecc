/*
 * Shows BibTeX entries as cards in a RecyclerView list. Each card gets a title, with the key used
 * when the title is blank, plus optional link and file buttons and chips for the entry type and
 * keywords. Clicks go to listener objects that receive the adapter itself. The link button instead
 * calls the BibTexAdapterListener cast from the base class's extra field. Each view holder looks
 * up the card's child views once, so binding only sets their text, visibility and listeners.
 */
package org.eu.thedoc.bibtex.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import app.ui.listeners.ItemClickListener;
import app.ui.listeners.ItemLongClickListener;
import app.ui.listeners.ItemPrimaryClickListener;
import app.ui.listeners.ShowMenuClickListener;
import filterlist.ModelAdapter;
import screens.LongClickHandler;
import screens.TagClickHandler;

import java.util.List;

import org.eu.thedoc.bibtex.databases.models.BibTexModel;
import org.eu.thedoc.valbenex.R;

import app.markdown.editor.EditorTextUtils;

public final class BibTexAdapter extends ModelAdapter {

  /**
   * Row-level requests that the list sends to whoever owns the screen. The adapter itself calls
   * only onOpenRequested; the other requests reach the owner through the click listeners built in
   * onBindViewHolder.
   */
  public interface BibTexAdapterListener {
    void onQueryRequested(String query);

    boolean onShortcutRequested(String fileUri);

    void onPathsClicked(List<String> files, View from);

    void onOpenRequested(String path);

    void onPreviewRequested(BibTexModel model);

    void onItemClicked(BibTexModel model);

    void onFilterChanged(String filter);
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // The card is inflated with attachToRoot false because the RecyclerView adds the holder's view
    // to the list itself.
    return new BibTexViewHolder(
            inflater.inflate(R.layout.cardview_bibtex, parent, false)
    );
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    BibTexViewHolder vh = (BibTexViewHolder) holder;
    // The cast assumes every item in the base list is a BibTexModel or null.
    BibTexModel s = (BibTexModel) getItem(position);
    // A null item clears the holder, so a recycled holder keeps nothing of its previous row.
    if (s == null) {
      vh.titleView.setText(null);
      vh.card.setOnClickListener(null);
      vh.card.setOnLongClickListener(null);
      vh.linkButton.setVisibility(View.GONE);
      vh.fileButton.setVisibility(View.GONE);
      vh.chipGroup.removeAllViews();
    } else {
      String url;
      List<String> files = s.getFiles();
      // A blank or missing URL becomes the empty string, so the link check below tests one value
      // only.
      if (!EditorTextUtils.isBlank(s.getUrl())) {
        url = s.getUrl();
      }
      else {
        url = "";
      }
      TextView titleView = vh.titleView;
      View card = vh.card;
      View linkButton = vh.linkButton;
      View fileButton = vh.fileButton;
      ViewGroup chipGroup = vh.chipGroup;

      titleView.setText(EditorTextUtils.isBlank(s.getTitle()) ? s.getKey() : s.getTitle());
      // Both buttons start hidden on every bind because holders are reused; without this, a row
      // with no files or link would still show the buttons of the row bound before it.
      fileButton.setVisibility(View.GONE);
      linkButton.setVisibility(View.GONE);
      // File button
      if (files != null && !files.isEmpty()) {
        fileButton.setVisibility(View.VISIBLE);
        // Add onClick listener
        fileButton.setOnClickListener(new ShowMenuClickListener(this, files, vh));
        // Add another listener in case it has only 1, immediate access
        if (files.size() == 1) {
            fileButton.setOnLongClickListener(new LongClickHandler(this,files, 1));
        }
        else {
            // The long-click listener is cleared for several files so a holder reused from a
            // single-file row does not keep that row's shortcut.
            fileButton.setOnLongClickListener(null);
        }
      }
      if (!EditorTextUtils.isBlank(url)) {
        // Prepend url
        if (url.startsWith("www.")) {
          url = "http://" + url;
        }
        linkButton.setVisibility(View.VISIBLE);
        // Add onClick listener
        String link = url;
        linkButton.setOnClickListener(v -> ((BibTexAdapterListener) extra).onOpenRequested(link));
      }
      // Chips from the holder's previous row are removed before this row's chips are added.
      chipGroup.removeAllViews();
      if (!s.getType().isEmpty()) {
        Chip chip = (Chip) inflater.inflate(R.layout.chip_action,
                chipGroup,
                false);
        chip.setText(s.getType());
        // The type chip gets the whole entry, while each keyword chip below gets only its own
        // keyword.
        chip.setOnClickListener(new ItemPrimaryClickListener(this, s));
        chipGroup.addView(chip);
      }
      if (!s.getKeywords().isEmpty()) {
        for (String k: s.getKeywords()) {
          Chip chip = (Chip) inflater.inflate(R.layout.chip_action,
                  chipGroup,
                  false);
          chip.setText(k);
          chip.setOnClickListener(new TagClickHandler(k, 1, this));
          chipGroup.addView(chip);
        }

      }
      // Add singleton on click listener
      card.setOnClickListener(new ItemClickListener(this, s));
      // Add singleton on long-click listener
      card.setOnLongClickListener(new ItemLongClickListener(this, s));
    }
  }

  public BibTexAdapter(LayoutInflater inflater, Object listener) {
    super(inflater, listener);
  }

  /**
   * Holds the views of one card, found once when the card is inflated and reused on every later
   * bind.
   */
  public static final class BibTexViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final AppCompatImageButton linkButton;
    public final AppCompatImageButton fileButton;
    public final ChipGroup chipGroup;
    public final MaterialCardView card;

    public BibTexViewHolder(View itemView) {
      super(itemView);
      titleView = itemView.findViewById(R.id.cardview_bibtex_text_view);
      linkButton = itemView.findViewById(R.id.cardview_bibtex_image_button_link);
      fileButton = itemView.findViewById(R.id.cardview_bibtex_image_button_file);
      chipGroup = itemView.findViewById(R.id.cardview_bibtex_chip_group);
      card = itemView.findViewById(R.id.cardview_bibtex);
    }
  }
}
