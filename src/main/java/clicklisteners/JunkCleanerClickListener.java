/*
 * Dispatches a click to one of three behaviours chosen by action. Action 0 pins a launcher
 * shortcut that opens JunkCleanerActivity in a fresh task. Action 1 tells every registered
 * markdown-theme listener that a new theme was requested. Any other value validates the BibTeX
 * path-substitution form; if the path is filled in, it hands both fields to the dialog's listener
 * and then closes the dialog. target is cast to the class each branch expects.
 */
package clicklisteners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.Collections;
import java.util.Iterator;

import org.eu.thedoc.bibtex.screens.dialogs.BibTexSubstitutionDialogFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.settings.markdowntheme.MarkdownThemeScreen;
import org.eu.thedoc.valbenex.screens.settings.markdowntheme.MarkdownThemeViewMvc;
import org.eu.thedoc.valbenex.widgets.intents.JunkCleanerActivity;
import org.eu.thedoc.valbenex.widgets.launcher.shortcuts.WidgetShortcutFragment;
import app.markdown.editor.AndroidUtils;
import app.markdown.editor.EditorTextUtils;

public final class JunkCleanerClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public JunkCleanerClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                WidgetShortcutFragment widgetShortcutFragment = (WidgetShortcutFragment) target;
                Context context = widgetShortcutFragment.requireContext();
                Intent intent = new Intent();
                intent.setClass(context, JunkCleanerActivity.class);
                // NEW_TASK together with CLEAR_TASK makes the shortcut start the cleaner as the
                // only activity in its task, dropping whatever that task held before.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                String label = widgetShortcutFragment.getString(R.string.launcher_shortcut_junk_remover);
                AndroidUtils.createPinnedShortcut(widgetShortcutFragment.requireContext(), intent, label, label, R.mipmap.ic_cache_cleaner);
                return;
            case 1:
                MarkdownThemeScreen markdownThemeScreen = (MarkdownThemeScreen) target;
                // The read-only wrapper is a view over listeners, not a copy, so listeners must
                // not add or remove themselves while this loop runs; each one gets the callback in
                // the set's iteration order.
                Iterator iterator = Collections.unmodifiableSet(markdownThemeScreen.listeners).iterator();
                while (iterator.hasNext()) {
                    ((MarkdownThemeViewMvc.Listener) iterator.next()).onNewThemeRequested();
                }
                return;
            default:
                BibTexSubstitutionDialogFragment bibTexSubstitutionDialogFragment = (BibTexSubstitutionDialogFragment) target;
                // Only the path is checked; a blank folder field is passed on unchanged.
                if (EditorTextUtils.isBlank(bibTexSubstitutionDialogFragment.pathField.getText().toString())) {
                    // Marks the path field and returns early, leaving the dialog open so the user
                    // can correct it.
                    bibTexSubstitutionDialogFragment.pathField.setError(bibTexSubstitutionDialogFragment.getString(R.string.dialog_path_substitution_path_error));
                    return;
                }
                // Arguments go path first, folder second.
                bibTexSubstitutionDialogFragment.listener.onSubstitutionChosen(bibTexSubstitutionDialogFragment.pathField.getText().toString(),
                        bibTexSubstitutionDialogFragment.folderField.getText().toString());
                // Dismissal comes only after the listener has the values, so a failed check above
                // never closes the dialog.
                bibTexSubstitutionDialogFragment.dismiss();
                return;
        }
    }
}
