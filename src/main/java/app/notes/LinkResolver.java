package app.notes;

import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.annotation.NonNull;

import io.noties.markwon.LinkResolverDef;

/**
 * Movement method of the rendered note that also resolves the links Markwon renders: a click
 * opens the link's target.
 */
public class LinkResolver extends LinkMovementMethod implements io.noties.markwon.LinkResolver {
    @Override
    public void resolve(@NonNull View view, @NonNull String link) {
        new LinkResolverDef().resolve(view, link);
    }
}
