/*
 * Builds an info dialog for one note, rebuilt from the "args-note-model" JSON. Each metadata field
 * is turned into a Markdown string and passed to setTextOrHide. That method renders the string
 * with the Markwon instance fetched first, or hides the value view and its heading when the string
 * is blank. Line and character counts are computed from the content. Read time and word count come
 * from the note's stored wordcount. The filename opens a popup menu on click and has its own
 * long-click handler, and a separate more button gets a menu listener.
 */
package org.eu.thedoc.valbenex.common.dialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.google.gson.Gson;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.concurrent.atomic.AtomicInteger;




import timber.log.Timber;

import io.noties.markwon.Markwon;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;

import app.markdown.editor.DateFormats;
import app.markdown.editor.EditorTextUtils;

public class NoteInfoDialogFragment extends CompositionDialogFragment<NoteInfoDialogFragment.Listener> {

    /**
     * Must be set before any setTextOrHide call renders text. onCreateDialog assigns it first.
     */
    public Markwon formatter;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        final Note note = new Gson().fromJson(requireArguments().getString("args-note-model"), Note.class);
        formatter = getComposition().getMarkdownFactory().obtainRenderer(true);

        final View view = getComposition().getLayoutInflater().inflate(R.layout.dialog_note_info, null);
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        builder.setView(view);

        // The filename has no heading view, so only its value view is hidden when the title is
        // blank.
        setTextOrHide(view, null, R.id.dialog_note_info_text_view_filename, note.title);
        final TextView filenameView = (TextView) view.findViewById(R.id.dialog_note_info_text_view_filename);
        filenameView.setOnClickListener(v -> {
            androidx.appcompat.widget.PopupMenu popupMenu = new androidx.appcompat.widget.PopupMenu(v.getContext(), v);
            popupMenu.getMenuInflater().inflate(R.menu.menu_popup_note_info, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new NoteInfoMenuListener(this, note));
            popupMenu.show();
        });
        filenameView.setOnLongClickListener(new NoteInfoLongClickListener(this, note));

