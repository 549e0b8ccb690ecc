package app.notes;

import android.content.Context;

/**
 * The link loader slot of AppServices; nothing reads it yet.
 */
public final class LinkLoader {

    public LinkLoader(Context context) {
    }
}
