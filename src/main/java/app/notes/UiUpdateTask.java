package app.notes;

import android.text.Editable;

import java.io.Serializable;

import org.eu.thedoc.valbenex.widgets.editor.Editor;
import org.eu.thedoc.valbenex.widgets.intents.ShareHtmlToMarkdownConverterFragment;

/**
 * Main-thread UI update picked by mode. Mode 0 delivers markdown and mode 1 inserts text into an
 * editable.
 */
public final class UiUpdateTask implements Runnable {
    public final int mode;
    public final Object target; // listener in mode 0, editable text in mode 1
    public final Serializable payload; // markdown in mode 0, int[] range in mode 1
    public final String snapshot; // identifier in mode 0, text to insert in mode 1

    // mode 0: passes the identifier and the markdown to the listener
    public UiUpdateTask(ShareHtmlToMarkdownConverterFragment.ConverterListener target, String identifier, String markdown) {
        mode = 0;
        this.target = target;
        snapshot = identifier;
        payload = markdown;
    }

    // mode 1: inserts the text at the end of the range
    public UiUpdateTask(Editable target, int[] range, String name) {
        mode = 1;
        this.target = target;
        payload = range;
        snapshot = name;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0 -> {
                ShareHtmlToMarkdownConverterFragment.ConverterListener listener = (ShareHtmlToMarkdownConverterFragment.ConverterListener) target;
                // The identifier comes first and the markdown second, matching the listener's
                // parameters.
                listener.onConverted(this.snapshot, (String) payload);
            }
            default -> {
                Editable editable = (Editable) target;
                int[] range = (int[]) payload;
                int none = Editor.NONE;
                // Inserts at range[1], so range needs at least two entries and range[1] must lie
                // within the text.
                editable.insert(range[1], snapshot);
            }
        }
    }
}
