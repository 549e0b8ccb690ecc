/*
 * Holds a screen's presenter, fixed at construction, along with a note fragment and view that are
 * assigned later.
 */
package app.note.ui;

import android.view.View;

import app.services.BaseActivity;

import org.eu.thedoc.valbenex.screens.note.NoteFragment;

public final class NoteFragmentViews {

    public final BaseActivity presenter;

    public NoteFragment fragment;
    public View view;


    public NoteFragmentViews(BaseActivity presenter) {
        this.presenter = presenter;
    }

}
