package callbacks;

import android.net.Uri;

import naming.DisplayNameResolver;

import org.eu.thedoc.valbenex.widgets.intents.ShareAndAddNoteActivity;

/**
 * Names each shared file the way the share screen names a single attachment (prefix, expanded
 * suffix and the source extension).
 */
public final class ImportCallback implements DisplayNameResolver {
    public final ShareAndAddNoteActivity activity;

    public ImportCallback(ShareAndAddNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final String resolve(Uri uri) {
        return activity.buildMediaLink(uri);
    }
}
