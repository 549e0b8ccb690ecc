/*
 * Consumer that ignores the value it receives and calls saveZip on the fragment with the title
 * stored at construction.
 */
package app.callbacks;

import java.util.function.Consumer;

import org.eu.thedoc.valbenex.screens.note.NoteFragment;

public final class NoteCommandConsumer implements Consumer {
    public final NoteFragment fragment;
    public final String title;

    public NoteCommandConsumer(NoteFragment fragment, String str) {
        this.fragment = fragment;
        this.title = str;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        this.fragment.saveZip(this.title);
    }
}
