package org.eu.thedoc.valbenex.screens.noteslist.adapter;

/**
 * All five callbacks go to the one onChanged, so the listener cannot tell which kind of change
 * happened.
 */
public final class ChangeObserver extends z0.f_2<Object> {
    public final OnChangeListener listener;

    public ChangeObserver(OnChangeListener onChangeListener) {
        this.listener = onChangeListener;
    }

    @Override 
    public final void a() {
        this.listener.onChanged();
    }

    @Override 
    public final void b() {
        this.listener.onChanged();
    }

    @Override 
    public final void c() {
        this.listener.onChanged();
    }

    @Override 
    public final void d() {
        this.listener.onChanged();
    }

    @Override 
    public final void e() {
        this.listener.onChanged();
    }

    public interface OnChangeListener {
        void onChanged();
    }
}
