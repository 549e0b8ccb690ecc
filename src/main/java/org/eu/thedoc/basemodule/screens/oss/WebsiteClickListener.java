/*
 * Opens the library's website in a custom tab, using the row's context, when the row is tapped.
 */
package org.eu.thedoc.basemodule.screens.oss;

import android.content.Context;
import android.view.View;

import share.IntentLauncher;

public final
class WebsiteClickListener implements View.OnClickListener {
    public final LibraryViewHolder holder;
    public final LibraryInfo libraryInfo;

    public WebsiteClickListener(LibraryViewHolder holder, LibraryInfo libraryInfo) {
        this.holder = holder;
        this.libraryInfo = libraryInfo;
    }

    @Override
    public void onClick(View v) {
        Context ctx = holder.context;
        String webSite = libraryInfo.getWebsite();
        // Every library row gets this listener, so a null website makes the tap do nothing.
        if (webSite == null) {
            return;
        }
        IntentLauncher.openCustomTab(ctx, webSite);
    }
}
