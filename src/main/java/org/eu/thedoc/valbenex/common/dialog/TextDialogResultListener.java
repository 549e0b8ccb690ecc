/*
 * Routes text actions from a text dialog: "copy_content" copies the text to the clipboard, and
 * "network" passes it to the fragment's network action listener.
 */
package org.eu.thedoc.valbenex.common.dialog;

import app.markdown.plugins.TextActionListener;
import app.markdown.editor.Clipboards;

public final class TextDialogResultListener implements TextActionListener {
    public final TextDialogFragment fragment;

    @Override // app.markdown.plugins.TextActionListener
    public final void onTextAction(String text, String action) {
        // Any other action string is ignored silently; matching is exact and case-sensitive.
        if (!action.equals("copy_content")) {
            if (!action.equals("network")) {
                return;
            }
            this.fragment.listener.onNetworkAction(text);
            return;
        }
        // requireContext throws if the fragment is not attached when a copy is requested.
        Clipboards.copyToClipboard(this.fragment.requireContext(), text, false);
    }

    public TextDialogResultListener(TextDialogFragment textDialogFragment) {
        this.fragment = textDialogFragment;
    }
}
