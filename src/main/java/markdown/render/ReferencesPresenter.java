/*
 * Keeps a mutable list of Emoji items and declares the callback through which ListenerNotifier
 * listeners receive a loaded list of them.
 */
package markdown.render;

import java.util.ArrayList;
import java.util.List;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

import emoji.Emoji;

public final class ReferencesPresenter extends ListenerNotifier<ReferencesPresenter.Callback> {

	public final ArrayList<Emoji> items = new ArrayList<>();

    public interface Callback extends ListenerNotifier.Listener {
        void onItemsLoaded(List<Emoji> items);
    }
}
