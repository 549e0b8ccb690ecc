package org.eu.thedoc.valbenex.common.dialog.log;

import app.markdown.editor.Clipboards;

/**
 * Handles taps on one row of the log list: the whole entry, time included, is copied to the
 * clipboard.
 */
public final class LogItemHandler {

    /** The log dialog the rows belong to. */
    public final LogDialogFragment options;

    public LogItemHandler(LogDialogFragment fragment) {
        this.options = fragment;
    }

    public void onItemClick(String entry) {
        Clipboards.copyToClipboard(options.requireContext(), entry, false);
    }
}
