package app.testing;

import static org.eu.thedoc.valbenex.databases.AppDatabaseTest.offMainThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.joaomgcd.taskerpluginlibrary.TaskerPluginConstants;
import com.joaomgcd.taskerpluginlibrary.action.IntentServiceAction;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.core.AppDatabaseProvider;
import app.database.AppMetaDatabaseClient;
import app.viewholder.CardViewHolder;

import org.eu.thedoc.bibtex.screens.BibTexFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.NoteBottomSheetDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.RepoBottomSheetDialogFragment;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.SettingsActivity;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.note.NoteFragment;
import org.eu.thedoc.valbenex.screens.noteslist.NotesListFragment;
import org.eu.thedoc.valbenex.screens.noteslist.adapter.NoteViewHolder;
import org.eu.thedoc.valbenex.screens.repository.RepositoryFragment;
import org.eu.thedoc.valbenex.screens.splash.SplashActivity;
import org.eu.thedoc.valbenex.utils.scan.ScanNotesService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The start-up steps the tests share: the app as the launcher starts it, its notes and screens. */
public final class AppStart {

    private AppStart() {
    }

    /**
     * Work on worker threads posts its results to the main looper: idles it until done, up to
     * about 30 s, for a loaded machine.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Launcher -> SplashActivity -> the MainActivity it starts, once its repository is open. */
    public static MainActivity startMain() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        await(() -> main.repoModel != null);
        return main;
    }

    /** The settings, as the notes list's menu item Settings on the main screen starts them. */
    public static ActivityController<SettingsActivity> startSettings(MainActivity main) throws InterruptedException {
        await(() -> main.getSupportFragmentManager().findFragmentByTag("notes-list") instanceof NotesListFragment);
        clickMenu(main, R.id.menu_settings);
        Intent open = shadowOf(main).getNextStartedActivity();
        while (!SettingsActivity.class.getName().equals(open.getComponent().getClassName())) {
            open = shadowOf(main).getNextStartedActivity();
        }
        return Robolectric.buildActivity(SettingsActivity.class, open).setup();
    }

    /** The settings group whose entry on the settings' first screen has the key, as a tap opens it. */
    public static <T> T openSettings(AppCompatActivity settings, int key, String tag, Class<T> type) {
        ShadowLooper.idleMainLooper();
        FragmentManager fm = settings.getSupportFragmentManager();
        PreferenceFragmentCompat root = (PreferenceFragmentCompat) fm.findFragmentByTag("settings-fragment");
        root.findPreference(settings.getString(key)).performClick();
        ShadowLooper.idleMainLooper();
        return type.cast(fm.findFragmentByTag(tag));
    }

    /** A list setting's dialog, as a tap on its row opens it, closed by a tap on the entry at the index. */
    public static void choose(PreferenceFragmentCompat screen, String key, int index) {
        AlertDialog dialog = preferenceDialog(screen, key);
        dialog.getListView().performItemClick(null, index, index);
        ShadowLooper.idleMainLooper();
    }

    /** A text setting's dialog, as a tap on its row opens it, with the text typed and OK pressed; its field. */
    public static EditText type(PreferenceFragmentCompat screen, String key, String text) {
        AlertDialog dialog = preferenceDialog(screen, key);
        EditText field = dialog.findViewById(android.R.id.edit);
        field.setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return field;
    }

    private static AlertDialog preferenceDialog(PreferenceFragmentCompat screen, String key) {
        screen.findPreference(key).performClick();
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ((DialogFragment) screen.getParentFragmentManager()
                .findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG")).getDialog();
    }

    /** The fragment under the tag, once it is there as the type. */
    public static <T> T fragment(FragmentManager fm, String tag, Class<T> type) throws InterruptedException {
        await(() -> type.isInstance(fm.findFragmentByTag(tag)));
        return type.cast(fm.findFragmentByTag(tag));
    }

    /** Taps the view, then the entry of the popup menu it opens. */
    public static void popupItem(View view, int item) {
        view.performClick();
        ShadowLooper.idleMainLooper();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == item) {
                menu.performItemClick(null, i, i);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** The screen a tap on the drawer's action entry opens. */
    public static <T> T openScreen(MainActivity main, int item, String tag, Class<T> type) throws InterruptedException {
        main.mainViews.leftNavView.getMenu().performIdentifierAction(item, 0);
        return fragment(main.getSupportFragmentManager(), tag, type);
    }

    /** The holder of the list's row at the position, laid out as the screen shows it. */
    public static RecyclerView.ViewHolder shownRow(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows.findViewHolderForAdapterPosition(position);
    }

    /** Drawer -> repositories -> the menu button of the open repository's row: its sheet. */
    public static RepoBottomSheetDialogFragment openRepoSheet(MainActivity main) throws InterruptedException {
        RepositoryFragment repositories = openScreen(main, R.id.nav_menu_repository, "repository-fragment", RepositoryFragment.class);
        List<String> titles = new ArrayList<>();
        await(() -> {
            titles.clear();
            for (Object repo : repositories.screen.adapter.snapshot().getItems()) titles.add(((RepositoryModel) repo).getTitle());
            return titles.contains(main.repoModel.getTitle());
        });
        tap(((CardViewHolder) shownRow(repositories.screen.recyclerView, titles.indexOf(main.repoModel.getTitle()))).menuButton);
        return fragment(repositories.getChildFragmentManager(), "repo-bottom-sheet-dialog", RepoBottomSheetDialogFragment.class);
    }

    /** The notes list's card of the note file: a tap on its menu button opens the note's sheet. */
    public static NoteBottomSheetDialogFragment openNoteSheet(MainActivity main, String name) throws InterruptedException {
        NotesListFragment list = fragment(main.getSupportFragmentManager(), "notes-list", NotesListFragment.class);
        List<String> names = new ArrayList<>();
        await(() -> {
            names.clear();
            if (list.notesListView == null) return false;
            for (Note note : list.notesListView.adapter.snapshot().getItems()) names.add(note.origFilename);
            return names.contains(name);
        });
        tap(((NoteViewHolder) shownRow(list.notesListView.recyclerView, names.indexOf(name))).menuButton);
        return fragment(list.getChildFragmentManager(), "note-bottom-sheet-dialog", NoteBottomSheetDialogFragment.class);
    }

    /** A tap on the view, which the screen shows. */
    public static void tap(View view) {
        assertEquals(View.VISIBLE, view.getVisibility());
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The BibTeX screen as the drawer opens it, over a .bib file with the text as the repository's. */
    public static BibTexFragment openBibTex(MainActivity main, String bib) throws Exception {
        File file = new File(main.getCacheDir(), "refs.bib");
        Files.write(file.toPath(), bib.getBytes(StandardCharsets.UTF_8));
        main.repoModel.setBibTex(Uri.fromFile(file).toString());
        main.repoModel.setBibTexFormat("bib");
        return openScreen(main, R.id.nav_menu_bibtex, "bib-tex-fragment", BibTexFragment.class);
    }

    /** A file in the open repository's folder and its row: "memo.md", titled "Memo". */
    public static Note addNote(MainActivity main, String name, String text) throws Exception {
        File folder = new File(Uri.parse(main.repoModel.getUri()).getPath());
        folder.mkdirs();
        File file = new File(folder, name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        Note note = new Note();
        note.uri = Uri.fromFile(file).toString();
        note.origFilename = name;
        note.relativeFilename = name;
        note.title = Character.toUpperCase(name.charAt(0)) + name.substring(1, name.length() - 3);
        String repo = main.repoModel.getTitle();
        Thread insert = new Thread(() -> note.id = AppDatabaseProvider.getDatabase(main, repo).noteDao().insertNote(note));
        insert.start();
        insert.join();
        // The row was written past the app: a shown notes list loads again (Room's paging source
        // misses a write made while it starts watching its table).
        if (main.getSupportFragmentManager().findFragmentByTag("notes-list") instanceof NotesListFragment list && list.notesListView != null) {
            list.notesListView.adapter.refresh();
        }
        return note;
    }

    /** The note screen as the navigator opens it, once its note is loaded. */
    public static NoteFragment openNote(MainActivity main, long id, boolean edit) throws InterruptedException {
        main.getComponent().getNavigator().openNote(id, edit);
        NoteFragment screen = fragment(main.getSupportFragmentManager(), "note-fragment-" + id, NoteFragment.class);
        await(() -> screen.note != null);
        return screen;
    }

    /** A repository over the folder {@code dir} of the app's files, as the repository list keeps it. */
    public static File addRepo(String title, String dir) throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        File folder = new File(app.getFilesDir(), dir);
        folder.mkdirs();
        offMainThread(() -> {
            RepositoryModel model = new RepositoryModel();
            model.setTitle(title);
            model.setUri(Uri.fromFile(folder).toString());
            model.setEncryptionMethod("NONE");
            AppMetaDatabaseClient.getInstance(app).database.getRepoDao().insert(model);
        });
        return folder;
    }

    /** A rescan of the repository as the screens start it, through to the service's stop. */
    public static void scan(String repo) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ScanNotesService.startScan(app, repo);
        // the scan's start is the last service started (the app's start may have started others)
        Intent start = null;
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) start = next;
        scan(start);
    }

    /** The scan the start intent asks for, as the system runs a started scan, through to the service's stop. */
    public static void scan(Intent start) throws InterruptedException {
        ScanNotesService service = Robolectric.buildService(ScanNotesService.class, start).create().get();
        service.onStartCommand(start, 0, 1);
        await(() -> shadowOf(service).isStoppedBySelf());
        service.onDestroy();
    }

    /** Tasker fires the setting a config screen returned; the variables of its one completion. */
    public static Bundle fireTasker(Bundle setting) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> completions = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                completions.add(intent);
            }
        }, new IntentFilter("test.tasker.COMPLETION"), Context.RECEIVER_EXPORTED);
        Intent fire = new Intent(TaskerPluginConstants.ACTION_FIRE_SETTING)
                .setClass(app, IntentServiceAction.class)
                .putExtra(TaskerPluginConstants.EXTRA_BUNDLE, setting)
                .putExtra("net.dinglisch.android.tasker.extras.COMPLETION_INTENT",
                        new Intent("test.tasker.COMPLETION").setPackage(app.getPackageName()).toUri(Intent.URI_INTENT_SCHEME));
        IntentServiceAction service = Robolectric.buildService(IntentServiceAction.class, fire).create().get();
        service.onStartCommand(fire, 0, 1);
        await(() -> !completions.isEmpty());
        assertEquals(1, completions.size());
        return completions.get(0).getBundleExtra("net.dinglisch.android.tasker.extras.VARIABLES");
    }

    /**
     * A tap on the item of the activity's toolbar menu, as the open screens have built it; the
     * item must be shown there. Returns the item.
     */
    public static MenuItem clickMenu(Activity activity, int id) {
        // the toolbar builds its menu again on the next frame after a screen asks for it
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        MenuItem item = menu.findItem(id);
        assertTrue(item != null && item.isVisible());
        menu.performIdentifierAction(id, 0);
        ShadowLooper.idleMainLooper();
        return item;
    }

    /** The titles of the items of the activity's toolbar menu, as the open screens have built it. */
    public static List<String> menuTitles(Activity activity, int... ids) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        List<String> titles = new ArrayList<>();
        for (int id : ids) titles.add(String.valueOf(menu.findItem(id).getTitle()));
        return titles;
    }

    /** A tap on the entry with the title in the popup menu shown last (a toolbar item's drop-down). */
    public static void clickPopup(String title) {
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int position = 0;
        while (!title.contentEquals(((MenuItem) list.getAdapter().getItem(position)).getTitle())) position++;
        list.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }
}
