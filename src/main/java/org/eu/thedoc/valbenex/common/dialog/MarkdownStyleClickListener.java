/*
 * Dialog click handler bound to one style: whatever fires it, the fragment's listener receives the
 * style captured at construction.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.content.DialogInterface;

import org.eu.thedoc.markdown.models.MarkdownStyle;

public final class MarkdownStyleClickListener implements DialogInterface.OnClickListener {
    public final MarkdownStyleDialogFragment fragment;
    public final MarkdownStyle style;

    public MarkdownStyleClickListener(MarkdownStyleDialogFragment markdownStyleDialogFragment, MarkdownStyle markdownStyle) {
        this.fragment = markdownStyleDialogFragment;
        this.style = markdownStyle;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The clicked index is ignored, so each list entry needs its own instance carrying its own
        // style.
        this.fragment.listener.onThemeSelected(this.style);
    }
}
