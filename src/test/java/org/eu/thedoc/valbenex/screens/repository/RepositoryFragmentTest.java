/*
 * Exercises the repository screen reached from the drawer or the notes-list menu, with the shared
 * AppStart helpers that start the main activity, open screens, click menus and wait. The tests
 * create and delete a local repository through its dialogs, and sort and unhide repositories
 * inserted straight into the metadata database. They also switch the open repository and replay
 * the scans it starts, check that a repository change unbinds the old sort LiveData, check that a
 * tap moves the highlight color, and import an HTML export into folders. The database outlives
 * single tests, so counts are taken relative to a starting value or filtered to known titles.
 */
package org.eu.thedoc.valbenex.screens.repository;

import static org.eu.thedoc.valbenex.databases.AppDatabaseTest.offMainThread;
import static app.testing.AppStart.addRepo;
import static app.testing.AppStart.await;
import static app.testing.AppStart.clickMenu;
import static app.testing.AppStart.clickPopup;
import static app.testing.AppStart.fragment;
import static app.testing.AppStart.openScreen;
import static app.testing.AppStart.scan;
import static app.testing.AppStart.shownRow;
import static app.testing.AppStart.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.database.AppMetaDatabaseClient;
import app.viewholder.CardViewHolder;

import org.eu.thedoc.basemodule.screens.dialogs.EditorDialogFragment;
import org.eu.thedoc.valbenex.R;
import java.nio.file.Files;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.noteslist.NotesListFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RepositoryFragmentTest {

    @Test
    public void theDrawerListsTheRepositoriesAndALongPressOnTheButtonCreatesALocalOne() throws Exception {
        MainActivity main = startMain();

        RepositoryFragment fragment = openScreen(main, R.id.nav_menu_repository, "repository-fragment", RepositoryFragment.class);
        // Only a lower bound is possible here; before then records the real starting count that
        // the later checks compare against.
        await(() -> fragment.screen.adapter.getItemCount() >= 1); // the "App Folder" (and earlier tests' repositories)
        int before = fragment.screen.adapter.getItemCount();

        // A long press on the floating button, not a tap, opens the name dialog; idling the looper
        // lets the dialog fragment attach before it is looked up.
        fragment.screen.rootView.findViewById(R.id.fragment_generic_fab).performLongClick();
        ShadowLooper.idleMainLooper();
        EditorDialogFragment editor = (EditorDialogFragment) fragment.getChildFragmentManager().findFragmentByTag("editor-dialog-fragment");
        AlertDialog dialog = (AlertDialog) editor.getDialog();
        editor.editText.setText("Work");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        await(() -> fragment.screen.adapter.getItemCount() == before + 1);
        // The new repository's folder is created under files/.repos, named with the typed title.
        assertTrue(new File(main.getFilesDir(), ".repos/Work").isDirectory());

        // its sheet's delete row asks first (in the sheet's own manager); yes removes it again
        Object work = fragment.screen.adapter.snapshot().getItems().stream()
                .filter(r -> "Work".equals(((org.eu.thedoc.valbenex.databases.models.RepositoryModel) r).getTitle())).findFirst().get();
        ((RepositoryAdapter.Listener) fragment.screen.adapter.extra).onItemLongClick((org.eu.thedoc.valbenex.databases.models.RepositoryModel) work);
        ShadowLooper.idleMainLooper();
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("repo-bottom-sheet-dialog");
        sheet.getDialog().findViewById(R.id.tv_delete).performClick();
        ShadowLooper.idleMainLooper();
        // The confirm dialog lives in the sheet's child fragment manager, not the fragment's, so
        // the lookup goes through sheet.
        AlertDialog confirm = (AlertDialog) ((androidx.fragment.app.DialogFragment) sheet.getChildFragmentManager().findFragmentByTag("confirm-dialog")).getDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The count falling back to before shows that exactly the one added repository was
        // removed.
        await(() -> fragment.screen.adapter.getItemCount() == before);
    }

    /**
     * Titles the sort test inserts; only Zulu is inserted as hidden.
     */
    private static final List<String> ADDED = List.of("Alfa", "Beta", "Zulu");

    /** The listed repositories among those the test adds, in the list's order. */
    private static List<String> titles(RepositoryFragment fragment) {
        // Filtering to ADDED keeps rows left by other tests out of the order comparison; for
        // example, an App Folder row between Alfa and Beta would otherwise break the equality.
        return fragment.screen.adapter.snapshot().getItems().stream()
                .map(r -> ((RepositoryModel) r).getTitle()).filter(ADDED::contains).toList();
    }

    @Test
    public void theNotesListMenuOpensTheRepositoriesWhoseMenuSortsThemAndShowsTheHiddenOnes() throws Throwable {
        MainActivity main = startMain();
        // Each model gets a file URI under the app's files folder and no encryption; Zulu alone is
        // hidden, so it stays off the list until show-hidden is turned on.
        offMainThread(() -> {
            for (String title : ADDED) {
                RepositoryModel model = new RepositoryModel();
                model.setTitle(title);
                model.setLabel(title);
                model.setUri(Uri.fromFile(new File(main.getFilesDir(), title)).toString());
                model.setEncryptionMethod("NONE");
                model.setHidden(title.equals("Zulu"));
                AppMetaDatabaseClient.getInstance(main).database.getRepoDao().insert(model);
            }
        });
        clickMenu(main, R.id.menu_repository);
        RepositoryFragment fragment = fragment(main.getSupportFragmentManager(), "repository-fragment", RepositoryFragment.class);
        // The default order lists Alfa before Beta, and hidden Zulu is absent.
        await(() -> titles(fragment).equals(List.of("Alfa", "Beta")));

        clickMenu(main, R.id.menu_repo_sort);
        clickPopup(main.getString(R.string.action_sort_desc));
        // Choosing descending sort puts Beta first; Zulu is still hidden.
        await(() -> titles(fragment).equals(List.of("Beta", "Alfa")));

        clickMenu(main, R.id.menu_repo_show_hidden);
        // Show-hidden adds Zulu, which heads the descending order.
        await(() -> titles(fragment).equals(List.of("Zulu", "Beta", "Alfa")));
    }

    @Test
    public void aTapOnAnotherRepositoryOpensItsNotes() throws Throwable {
        // The repository and its two markdown notes exist before the app starts.
        File folder = addRepo("Journal", "journal");
        Files.writeString(new File(folder, "monday.md").toPath(), "# Monday\n");
        Files.writeString(new File(folder, "tuesday.md").toPath(), "# Tuesday\n");
        MainActivity main = startMain();
        RepositoryFragment fragment = openScreen(main, R.id.nav_menu_repository, "repository-fragment", RepositoryFragment.class);
        await(() -> fragment.screen.adapter.snapshot().getItems().stream().anyMatch(r -> "Journal".equals(((RepositoryModel) r).getTitle())));
        // The Journal row's position is its index in the adapter snapshot, because rows from other
        // tests may come before it.
        int journal = fragment.screen.adapter.snapshot().getItems().indexOf(fragment.screen.adapter.snapshot().getItems().stream()
                .filter(r -> "Journal".equals(((RepositoryModel) r).getTitle())).findFirst().get());
        RecyclerView rows = fragment.screen.recyclerView;
        // Measuring and laying out at a fixed 1080 by 1920 creates the view holders that
        // findViewHolderForAdapterPosition needs.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        ((app.viewholder.CardViewHolder) rows.findViewHolderForAdapterPosition(journal)).cardView.performClick();

        // it becomes the open repository and its list opens; the scans the app started then run in turn,
        // the start-up one of the App Folder, then the Journal's, which fills the list
        await(() -> "Journal".equals(main.repoModel.getTitle()) && list(main) != null && list(main).notesListView != null
                && list(main).notesListView.repo != null && "Journal".equals(list(main).notesListView.repo.getTitle()));
        // Started services are drained in a loop and only intents carrying EXTRAS_REPOSITORY are
        // kept; the await repeats until two scan intents have been collected.
        List<Intent> scans = new ArrayList<>();
        await(() -> {
            for (Intent start; (start = shadowOf(main.getApplication()).getNextStartedService()) != null; ) {
                if (start.hasExtra("EXTRAS_REPOSITORY")) scans.add(start);
            }
            return scans.size() == 2;
        });
        // The started services are only recorded, so scan runs each intent in the order it was
        // started.
        for (Intent start : scans) scan(start);
        // The sorted names include recycle-bin, the bin folder inside the repository, next to the
        // two notes.
        await(() -> list(main).notesListView.adapter.snapshot().getItems().stream()
                .map(n -> ((Note) n).origFilename).sorted().toList().equals(List.of("monday.md", "recycle-bin", "tuesday.md")));
    }

    @Test
    public void aChangeOfTheOpenRepositoryRebindsTheListAndDropsTheOldOne() throws Throwable {
        MainActivity main = startMain();
        RepositoryFragment fragment = openScreen(main, R.id.nav_menu_repository, "repository-fragment", RepositoryFragment.class);
        await(() -> fragment.screen.adapter.getItemCount() >= 1);
        // Keeps the LiveData the sort controller observed before the change, so the test can check
        // afterwards that it was released.
        androidx.lifecycle.LiveData<?> old = fragment.getComposition().getControllers().sortControllers.notesSortController.notebooks;

        main.onNoteClicked(main.repoModel); // the open repository's settings saved from its sheet
        ShadowLooper.idleMainLooper();
        assertFalse(old.hasObservers()); // else each sort change re-queries and delivers it again
        // After the rebind the list is filled again, from the new query.
        await(() -> fragment.screen.adapter.getItemCount() >= 1);
    }

    @Test
    public void aTapMovesTheHighlightOffTheOpenRepository() throws Throwable {
        // Clearing the cached client makes the next getInstance call build a new one.
        AppMetaDatabaseClient.instance = null; // the "App Folder" alone, then the Ledger: ids that are not positions
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        offMainThread(() -> {
            RepositoryModel model = new RepositoryModel();
            model.setTitle("Ledger");
            model.setLabel("Ledger");
            model.setUri(Uri.fromFile(new File(app.getFilesDir(), "ledger")).toString());
            AppMetaDatabaseClient.getInstance(app).database.getRepoDao().insert(model);
        });
        MainActivity main = startMain();
        RepositoryFragment fragment = openScreen(main, R.id.nav_menu_repository, "repository-fragment", RepositoryFragment.class);
        // Exactly two rows, in this order: App Folder at position 0 and Ledger at position 1.
        await(() -> titles(fragment.screen.adapter).equals(List.of("App Folder", "Ledger")));
        RecyclerView rows = fragment.screen.recyclerView;
        ((CardViewHolder) shownRow(rows, 1)).cardView.performClick();

        // After the tap on row 1, row 0 (App Folder, open until now) goes back to the default text
        // color and row 1 takes the accent color.
        assertEquals(fragment.screen.adapter.defaultTextColor, ((CardViewHolder) shownRow(rows, 0)).textView.getCurrentTextColor());
        assertEquals(fragment.screen.adapter.accentColor, ((CardViewHolder) shownRow(rows, 1)).textView.getCurrentTextColor());
    }

    /**
     * Unlike the filtered overload, this returns every title, for the test that starts from a
     * fresh client.
     */
    private static List<String> titles(RepositoryAdapter adapter) {
        return adapter.snapshot().getItems().stream().map(r -> ((RepositoryModel) r).getTitle()).toList();
    }

    /** The import: each group of notes goes under the heading right before it; the drawer opens again after it. */
    @Test
    public void theImportFilesEachGroupUnderItsOwnHeading() throws Exception {
        MainActivity main = startMain();
        RepositoryFragment fragment = openScreen(main, R.id.nav_menu_repository, "repository-fragment", RepositoryFragment.class);
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        File root = new File(context.getCacheDir(), "import-repo");
        File export = new File(context.getCacheDir(), "export.html");
        // Two headings: Empty holds only a paragraph and no note group, and Work holds one group
        // whose title div is Plan; so the import count expected below is 1.
        Files.writeString(export.toPath(), "<h2>Empty</h2><p>none</p>"
                + "<h2>Work</h2><div><div>Plan</div><div><p>text</p></div></div>");
        root.mkdirs();
        RepositoryModel repo = new RepositoryModel();
        repo.setTitle("imported");
        repo.setUri(Uri.fromFile(root).toString());

        // The callback is called directly with the target repository and the export's URI.
        fragment.onRepoLocationSelected(repo, Uri.fromFile(export));
        // The toast text carries the imported count, here 1 for the single Plan note.
        await(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
                .equals(main.getString(R.string.importer_success_notes_imported, 1)));
        // The heading becomes a folder and the group's first div becomes the file name, giving
        // Work/Plan.md.
        assertTrue(new File(root, "Work/Plan.md").isFile());
        // Once the import ends, the progress bar is hidden and the start drawer is unlocked again.
        assertEquals(View.GONE, main.mainViews.progressBar.getVisibility());
        assertEquals(androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_UNLOCKED,
                main.mainViews.drawerLayout.getDrawerLockMode(androidx.core.view.GravityCompat.START));
    }

    /**
     * Looks the notes list up by its tag; the result is null until the list has been shown.
     */
    private static NotesListFragment list(MainActivity main) {
        return (NotesListFragment) main.getSupportFragmentManager().findFragmentByTag("notes-list");
    }
}
