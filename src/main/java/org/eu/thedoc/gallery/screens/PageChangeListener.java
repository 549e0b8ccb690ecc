/*
 * Keeps the toolbar title and the options menu in step with the gallery page being shown.
 */
package org.eu.thedoc.gallery.screens;

import android.net.Uri;

import androidx.viewpager2.widget.ViewPager2;

import files.FileNameResolver;

import java.util.Collections;

public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {

    public final GalleryModuleView binding;

    public PageChangeListener(GalleryModuleView binding) {
        super();
        this.binding = binding;
    }

    @Override
    public final void onPageSelected(int i) {
        // Index i reads the adapter's current list; for example, selecting page 1 titles the
        // toolbar with the display name of the second URI.
        final String uri = binding.pagerAdapter.getCurrentList().get(i);
        final String title = FileNameResolver.resolveName(
                binding.rootView.getContext(),
                Uri.parse(uri)
        );
        binding.parentHost.setTitle(title);

        // Each GalleryScreenListener rebuilds the menu, so edit and delete match the new page.
        for (GalleryBaseScreen.GalleryScreenListener listener :
                Collections.unmodifiableSet(binding.listeners)) {
            listener.onOptionsMenuInvalidated();
        }
        timber.log.Timber.i(".pos > %d .item > %s ", i, uri);
    }
}
