package app.callbacks;

import android.net.Uri;

import resolver.UriPathResolver;
import org.eu.thedoc.valbenex.screens.note.NoteFragment;

public final class NoteUriResolver implements UriPathResolver {

    public final NoteFragment fragment;
    public final String path;

    public NoteUriResolver(NoteFragment fragment, String path) {
        this.fragment = fragment;
        this.path = path;
    }

    @Override
    public String resolve(Uri uri) {
        return fragment.resolvePath(uri, path);
    }
}
