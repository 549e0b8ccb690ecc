package app.notes;

import android.content.Context;

import androidx.annotation.NonNull;

import app.markdown.spans.MarkdownRenderer;

import org.eu.thedoc.valbenex.common.preferences.AppPreferences;

/**
 * The renderer the screens use: reads the preferences and starts from the active markdown style.
 */
public class MarkdownRepository extends MarkdownRenderer {
    public final AppPreferences preferences;
    public boolean yamlVariablesEnabled;
    public boolean hideDateInLinks;

    public MarkdownRepository(@NonNull Context context, @NonNull AppPreferences preferences) {
        super(context);
        this.preferences = preferences;
        this.model = preferences.getMarkdownTheme();
    }

    @NonNull
    @Override
    public LinkResolver createResolver() {
        return new LinkResolver();
    }
}
