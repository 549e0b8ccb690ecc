package app.sync;

import static app.testing.AppStart.openScreen;
import static app.testing.AppStart.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eu.thedoc.basemodule.screens.dialogs.EditorDialogFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.RepoBottomSheetDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.RepoDialogFragment;
import org.eu.thedoc.valbenex.databases.models.RepositoryConfig;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.repository.RepositoryFragment;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A repository's .zettel-notes/config.toml: created when missing, read with unknown keys ignored. */
@RunWith(RobolectricTestRunner.class)
public class RepoConfigLoaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void readsOrCreatesTheConfig() throws Exception {
        File dir = tmp.newFolder("repo");
        File config = new File(dir, ".zettel-notes/config.toml");

        RepositoryConfig created = RepoConfigLoader.readConfig(context, Uri.fromFile(dir));
        assertTrue(config.isFile());
        assertTrue(created.mount);

        Files.write(config.toPath(), "mount = false\nuid_regex = \"^[0-9]{8}\"\nother = 1\n".getBytes(StandardCharsets.UTF_8));
        RepositoryConfig read = RepoConfigLoader.readConfig(context, Uri.fromFile(dir));
        assertFalse(read.mount);
        assertEquals("^[0-9]{8}", read.uidRegex);

        Files.write(config.toPath(), "mount = [".getBytes(StandardCharsets.UTF_8));
        assertNull(RepoConfigLoader.readConfig(context, Uri.fromFile(dir)));
        assertNull(RepoConfigLoader.readConfig(context, Uri.fromFile(new File(dir, "missing"))));
    }

    /** The repository sheet's edit dialog: its settings button edits config.toml, which readConfig reads. */
    @Test
    public void theRepositorySheetEditsTheConfig() throws Exception {
        MainActivity main = startMain();
        RepositoryFragment repositories = openScreen(main, R.id.nav_menu_repository, "repository-fragment", RepositoryFragment.class);

        // the App Folder holds a note, so its folder exists
        File notes = new File(Uri.parse(main.repoModel.getUri()).getPath());
        assertTrue(notes.isDirectory() || notes.mkdirs());
        repositories.onShowRepoActions(main.repoModel);
        ShadowLooper.idleMainLooper();
        RepoBottomSheetDialogFragment sheet = (RepoBottomSheetDialogFragment) repositories.getChildFragmentManager().findFragmentByTag("repo-bottom-sheet-dialog");
        sheet.getDialog().findViewById(R.id.tv_edit).performClick();
        ShadowLooper.idleMainLooper();
        RepoDialogFragment edit = (RepoDialogFragment) sheet.getChildFragmentManager().findFragmentByTag("repo-dialog");
        edit.getDialog().findViewById(R.id.dialog_repository_image_button_extra_settings).performClick();
        ShadowLooper.idleMainLooper();
        EditorDialogFragment editor = (EditorDialogFragment) edit.getChildFragmentManager().findFragmentByTag("editor-dialog-fragment");
        editor.editText.setText("mount = false\nuid_regex = \"^[0-9]{8}\"\n");
        ((AlertDialog) editor.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        RepositoryConfig read = RepoConfigLoader.readConfig(main, Uri.parse(main.repoModel.getUri()));
        assertFalse(read.mount);
        assertEquals("^[0-9]{8}", read.uidRegex);
    }
}
