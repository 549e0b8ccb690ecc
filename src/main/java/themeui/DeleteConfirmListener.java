package themeui;

import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.markdown.models.MarkdownStyle;
import org.eu.thedoc.valbenex.common.dialog.ConfirmationDialogFragment;
import org.eu.thedoc.valbenex.databases.AppMetaDatabase;
import org.eu.thedoc.valbenex.screens.settings.markdowntheme.MarkdownThemeFragment;

import tasks.ActionTask;

/**
 * Listener for confirming deletion of markdown themes.
 * <p>
 * This class implements the {@link ConfirmationDialogFragment.ConfirmationListener} interface
 * to handle the confirmation of theme deletion. It performs the following actions:
 * 1. Calls applyTheme on the fragment if the theme is the currently selected one
 * 2. Runs the deletion task for the theme on the registry's executor
 *
 * @see ConfirmationDialogFragment.ConfirmationListener
 * @see MarkdownStyle
 */
public final class DeleteConfirmListener implements ConfirmationDialogFragment.ConfirmationListener {

    /**
     * Reference to the markdown theme fragment that owns this listener.
     * <p>
     * Used for accessing fragment state and its composition.
     */
    public final MarkdownThemeFragment fragment;

    /**
     * The markdown theme model to be deleted.
     */
    public final MarkdownStyle theme;

    /**
     * Creates a new confirmation listener.
     *
     * @param fragment The parent fragment
     * @param theme    The markdown style model to be deleted
     * @see DeleteConfirmListener#onConfirmed(int)
     */
    public DeleteConfirmListener(MarkdownThemeFragment fragment, MarkdownStyle theme) {
        this.fragment = fragment;
        this.theme = theme;
    }

    /**
     * Handles confirmation of theme deletion.
     *
     * @param which the dialog's action identifier
     */
    @Override
    public void onConfirmed(int which) {
        // The dialog's action identifier is not used, so any confirmation queues the deletion. A
        // null theme name throws here.
        String name = theme.getName();
        // If the theme being deleted is the selected one, applyTheme runs with it before the
        // deletion is queued.
        if (name.equals(fragment.mSelectedTheme)) {
            fragment.applyTheme(theme, "onDeleteClick");
        }

        ListenerRegistry registry = fragment.getComposition()
                .getNoteStorage()
                .widgetManager
                .clearPresenter;
        AppMetaDatabase database = fragment.getComposition().getNoteRepository().getMetaDatabase();
        // The task runs on the registry's executor, so this method returns before the theme is
        // removed. The registry is passed to the task along with the database.
        registry.executor.execute(new ActionTask(database, theme, registry, 2));
    }
}
