/*
 * Pairs a Context with StyleDownloadListener listeners for citation style downloads. Its static
 * downloadLocks map is shared with StyleDownloader, which uses one fixed key so only one download
 * runs at a time.
 */
package org.eu.thedoc.bibtex.utils;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

public final class BibTexStyleDownloadPresenter extends ListenerNotifier<BibTexStyleDownloadPresenter.StyleDownloadListener> {
    public static final ConcurrentHashMap<String, Lock> downloadLocks = new ConcurrentHashMap<>();
    public final Context context;

    public BibTexStyleDownloadPresenter(Context context) {
        this.context = context;
    }

    public interface StyleDownloadListener extends ListenerNotifier.Listener {
        void onDownloadFinished(boolean complete);
    }
}
