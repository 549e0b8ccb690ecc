/*
 * Declares the abstract markdown theme list screen and the three events it reports to its
 * listener: a new-theme request, an edit, and a save.
 */
package org.eu.thedoc.valbenex.screens.settings.markdowntheme;

import androidx.annotation.NonNull;

import app.ui.base.BibTexScreenTarget;

import org.eu.thedoc.markdown.models.MarkdownStyle;

public abstract class MarkdownThemeViewMvc extends BibTexScreenTarget<MarkdownThemeViewMvc.Listener> {

    public interface Listener {

        void onNewThemeRequested();

        void onThemeEdit(@NonNull MarkdownStyle themeModel);

        void saveTheme(@NonNull MarkdownStyle theme);
    }
}
