package org.eu.thedoc.gallery.screens;

import androidx.viewpager2.widget.ViewPager2;

import app.presenter.KeyShortcutPresenter;
import app.presenter.PositionConsumer;

import java.util.Collections;

import org.eu.thedoc.basemodule.common.BaseObservable;

/**
 * Mode 0 expects a GalleryModuleView owner and moves its pager. Any other mode expects an
 * KeyShortcutPresenter and passes the page to each of its listeners. A mismatched owner throws
 * ClassCastException.
 */
public final class PageScrollTask implements Runnable {

    public final int mode;
    public final BaseObservable owner;

    public final int page;

    public PageScrollTask(BaseObservable owner, int page, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.page = page;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                final ViewPager2 pager = ((GalleryModuleView) owner).pager;
                pager.setCurrentItem(
                        this.page,
                        false);
                return;
            }
            default: {
                final var owner = ((KeyShortcutPresenter) this.owner);
                Collections.unmodifiableSet(owner.listeners)
                        .forEach(new PositionConsumer(this.page));
            }
        }
    }
}