        // count lines, chars and words
        final AtomicInteger lines = new AtomicInteger(0);
        final AtomicInteger chars = new AtomicInteger(0);
        final AtomicInteger words = new AtomicInteger(0);
        try (final BufferedReader reader = new BufferedReader(new StringReader(note.content))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.getAndIncrement();
                chars.getAndSet(chars.get() + line.length());
                if (!line.isEmpty()) {
                    words.getAndSet(words.get() + line.split("\\s+").length);
                }
            }
        } catch (Exception e) {
            // The counters become -1 on failure. Since -1 is not 0, the lines and characters rows
            // still show it.
            Timber.e(e);
            lines.set(-1);
            chars.set(-1);
            words.set(-1);
        }

        // accessed
        setTextOrHide(view, R.id.dialog_note_info_text_view_accessed_heading,
                R.id.dialog_note_info_text_view_accessed_value, String.format(getString(R.string.dialog_note_info_accessed_value), note.accessed));

        // authors
        String authors = "";
        // Scans code points for the first non-whitespace one. A blank author string leaves authors
        // empty, which hides the row. Commas become new bullet lines, so "x,y" becomes "- x\n- y".
        for (int i = 0, cp; i < note.author.length(); i += Character.charCount(cp)) {
            cp = note.author.codePointAt(i);
            if (!Character.isWhitespace(cp)) {
                authors = "- ".concat(note.author).replaceAll(",", "\n- ");
                break;
            }
        }
        setTextOrHide(view, R.id.dialog_note_info_text_view_author_heading,
                R.id.dialog_note_info_text_view_author_value, authors);

        // backlinks
        final StringBuilder backlinks = new StringBuilder();
        // Each backlink entry becomes a Markdown link whose text and target are both the entry.
        for (final String link : note.backlinks){
            backlinks.append(String.format("\n- [%1$s](%1$s)", link));
        }
        setTextOrHide(view, R.id.dialog_note_info_text_view_backlinks_heading,
                R.id.dialog_note_info_text_view_backlinks_value, backlinks.toString());

        // folder
        String folderValue = "";
        for (int i = 0, cp; i < note.relativeFilename.length(); i += Character.charCount(cp)) {
            cp = note.relativeFilename.codePointAt(i);
            if (!Character.isWhitespace(cp)) {
                // The path is wrapped in backticks so Markwon renders it as inline code.
                folderValue = "- `" + note.relativeFilename + "`";
                break;
            }
        }
        setTextOrHide(view, R.id.dialog_note_info_text_view_folder_heading,
                R.id.dialog_note_info_text_view_folder_value, folderValue);

        // last modified
        String modified = "";
        for (int i = 0, cp; i < note.modifiedDate.length(); i += Character.charCount(cp)) {
            cp = note.modifiedDate.codePointAt(i);
            if (!Character.isWhitespace(cp)) {
                // A non-blank modifiedDate must parse as a long. Long.valueOf throws
                // NumberFormatException otherwise.
                modified = "- `" + DateFormats.formatWithPreference(Long.valueOf(note.modifiedDate)) + "`";
                break;
            }
        }
        setTextOrHide(view, R.id.dialog_note_info_text_view_last_modified_heading,
                R.id.dialog_note_info_text_view_last_modified_value, modified);

        // lines
        setTextOrHide(view, R.id.dialog_note_info_text_view_lines_heading,
                R.id.dialog_note_info_text_view_lines_value, lines.longValue() == 0 ? "" :
                        String.format(getString(R.string.dialog_note_info_lines_value), lines.longValue()));

        // read time
        setTextOrHide(view, R.id.dialog_note_info_text_view_read_time_heading,
                R.id.dialog_note_info_text_view_read_time_value, note.wordcount.longValue() == 0 ? "" :
                        String.format(getString(R.string.dialog_note_info_read_time_value), note.wordcount.longValue() / 265L));

        // source
        String source = note.source;
        // parse newline format
        if (source.contains("\0")) {
            String temp = "";
            for (String line : source.split("\0")) {
                if (!EditorTextUtils.isBlank(line)) {
                    temp += "- " + line + "\n";
                }
            }
            source = temp;
        }
        setTextOrHide(view, R.id.dialog_note_info_text_view_source_heading,
                R.id.dialog_note_info_text_view_source_value, source);

        // tags
        String tags = "";
        // The literal "none" means no tags. Otherwise commas become spaces, so "x,y" shows as "- x
        // y".
        if (!note.tags.equals("none")) {
            for (int i = 0, cp; i < note.tags.length(); i += Character.charCount(cp)) {
                cp = note.tags.codePointAt(i);
                if (!Character.isWhitespace(cp)){
                    tags = "- ".concat(note.tags).replaceAll(",", " ");
                    break;
                }
            }
        }
        setTextOrHide(view, R.id.dialog_note_info_text_view_tags_heading,
                R.id.dialog_note_info_text_view_tags_value, tags);

        // word count
        setTextOrHide(view, R.id.dialog_note_info_text_view_word_count_heading,
                R.id.dialog_note_info_text_view_word_count_value, note.wordcount.longValue() == 0 ? "" :
                        String.format(getString(R.string.dialog_note_info_words_value), note.wordcount));

        // characters
        setTextOrHide(view, R.id.dialog_note_info_text_view_characters_heading,
                R.id.dialog_note_info_text_view_characters_value, chars.longValue() == 0 ? "" :
                        String.format(getString(R.string.dialog_note_info_char_value), chars.longValue()));

        final AppCompatImageButton moreButton = view.findViewById(R.id.dialog_note_info_more_button);
        moreButton.setOnClickListener(new NoteInfoMenuClickListener(this, note));

        return builder.create();
    }

    /**
     * Blank values hide the value view, and the heading too when one is given. Other values are
     * rendered as Markdown through formatter.
     */
    public final void setTextOrHide(View view, Integer heading, int viewId, String value) {
        AppCompatTextView textView = view.findViewById(viewId);
        if (EditorTextUtils.isBlank(value)) {
            textView.setVisibility(View.GONE);
            if (heading != null) {
                view.findViewById(heading).setVisibility(View.GONE);
            }
        } else {
            formatter.setMarkdown(textView, value);
        }
    }

    /**
     * Host callbacks for acting on the note shown in the dialog.
     */
    public interface Listener {
        void onRename(Note note);

        void onShare(Note note);

        void onDelete(Note note);

        void onShowMoreOptions(Note note);
    }

}
