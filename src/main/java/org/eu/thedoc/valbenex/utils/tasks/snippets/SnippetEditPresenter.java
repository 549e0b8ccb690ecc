/*
 * Listener registry for snippet editing; LoadSnippetTask calls onSnippetLoaded with the DAO lookup
 * result, while onSnippetsLoaded takes a raw, untyped List.
 */
package org.eu.thedoc.valbenex.utils.tasks.snippets;

import java.util.List;

import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.valbenex.databases.models.StringPairModel;

public final class SnippetEditPresenter
        extends ListenerNotifier<SnippetEditPresenter.EditSnippetListener> {

    public interface EditSnippetListener extends ListenerNotifier.Listener {
        void onSnippetLoaded(StringPairModel snippet);

        void onSnippetsLoaded(List snippets);
    }

}
