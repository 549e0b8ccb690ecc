/*
 * Presenter that holds the Android context and a Markdown renderer used by HTML conversion tasks.
 * It also keeps a registry of convert listeners, which receive a title or identifier together with
 * converted text.
 */
package app.notes;

import android.content.Context;

import markdown.render.MarkdownRenderer;
import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.basemodule.common.ListenerRegistry;

public final class HtmlConverterPresenter
        extends ListenerRegistry<HtmlConverterPresenter.ConvertListener> {

    public final Context context;
    public final MarkdownRenderer converter;

    public interface ConvertListener extends ListenerNotifier.Listener {
        void onConverted(String snapshot, String markdown);
    }

    public HtmlConverterPresenter(Context context) {
        this.context = context;
        converter = new MarkdownRenderer();
    }
}
