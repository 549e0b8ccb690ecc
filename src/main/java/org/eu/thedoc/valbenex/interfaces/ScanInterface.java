/*
 * Declares the contract a scan plugin implements: a name plus a listener whose callbacks handle
 * scanned text, remove given URIs for an id, and transform text.
 */
package org.eu.thedoc.valbenex.interfaces;

import android.content.Context;

import java.util.List;

public abstract class ScanInterface {

    public abstract Listener getListener();
    public abstract String getName();

    public interface Listener {
        boolean onScanText(Context context, String text, String absPath, String relPath, String content);

        void onDeleteUris(Context context, String id, List<String> uris);

        String onProcessText(Context context, String text);
    }
}
