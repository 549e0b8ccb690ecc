/*
 * Binds paged Note items to card views in a RecyclerView and uses the id-based diff callback to
 * match items across pages. Display settings are read from the "_settings" preferences in the
 * constructor. The boolean flags go to each holder when it is created, while sizes and corner
 * radius are applied at every bind. The NoteActionListener is asked at each bind which actions,
 * previews and links to offer. Holders bound while selection is enabled register a ChangeObserver
 * on the shared observers list, so any change to it refreshes their menu state. setLayoutType
 * swaps the layout manager and divider, then rebinds everything.
 */
package org.eu.thedoc.valbenex.screens.noteslist.adapter;

import timber.log.Timber;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.databinding.ObservableArrayList;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.shape.ShapeAppearanceModel;

import app.drawables.TextIconDrawable;
import app.markdown.editor.DateFormats;
import app.markdown.editor.EditorTextUtils;
import iconfont.FontTag;
import markdown.MarkdownText;
import yaml.utils.YamlUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.screens.settings.settings.PrefsNotesListFragment;

import androidx.paging.PagingDataAdapter;

public final class NotesListAdapter extends PagingDataAdapter<Note, RecyclerView.ViewHolder> {
    /**
     * Contents count as the same only when equals holds. Items are matched by id
     * alone, so edits to a note with the same rowId still pair with the old entry.
     */
    public static final DiffUtil.ItemCallback<Note> diffCallback = new DiffUtil.ItemCallback<Note>() {
        @Override
        public final boolean areContentsTheSame(Note oldNote, Note newNote) {
            return oldNote.equals(newNote);
        }

        @Override
        public final boolean areItemsTheSame(Note oldNote, Note newNote) {
            return oldNote.id == newNote.id;
        }
    };

    /**
     * The adapter only adds and removes callbacks on this list and never edits its contents. Each
     * content change made elsewhere fans out to the updateMenuState of every registered holder.
     */
    public final ObservableArrayList<Integer> observers;

    /**
     * Holds one observer per holder, so a recycled holder can unregister the callback from its
     * previous bind before registering a new one. Without this map, each rebind would stack
     * another callback on observers.
     */
    private final Map<NoteViewHolder, ChangeObserver> changeObservers = new HashMap<>();

    public final NoteActionListener listener;
    public final DividerItemDecoration dividerDecoration;
    public final Context context;
    public final LayoutInflater inflater;
    public final boolean showBookmark;
    public final boolean showDate;
    public final boolean showTags;
    public final boolean showContent;
    public final boolean singleLineTitle;
    public final boolean filenameTitle;
    public RecyclerView recyclerView;
    public ListLayoutType layoutType;
    public NotesListAdapter(Context context, LayoutInflater layoutInflater, NoteActionListener noteActionListener) {
        super(diffCallback);
        this.context = context;
        this.inflater = layoutInflater;
        this.dividerDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        this.observers = new ObservableArrayList<>();
        // All display settings are read once here. The boolean flags are final, so a settings
        // change reaches them only through a new adapter.
        AppPreferences appPreferences = new AppPreferences(context, "_settings");
        this.listener = noteActionListener;
        this.layoutType = ListLayoutType.SINGLE;
        // Each of these four flags tests the same display preference for one keyword.
        this.showBookmark = appPreferences.containsString(context.getString(R.string.prefs_notelist_cardview_display_key), "bookmark");
        this.showDate = appPreferences.containsString(context.getString(R.string.prefs_notelist_cardview_display_key), "date");
        this.showTags = appPreferences.containsString(context.getString(R.string.prefs_notelist_cardview_display_key), "tags");
        this.showContent = appPreferences.containsString(context.getString(R.string.prefs_notelist_cardview_display_key), "content");
        this.singleLineTitle = appPreferences.getBoolean(context.getString(R.string.prefs_notelist_title_single_line_key));
        this.filenameTitle = appPreferences.getBoolean(context.getString(R.string.prefs_notelist_title_filename_key));
        this.cornerRadius = PrefsNotesListFragment.readCornerSize(context, appPreferences);
        this.padding = PrefsNotesListFragment.readPadding(context, appPreferences);
        this.titleTextSize = PrefsNotesListFragment.readTextSize(context, appPreferences);
        this.contentTextSize = PrefsNotesListFragment.readContentSize(context, appPreferences);
        // The default comes from an integer resource. The value is later used as a character count
        // when the content preview is cut.
        this.contentWordLimit = appPreferences.getInt(
                R.integer.card_view_note_content_word_limit_default,
                context.getString(R.string.prefs_notelist_cardview_display_content_word_length_key));
    }

