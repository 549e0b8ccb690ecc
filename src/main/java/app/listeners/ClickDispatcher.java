/*
 * Dispatches a click by its kind. Kind 0 refreshes a widget configuration screen's presenter, kind
 * 1 calls setHeading(0) on the note editor, and any other kind tells each callback registered on a
 * notes fragment that adding was requested.
 */
package app.listeners;

import android.view.View;

import java.util.Collections;

import notes.ui.NotesFragmentBase;
import notes.ui.NotesFragment;

import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;
import org.eu.thedoc.valbenex.widgets.launcher.note.NoteWidgetConfigurationFragment;

/** A click listener whose action on the target depends on the kind. */
public final class ClickDispatcher implements View.OnClickListener {

  public final Object target;
  public final int kind;

  public ClickDispatcher(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void onClick(View view) {
    // The target must be the class its kind expects, or the cast throws ClassCastException.
    switch (kind) {
      case 0:
        ((NoteWidgetConfigurationFragment) target).refreshPresenter();
        return;
      case 1:
        // Takes the heading marks off the current line.
        ((NoteEditFragment) target).setHeading(0);
        return;
      default:
        for (Object callback : Collections.unmodifiableSet(((NotesFragment) target).listeners)) {
          ((NotesFragmentBase.Callbacks) callback).onAddRequested();
        }
        return;
    }
  }

}
