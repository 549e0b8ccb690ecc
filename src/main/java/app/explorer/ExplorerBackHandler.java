package app.explorer;

import timber.log.Timber;

import d.f0_2;

import org.eu.thedoc.filepicker.screens.ExplorerActivity;

import qe.k_2;

public final class ExplorerBackHandler extends f0_2 {
    public final ExplorerActivity activity;

    public ExplorerBackHandler(ExplorerActivity explorerActivity) {
        super(true);
        this.activity = explorerActivity;
    }

    @Override
    public final void a() {
        // The theme gets the first chance to consume the press.
        ExplorerActivity explorerActivity = this.activity;
        if (explorerActivity.theme.handleBackPressed()) {
            Timber.i("Back consumed", new Object[0]);
            return;
        }
        // Disable this callback and hand the back press on to the dispatcher.
        this.a = false;
        k_2 enabledCallback = this.c;
        if (enabledCallback != null) {
            ((pe.a_2) enabledCallback).a();
        }
        explorerActivity.w().c();
    }
}