    public int cornerRadius;

    public int padding;

    public int titleTextSize;

    public int contentTextSize;

    public int contentWordLimit;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Every holder comes from onCreateViewHolder, which has a single view type, so this cast
        // always matches.
        NoteViewHolder noteViewHolder = (NoteViewHolder) viewHolder;
        // getItem returns null for a page placeholder. In that case only the layout-type settings
        // at the end of this method are applied.
        Note note = getItem(position);
        ListLayoutType layoutType = this.layoutType;
        int cornerRadius = this.cornerRadius;
        int padding = this.padding;
        int titleTextSize = this.titleTextSize;
        int contentTextSize = this.contentTextSize;
        int contentWordLimit = this.contentWordLimit;
        AppCompatImageView iconView = noteViewHolder.iconView;
        // Chip visibility follows the holder's showMenu flag, not this adapter's showTags field.
        boolean showTags = noteViewHolder.showMenu;
        Context context = noteViewHolder.context;
        AppCompatTextView dateView = noteViewHolder.dateView;
        AppCompatTextView contentView = noteViewHolder.contentView;
        ChipGroup chipGroup = noteViewHolder.tagChipsGroup;
        NotesListAdapter notesListAdapter = noteViewHolder.adapter;
        AppCompatImageButton menuButton = noteViewHolder.menuButton;
        AppCompatTextView titleView = noteViewHolder.titleView;
        MaterialCardView materialCardView = noteViewHolder.cardView;
        noteViewHolder.note = note;
        if (note != null) {
            // With filenameTitle set, every item shows its original filename. Otherwise notes show
            // their title and all other items show the filename.
            titleView.setText(filenameTitle ? note.origFilename : note.isNote() ? note.title : note.origFilename);
            titleView.setSingleLine(noteViewHolder.showTitle);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setTypeface(titleView.getTypeface(), Typeface.NORMAL);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
            // Vertical padding is 1.75 times the horizontal padding, using integer division. For
            // example, padding 8 gives 14, and padding 5 gives 8 (875 / 100).
            int verticalPadding = (padding * 175) / 100;
            titleView.setPadding(padding, verticalPadding, padding, verticalPadding);
            ShapeAppearanceModel.Builder shapeBuilder = ShapeAppearanceModel.builder();
            shapeBuilder.setAllCornerSizes(cornerRadius);
            materialCardView.setShapeAppearanceModel(shapeBuilder.build());
            chipGroup.setVisibility(showTags ? View.VISIBLE : View.GONE);
            // Holders are recycled, so the chips are cleared and the content and date views hidden
            // first. The branches below show them again only when they apply to this note.
            chipGroup.removeAllViews();
            contentView.setVisibility(View.GONE);
            dateView.setVisibility(View.GONE);
            // The icon is hidden only when the holder disables icons and the item is not a folder,
            // so folders always show it.
            iconView.setVisibility(!noteViewHolder.showIcon && !note.isFolder() ? View.GONE : View.VISIBLE);
            // Locked and bookmarked uses the blended color, locked alone the highlight color,
            // bookmarked alone the accent color, and neither gives a tint of 0.
            int tint = note.isLocked() && note.bookmark.booleanValue() ? noteViewHolder.blendedColor : note.isLocked() ? noteViewHolder.highlightColor : note.bookmark.booleanValue() ? noteViewHolder.accentColor : 0;
            TextIconDrawable icon = note.createIcon(context);
            icon.setTint(tint);
            iconView.setImageDrawable(icon);
            NoteActionListener noteActionListener = notesListAdapter.listener;
            menuButton.setVisibility(noteActionListener.isActionEnabled() ? View.VISIBLE : View.GONE);
            if (!note.isFolder()) {
                if (noteViewHolder.showDate) {
                    long lastModified = note.date;
                    // Stays empty when no usable date exists. Empty and "0" are the two values
                    // that leave the date view hidden.
                    String formattedUpdated = "";
                    // A date of 0 falls back to the modified date.
                    if (lastModified != 0) {
                        // date holds the timestamp as yyyyMMddHHmmss digits
                        String timestamp = String.valueOf(lastModified);
                        String formatted = "0";
                        // A value with fewer than 14 digits keeps "0" and hides the date. Longer
                        // values are cut to their first 14 digits before parsing.
                        if (timestamp.length() >= 14) {
                            String digits = timestamp.substring(0, 14);
                            SimpleDateFormat parser = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                            try {
                                // The preferred pattern is used when one is set, otherwise the
                                // fallback below. A parse failure is logged and keeps "0".
                                String format = DateFormats.instance.pattern.get();
                                Date date = parser.parse(digits);
                                SimpleDateFormat formatter = new SimpleDateFormat(format != null ? format : "dd MMM yyyy hh:mm:ss a", Locale.getDefault());
                                formatted = date != null ? formatter.format(date) : "0";
                            } catch (ParseException e) {
                                Timber.e(e);
                            }
                        }
                        formattedUpdated = formatted;
                    } else if (!note.modifiedDate.isEmpty() && !note.modifiedDate.equals("0")) {
                        // the modified date holds epoch milliseconds
                        formattedUpdated = DateFormats.formatWithPreference(Long.parseLong(note.modifiedDate));
                    }
                    if (!formattedUpdated.equals("0")) {
                        dateView.setVisibility(View.VISIBLE);
                        dateView.setText(formattedUpdated);
                    }
                }
                if (note.isNote()) {
                    // A preview needs all three: the listener allows it, the setting is on, and
                    // the content is not blank.
                    if (noteActionListener.isContentPreviewEnabled() && noteViewHolder.showContent && !EditorTextUtils.isBlank(note.content)) {
                        String preview = "";
                        // YAML front matter is removed before conversion to plain text. Then each
                        // span wrapped in a pair of %HEADING% markers is dropped; the match is
                        // non-greedy, so each pair removes only its own span.
                        String strippedContent = YamlUtils.stripYaml(note.content);
                        if (!EditorTextUtils.isBlank(strippedContent)) {
                            preview = MarkdownText.toPlainText(strippedContent).replaceAll(String.format("%1$s.*?%1$s", "%HEADING%"), "");
                        }
                        // The cut counts characters: with a limit of 100, a 250-character preview
                        // keeps its first 100.
                        if (preview.length() > contentWordLimit) {
                            preview = preview.substring(0, contentWordLimit);
                        }
                        // The ellipsis depends on the raw content length, which still includes
                        // front matter and markup, not on the preview length.
                        if (contentWordLimit < note.content.length()) {
                            preview = preview + "...";
                        }
                        if (preview.length() > 0) {
                            contentView.setVisibility(View.VISIBLE);
                            contentView.setText(preview);
                            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
                        }
                    }
                    if (showTags) {
                        String tags = note.tags;
                        // Tags without any comma are treated as space separated, so "work home"
                        // becomes two chips. Once a comma is present, only commas split the
                        // string.
                        if (!tags.contains(",")) {
                            tags = tags.replaceAll(" ", ",");
                        }
                        for (String tag : tags.split(",")) {
                            // Empty pieces from doubled separators, and the literal "none",
                            // produce no chip.
                            if (!tag.isEmpty() && !tag.equals("none")) {
                                Chip chip = (Chip) LayoutInflater.from(context).inflate(R.layout.chip_action, chipGroup, false);
                                chip.setText(tag);
                                chip.setClickable(false);
                                chip.setFocusable(false);
                                // A tap reports the chip's text with enabled set to false. Long
                                // presses go to TagChipLongClickListener.
                                chip.setOnClickListener(v -> noteViewHolder.adapter.listener.onTagToggled(chip.getText().toString(), false));
                                chip.setOnLongClickListener(new TagChipLongClickListener(noteViewHolder, chip));
                                chipGroup.addView(chip);
                            }
                        }
                    }
                }
            } else if (noteActionListener.isNoteLinkEnabled()) {
                // Folders get the arrow button when note links are enabled, even if
                // isActionEnabled hid the menu button above.
                menuButton.setVisibility(View.VISIBLE);
                menuButton.setImageDrawable(new TextIconDrawable(context, new FontTag("miro arrow right")));
            }
            // Both click listeners are rebuilt on each bind so they capture the note now held by
            // this holder.
            menuButton.setOnClickListener(new NoteClickListener(noteViewHolder, note));
            materialCardView.setOnClickListener(new SelectableClickListener(0, noteViewHolder, note));
            // The previous observer is unregistered on every bind, including when selection is now
            // disabled. This way a holder never keeps a callback from an earlier note.
            ChangeObserver previousObserver = notesListAdapter.changeObservers.remove(noteViewHolder);
            if (previousObserver != null) {
                notesListAdapter.observers.removeOnListChangedCallback(previousObserver);
            }
            if (noteActionListener.isSelectionEnabled()) {
                materialCardView.setOnLongClickListener(new NoteLongClickListener(noteViewHolder));
                ChangeObserver changeObserver = new ChangeObserver(noteViewHolder::updateMenuState);
                notesListAdapter.changeObservers.put(noteViewHolder, changeObserver);
                notesListAdapter.observers.addOnListChangedCallback(changeObserver);
                // Called once directly so the menu reflects the current selection before any list
                // change arrives.
                noteViewHolder.updateMenuState();
            } else {
                // Cleared so a recycled holder does not keep a long-click listener from a bind
                // where selection was enabled.
                materialCardView.setOnLongClickListener(null);
            }
        }
        // Runs even for null placeholders. Ordinals follow ListLayoutType: 0 (COMPACT) drops
        // compat padding, 1 (SINGLE) adds it, and 2 (GRID) adds it and hides the menu button,
        // overriding the visibility set above.
        int ordinal = layoutType.ordinal();
        if (ordinal == 0) {
            materialCardView.setUseCompatPadding(false);
        } else if (ordinal == 1) {
            materialCardView.setUseCompatPadding(true);
        } else if (ordinal == 2) {
            menuButton.setVisibility(View.GONE);
            materialCardView.setUseCompatPadding(true);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The display flags go to the holder's constructor, so they are fixed for that holder's
        // lifetime.
        return new NoteViewHolder(this.context, this.inflater.inflate(R.layout.cardview_notes_list, viewGroup, false), this, this.showDate, this.singleLineTitle, this.filenameTitle, this.showBookmark, this.showTags, this.showContent);
    }

