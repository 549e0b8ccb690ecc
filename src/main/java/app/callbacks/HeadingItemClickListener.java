/*
 * Turns a tapped heading menu label into a heading level and applies it to the note editor through
 * setHeading.
 */
package app.callbacks;

import android.view.View;
import android.widget.AdapterView;

import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;

public final class HeadingItemClickListener implements AdapterView.OnItemClickListener {

    public final NoteEditFragment editor;

    public HeadingItemClickListener(NoteEditFragment editor) {
        this.editor = editor;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NoteEditFragment frg = editor;
        String item = (String) parent.getAdapter().getItem(position);

        // Labels are matched exactly: "Remove Heading" gives 0, "### Heading level 3" gives 3, and
        // any other label leaves -1, which is still passed to setHeading.
        int wantedLevel = -1;
        if (item.equals("Remove Heading")) {
            wantedLevel = 0;
        } else if (item.equals("# Heading level 1")) {
            wantedLevel = 1;
        } else if (item.equals("## Heading level 2")) {
            wantedLevel = 2;
        } else if (item.equals("### Heading level 3")) {
            wantedLevel = 3;
        } else if (item.equals("#### Heading level 4")) {
            wantedLevel = 4;
        } else if (item.equals("##### Heading level 5")) {
            wantedLevel = 5;
        } else if (item.equals("###### Heading level 6")) {
            wantedLevel = 6;
        }

        frg.setHeading(wantedLevel);
    }
}
