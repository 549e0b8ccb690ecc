package app.callbacks;

import timber.log.Timber;

import java.util.Collections;
import java.util.regex.Matcher;

import app.markdown.editor.EditorTextUtils;
import app.markdown.editor.RegexPatterns;
import org.eu.thedoc.valbenex.common.dialog.ConfirmationDialogFragment;
import org.eu.thedoc.valbenex.databases.models.ImportSourceModel;
import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;

/**
 * Removes one audio link from the editor text, chosen by its position among the audio matches,
 * then hands the audio to the screen (which deletes its file) and saves the note.
 */
public final class LinkRemovalConfirmation implements ConfirmationDialogFragment.ConfirmationListener {

    public final NoteEditFragment controller;
    public final ImportSourceModel link;
    public final int index;

    public LinkRemovalConfirmation(NoteEditFragment controller, ImportSourceModel link, int index) {
        this.controller = controller;
        this.link = link;
        this.index = index;
    }

    @Override
    public void onConfirmed(int operation) {
        // This value only appears in the debug log.
        String encoded = "(" + link.type + ")";
        if (controller.editor.getText() != null) {
            String editorText = controller.editor.getText().toString();
            // Blank text is written back unchanged without searching.
            if (!EditorTextUtils.isBlank(editorText)) {
                Object[] args = {index, encoded};
                Timber.d("got pos: %s, link: %s", args);
                String contentWithRemovedAudio = "";
                StringBuffer buffer = new StringBuffer();
                Matcher matcher = RegexPatterns.MarkdownSyntax.AUDIO.pattern.matcher(editorText);
                int counter = 0;
                // drop only the audio link at the given position
                while (matcher.find()) {
                    // The index counts matches from 0. An index past the last match leaves the
                    // text unchanged.
                    if (counter == index) {
                        String currentMatch = matcher.group();
                        Object[] matchArgs = {currentMatch};
                        Timber.d("got link: %s", matchArgs);
                        matcher.appendReplacement(buffer, contentWithRemovedAudio);
                    }
                    counter++;
                }
                // appendTail copies the text after the last replacement. Without any replacement,
                // the buffer holds the whole text.
                matcher.appendTail(buffer);
                editorText = buffer.toString();
            }
            controller.editor.setText(editorText);
        }
        for (Object listener : Collections.unmodifiableSet(controller.listeners)) {
            if (listener instanceof NoteEditFragment.Listener) {
                ((NoteEditFragment.Listener) listener).onDeleteAudio(link);
                // The text is saved and read back, so the list shows the audio gone.
                ((NoteEditFragment.Listener) listener).saveNote("audio-link-removed", true);
            }
        }
    }
}