    public final void setLayoutType(ListLayoutType listLayoutType) {
        Object[] args = {listLayoutType.title};
        Timber.i("set-note-list-layout %s", args);
        this.layoutType = listLayoutType;
        // Without an attached recyclerView, only the type is stored, and it takes effect at the
        // next bind.
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
            int ordinal = this.layoutType.ordinal();
            // GRID gets a two-column staggered grid. COMPACT and SINGLE keep a vertical linear
            // layout.
            if (ordinal == 2) {
                layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            }
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.post(() -> {
                // Only the compact list draws dividers between its rows.
                recyclerView.removeItemDecoration(dividerDecoration);
                // Removing the divider first means repeated calls never stack a second one.
                if (listLayoutType == ListLayoutType.COMPACT) {
                    recyclerView.addItemDecoration(dividerDecoration);
                }
                // A full rebind is needed because card padding and the menu button depend on
                // layoutType, and only onBindViewHolder applies them.
                notifyDataSetChanged();
            });
        }
    }

    /**
     * Queried at every bind, so a change in what the listener reports shows up as items are
     * rebound.
     */
    public interface NoteActionListener {
        boolean isNoteLinkEnabled();

        void onNoteLongClicked(Note note);

        void onTagToggled(String tag, boolean enabled);

        boolean isSelectionEnabled();

        void onNoteOpened(Note note);

        boolean isActionEnabled();

        boolean isContentPreviewEnabled();
    }

    /**
     * Declaration order is relied on by ordinal checks in onBindViewHolder and setLayoutType. title is only
     * logged.
     */
    public enum ListLayoutType {
        COMPACT("Compact View"),
        SINGLE("Single-Column View"),
        GRID("Multi-Column View");

        final String title;
        ListLayoutType(String title) {
            this.title = title;
        }
    }
}
