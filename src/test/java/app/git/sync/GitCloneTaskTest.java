package app.git.sync;

import static app.testing.AppStart.await;
import static app.testing.AppStart.clickMenu;
import static app.testing.AppStart.fragment;
import static app.testing.AppStart.openScreen;
import static app.testing.AppStart.startMain;
import static app.testing.AppStart.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.viewholder.CardViewHolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.api.Git;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.RepoBottomSheetDialogFragment;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.repository.RepositoryFragment;
import org.eu.thedoc.valbenex.screens.settings.git.GitPrefsFragment;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import prefs.PreferenceStore;

/** The clone GitPrefsFragment starts, from a bare repository over file://, and a remote that is missing. */
@RunWith(RobolectricTestRunner.class)
public class GitCloneTaskTest {
    /**
     * Holds the bare remote, its working copy and every clone target.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    /** A bare remote over file:// whose one commit adds note.md. */
    private File remote() throws Exception {
        // The bare repository starts on master; a working clone commits note.md and pushes it, so
        // the remote ends with that one commit.
        File bare = tmp.newFolder("remote.git");
        Git.init().setBare(true).setDirectory(bare).setInitialBranch("master").call().close();
        File work = tmp.newFolder("work");
        // try-with-resources closes the working clone's Git handle after the push.
        try (Git git = Git.cloneRepository().setURI(bare.toURI().toString()).setDirectory(work).call()) {
            Files.write(new File(work, "note.md").toPath(), "hello\n".getBytes(StandardCharsets.UTF_8));
            git.add().addFilepattern(".").call();
            git.commit().setMessage("first").setAuthor("t", "t@t").setCommitter("t", "t@t").call();
            git.push().call();
        }
        return bare;
    }

    @Test
    public void clonesTheRemoteWithProgress() throws Exception {
        File bare = remote();
        // the repository's settings, as GitPrefsFragment keeps them
        PreferenceStore prefs = new PreferenceStore(context, "gitclone") { };
        // An anonymous subclass of the store named gitclone holds the remote's address, user and
        // password under the keys the task is given.
        prefs.putString("git-host", bare.toURI().toString());
        prefs.putString("git-user", "user");
        prefs.putString("git-pass", "secret");

        // Each callback is recorded as a string, so the kinds of events and their order can be
        // checked.
        GitSync gitSync = new GitSync();
        List<String> events = new ArrayList<>();
        gitSync.addListener(new GitSync.SyncCallback() {
            @Override public void onProgress(String message) { events.add("progress"); }
            @Override public void onError(String message) { events.add("error " + message); }
            @Override public void onSuccess(String tag) { events.add(tag); }
            @Override public void onMessage(String message) { events.add("message " + message); }
        });
        File local = new File(tmp.getRoot(), "local");
        // The clone runs on this thread into local; the last event must be the clone request tag,
        // at least one progress event must come before it, and note.md must hold the remote's
        // text.
        new GitCloneTask(gitSync, local.getAbsolutePath(), prefs, 0).run();
        ShadowLooper.idleMainLooper();
        assertEquals("request-code-clone", events.get(events.size() - 1));
        assertTrue(events.contains("progress"));
        assertEquals("hello\n", new String(Files.readAllBytes(new File(local, "note.md").toPath()), StandardCharsets.UTF_8));

        // With the events cleared and the host pointed at a folder that does not exist, the failed
        // clone must report exactly one event, a message, with no success tag.
        events.clear();
        prefs.putString("git-host", new File(tmp.getRoot(), "missing.git").toURI().toString());
        new GitCloneTask(gitSync, new File(tmp.getRoot(), "other").getAbsolutePath(), prefs, 0).run();
        ShadowLooper.idleMainLooper();
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("message "));
    }

    /**
     * The repository sheet's "Configure Git sync" opens the git settings, where the remote is
     * given; their reset clones it into the repository's folder.
     */
    @Test
    public void theGitSettingsFromTheRepositorySheetCloneTheRemote() throws Exception {
        File bare = remote();
        MainActivity main = startMain();
        // Opens the repository list from the navigation menu and gets its fragment by tag.
        RepositoryFragment repositories = openScreen(main, R.id.nav_menu_repository, "repository-fragment", RepositoryFragment.class);

        // the open repository's row, synced by Git; its menu button opens the repository sheet
        await(() -> repositories.screen.adapter.snapshot().getItems().stream()
                .anyMatch(r -> main.repoModel.getTitle().equals(((RepositoryModel) r).getTitle())));
        // The adapter snapshot is copied to find the row of the open repository, and that row's
        // model is marked as synced by Git.
        List<Object> rows = new ArrayList<>(repositories.screen.adapter.snapshot().getItems());
        int at = rows.indexOf(rows.stream().filter(r -> main.repoModel.getTitle().equals(((RepositoryModel) r).getTitle())).findFirst().get());
        ((RepositoryModel) rows.get(at)).setSyncMechanism("GIT");
        RecyclerView list = repositories.screen.recyclerView;
        // Measuring and laying out the list at 1080 by 1920 creates the row views, so the row's
        // view holder exists and its menu button can be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        ((CardViewHolder) list.findViewHolderForAdapterPosition(at)).menuButton.performClick();
        ShadowLooper.idleMainLooper();
        // The sheet is a child of the repository fragment, found by tag; its sync row opens the
        // git settings on the activity.
        RepoBottomSheetDialogFragment sheet = (RepoBottomSheetDialogFragment) repositories.getChildFragmentManager().findFragmentByTag("repo-bottom-sheet-dialog");
        sheet.getDialog().findViewById(R.id.tv_sync).performClick();
        GitPrefsFragment settings = fragment(main.getSupportFragmentManager(), "git-fragment", GitPrefsFragment.class);
        // Typing waits until the settings have their preference store.
        await(() -> settings.prefStore != null);
        // The remote's address, user and password are typed in their settings; the password hidden.
        type(settings, "git-host", bare.toURI().toString());
        type(settings, "git-user", "user");
        // Masking the input type with the variation mask must leave the password variation, so the
        // typed password is hidden.
        EditText password = type(settings, main.getString(R.string.prefs_git_auth_password), "secret");
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType() & InputType.TYPE_MASK_VARIATION);

        // The repository's folder is there already, so the clone goes through the reset (delete
        // and clone again) after its confirmation.
        clickMenu(main, R.id.menu_git_reset);
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // settings.repoDir is the repository's folder, and the clone is finished once note.md
        // appears there holding the remote's text.
        File cloned = new File(settings.repoDir, "note.md");
        await(() -> cloned.isFile());
        assertEquals("hello\n", new String(Files.readAllBytes(cloned.toPath()), StandardCharsets.UTF_8));

        // the menu's connection check says so, then reaches the remote
        int shown = ShadowToast.shownToastCount();
        // The connection check must show exactly two toasts after the count taken before: first
        // the checking message, and last the success text.
        clickMenu(main, R.id.menu_git_check_connection);
        await(() -> ShadowToast.shownToastCount() == shown + 2);
        assertTrue(ShadowToast.showedToast("Checking connection"));
        assertEquals(main.getString(R.string.toast_success), ShadowToast.getTextOfLatestToast());
    }
}
