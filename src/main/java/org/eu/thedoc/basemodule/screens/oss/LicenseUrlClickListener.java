/*
 * Opens a license's URL in a custom tab, using the row's context, when the license name is tapped.
 */
package org.eu.thedoc.basemodule.screens.oss;

import android.content.Context;
import android.view.View;

import share.IntentLauncher;

public final
class LicenseUrlClickListener implements View.OnClickListener {
    public final LibraryViewHolder holder;
    public final LicenseText licenseText;

    public LicenseUrlClickListener(LibraryViewHolder holder, LicenseText licenseText) {
        this.holder = holder;
        this.licenseText = licenseText;
    }

    @Override
    public void onClick(View v) {
        Context ctx = holder.context;
        String licenseUrl = licenseText.url;
        // The adapter attaches this only for non-null URLs, but the check keeps a tap harmless
        // otherwise.
        if (licenseUrl == null) {
            return;
        }
        IntentLauncher.openCustomTab(ctx, licenseUrl);
    }
}
