/*
 * Declares the main-menu callbacks that the main screen's listeners implement; the click and
 * refresh listeners shown call onOpenSettings, onAddNote and onRefresh on them.
 */
package app.notes.ui;

public abstract class MainMenuPresenter extends app.ui.base.BibTexScreenTarget<app.notes.ui.MainMenuPresenter.MainMenuView> {

    /**
     * Callbacks for main menu events.
     */
    public interface MainMenuView {

        void onAddNote();

        void onRefresh();

        void onOpenSettings();

        void onMenuItemSelected(android.view.MenuItem item);

        void onClose();

        void onRecycleBinClicked();
    }
}
