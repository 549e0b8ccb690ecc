/*
 * Implements the editor button callback for a note screen by forwarding each request to the
 * fragment's embedded NoteEditFragment and its editor. getCurrentLine and replaceCurrentLine work
 * as a pair: the first returns the current line's start offset and text, and the second rewrites
 * the text from that offset to the line's end. Attachment URIs are copied through the attachments
 * use case. Activity launches go through the fragment's file launcher.
 */
package app.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.util.Pair;

import org.eu.thedoc.valbenex.widgets.editor.Editor;

import java.util.ArrayList;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.interfaces.ButtonInterface;
import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;
import org.eu.thedoc.valbenex.screens.note.NoteFragment;
import app.markdown.editor.DocumentFiles;
import app.markdown.editor.EditorTextUtils;
import timber.log.Timber;

public final class EditorCallback implements ButtonInterface.Callback {

    /**
     * setActivityResultListener appends to this list, which is the same list the constructor
     * received, so whoever supplied it sees every registration.
     */
    public final ArrayList<ButtonInterface.ActivityResultListener> listeners;

    public final NoteFragment fragment;

    public EditorCallback(NoteFragment fragment, ArrayList<ButtonInterface.ActivityResultListener> mListeners) {
        this.fragment = fragment;
        this.listeners = mListeners;
    }

    @Override
    public final Pair<Integer, String> getCurrentLine() {
        Editor editText = fragment.editFragment.editor;
        // lines holds the start and end offsets of the selected lines. The pair keeps the start
        // offset so that a later replaceCurrentLine can find the same line.
        int[] lines = EditorTextUtils.selectedLines(editText);
        Editable editable = editText.getText();
        String text = editable.subSequence(lines[0], lines[1]).toString();
        return new Pair<>(lines[0], text.toString());
    }

    @Override
    public final String getTextSelected(boolean onNoSelectionUseCurrentLine) {
        NoteFragment frag = this.fragment;
        String selected = frag.editFragment.editor.getSelectedText();
        if (onNoSelectionUseCurrentLine) {
            // When nothing is selected and the flag is set, the whole current line stands in for
            // the selection; otherwise the empty string is returned.
            if (selected.isEmpty()) {
                selected = frag.editFragment.getSelectedLine();
            }
        }

        return selected;
    }

    @Override
    public final void insertText(String text) {
        this.fragment.editFragment.editor.insertAtSelection(text);
    }

    @Override
    public final void insertUri(Uri uri) {
        NoteFragment frag = this.fragment;
        if (uri != null) {
            String prefix = frag.settings.getString(R.string.prefs_note_editor_attachment_misc_prefix_key,
                    R.string.prefs_note_editor_attachment_misc_prefix_default_value);
            // Whitespace is stripped from the last path segment before the extension is taken. The
            // copy gets a generated name built from the preference prefix and that extension, not
            // the original file name.
            String filename = uri.getLastPathSegment().replaceAll("\\s", "");
            frag.getComposition().getUseCases().attachments.enqueueCopy(frag.repoModel, frag.note.subfolder, uri,
                    frag.generateAttachmentFilename(prefix, DocumentFiles.getExtension(filename)), true, "request-copy-image");
        } else {
            frag.showInformation(frag.getString(R.string.toast_error_intent_null));
        }
    }

    @Override
    public final void replaceCurrentLine(Pair<Integer, String> replacer) {
        NoteEditFragment child = this.fragment.editFragment;
        Integer start = replacer.first;
        String replacement = replacer.second;

        Editable editable = child.editor.getText();
        // The end is recomputed from the current text, so the replacement covers the line as it is
        // now, from start up to its end.
        int end = EditorTextUtils.lineEnd(start, editable);

        child.editor.getText().replace(start, end, replacement);
    }

    @Override
    public final void replaceTextSelected(String selected) {
        NoteFragment instance = this.fragment;
        NoteEditFragment text = instance.editFragment;
        text.replaceSelection(selected);
    }

    @Override
    public final void setActivityResultListener(ButtonInterface.ActivityResultListener listener) {
        Timber.i("setActivityResultListener");
        this.listeners.add(listener);
    }

    @Override
    public final void startActivityForResult(Intent intent) {
        // With no launcher the intent is dropped silently; launch failures are shown as a message
        // rather than thrown.
        if (fragment.fileLauncher != null) {
            try {
                fragment.fileLauncher.launch(intent);

            } catch (Exception error) {
                fragment.onMessage(error.toString());
            }
        }
    }
}
