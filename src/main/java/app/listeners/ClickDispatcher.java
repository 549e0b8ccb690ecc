package app.listeners;

import android.view.View;

import java.util.Collections;

import notes.ui.NotesCallbacks;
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
    switch (kind) {
      case 0:
        ((NoteWidgetConfigurationFragment) target).refreshPresenter();
        return;
      case 1:
        ((NoteEditFragment) target).toggleDateHeading(false);
        return;
      default:
        for (Object callback : Collections.unmodifiableSet(((NotesFragment) target).listeners)) {
          ((NotesCallbacks.Listener) callback).onAddRequested();
        }
        return;
    }
  }

}
