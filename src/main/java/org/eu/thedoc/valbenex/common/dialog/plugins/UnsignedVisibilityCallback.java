/*
 * Keeps the unsigned heading in step with its list. On each reported change, it shows the heading
 * while the unsigned adapter holds at least one item and hides it at zero.
 */
package org.eu.thedoc.valbenex.common.dialog.plugins;

import android.view.View;

import androidx.recyclerview.widget.ListAdapter;

import app.ui.support.ForwardingAdapterObserver;

public final class UnsignedVisibilityCallback implements ForwardingAdapterObserver.Callback {
    public final PluginsDialogFragment fragment;

    public UnsignedVisibilityCallback(PluginsDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged() {
        PluginsDialogFragment fragment = this.fragment;
        ListAdapter adapter = fragment.unsignedAdapter;
        // unsignedAdapter is null until onCreateDialog assigns it, so a change reported before then is
        // ignored.
        if (adapter != null) {
            // For example, three loaded plugins give VISIBLE, while an empty list gives GONE.
            int visibility = adapter.getItemCount() != 0 ? View.VISIBLE : View.GONE;
            fragment.unsignedTextView.setVisibility(visibility);
        }
    }
}
