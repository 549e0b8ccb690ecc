/*
 * Tests GitSyncTask against a bare repository in the temporary folder, reached with a file: URI. A
 * second clone, "other", is used to push remote changes. repository builds a RepositoryModel with
 * the GIT mechanism and writes the remote URL and credentials into AppPreferences named after the
 * repository. One test syncs through ManualSync and SyncWorker and checks both directions, the
 * finish broadcast and the cleared locks. The other two call syncRepository directly, with a
 * listener that records finished and failed events: a stale local branch whose push is refused,
 * and a conflicting edit after which the local copy matches the remote.
 */
package org.eu.thedoc.valbenex.utils.tasks.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import androidx.work.ListenableWorker;

import org.eclipse.jgit.api.Git;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


/**
 * Git against a bare repository reached over file://: a manual sync started through SyncWorker
 * (commit, pull with rebase, push), and a conflict that ends in a reset to the remote.
 */
@RunWith(RobolectricTestRunner.class)
public class GitSyncTaskTest {
    /**
     * Holds the bare remote and the clones; removed after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled by the listener from syncTask with "finished <id>" or "failed <message>".
     */
    private final List<String> events = new ArrayList<>();

    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** A bare remote holding one commit with note.md, and a second clone to change it from. */
    private File remote(File other) throws Exception {
        File bare = tmp.newFolder("remote.git");
        // The bare repository starts with branch master, which the first push below fills.
        Git.init().setBare(true).setDirectory(bare).setInitialBranch("master").call().close();
        // Cloned from the bare repository's file: URI, so its push goes straight back to that
        // repository.
        try (Git git = Git.cloneRepository().setURI(bare.toURI().toString()).setDirectory(other).call()) {
            write(new File(other, "note.md"), "one\ntwo\n");
            git.add().addFilepattern(".").call();
            // Author and committer are given explicitly, so the commit needs no git user settings.
            git.commit().setMessage("first").setAuthor("t", "t@t").setCommitter("t", "t@t").call();
            git.push().call();
        }
        return bare;
    }

    private RepositoryModel repository(File dir, String remoteUrl) {
        RepositoryModel repo = new RepositoryModel();
        repo.setTitle("gitrepo");
        repo.setLabel("gitrepo");
        repo.setUri(Uri.fromFile(dir).toString());
        repo.setSyncMechanism("GIT");
        // Preferences are named after the repository title "gitrepo" and hold the remote URL, user
        // and password under git-host, git-user and git-pass.
        AppPreferences prefs = new AppPreferences(context, "gitrepo");
        prefs.putString("git-host", remoteUrl);
        prefs.putString("git-user", "user");
        prefs.putString("git-pass", "secret");
        return repo;
    }

    private GitSyncTask syncTask() {
        GitSyncTask task = new GitSyncTask(context);
        task.addListener(new GitSyncTask.SyncCallback() {
            @Override public void onSyncFinished(String repoId) { events.add("finished " + repoId); }
            @Override public void onProgress(String repoId, boolean visible) { }
            @Override public void onSyncFailed(String repoId, String msg, boolean updateUI) { events.add("failed " + msg); }
            @Override public void onClone(String repoId, String uri, String branch) { }
            @Override public void onError(String repoId, int errorMsgId, boolean updateUI) { }
        });
        return task;
    }

    /** A manual sync started through SyncWorker (ManualSync) goes both ways. */
    @Test
    public void manualSyncThroughSyncWorkerGoesBothWays() throws Exception {
        File other = tmp.newFolder("other");
        File bare = remote(other);
        File local = new File(tmp.getRoot(), "local");
        RepositoryModel repo = repository(local, bare.toURI().toString());
        // The local folder is already a clone of the remote before any sync runs.
        Git.cloneRepository().setURI(bare.toURI().toString()).setDirectory(local).call().close();

        // a new local note and a remote change to another line of note.md
        write(new File(local, "local.md"), "mine\n");
        try (Git git = Git.open(other)) {
            // The remote adds a third line, touching no line the local side changed.
            write(new File(other, "note.md"), "one\ntwo\nthree\n");
            git.commit().setAll(true).setMessage("remote").setAuthor("t", "t@t").setCommitter("t", "t@t").call();
            git.push().call();
        }
        // ManualSync queues the unique sync work and runs its worker directly; the worker must
        // report success.
        assertEquals(ListenableWorker.Result.success(), ManualSync.run(context, repo));

        // A "broadcast-action-sync-finished" broadcast must carry the repository title in
        // "extras-repository".
        assertEquals("gitrepo", shadowOf((Application) context).getBroadcastIntents().stream()
                .filter(i -> "broadcast-action-sync-finished".equals(i.getAction()))
                .findFirst().get().getStringExtra("extras-repository"));
        // The static lock map must be empty once the sync ends.
        assertTrue(GitSyncTask.locks.isEmpty());
        // The pulled remote commit added the third line locally.
        assertEquals("one\ntwo\nthree\n", read(new File(local, "note.md")));
        try (Git git = Git.open(other)) {
            // Pulling in the other clone shows that local.md reached the remote.
            git.pull().call();
        }
        assertEquals("mine\n", read(new File(other, "local.md")));
    }

    /** A local branch left behind the remote's copy of it: its push is refused, so the sync fails. */
    @Test
    public void aRefusedPushIsReportedAsAFailure() throws Exception {
        File other = tmp.newFolder("other");
        File bare = remote(other);
        File local = new File(tmp.getRoot(), "local");
        Git.cloneRepository().setURI(bare.toURI().toString()).setDirectory(local).call().close();
        RepositoryModel repo = repository(local, bare.toURI().toString());
        try (Git git = Git.open(local)) {
            // Creates a local draft branch at the first commit without checking it out, so local
            // stays on master.
            git.branchCreate().setName("draft").call();
        }
        try (Git git = Git.open(other)) {
            git.checkout().setCreateBranch(true).setName("draft").call();
            write(new File(other, "note.md"), "one\ndraft\n");
            git.commit().setAll(true).setMessage("draft").setAuthor("t", "t@t").setCommitter("t", "t@t").call();
            // The other clone pushes a newer draft, so the local draft branch is now behind the
            // remote's.
            git.push().add("draft").call();
        }
        syncTask().syncRepository(repo);
        // Delivers callbacks the sync posted to the main looper.
        ShadowLooper.idleMainLooper();

        // The only event is the failure, naming the rejected ref and its status; no "finished" is
        // recorded.
        assertEquals(List.of("failed refs/heads/draft: REJECTED_NONFASTFORWARD"), events);
    }

    @Test
    public void conflictResetsToRemote() throws Exception {
        File other = tmp.newFolder("other");
        File bare = remote(other);
        File local = new File(tmp.getRoot(), "local");
        Git.cloneRepository().setURI(bare.toURI().toString()).setDirectory(local).call().close();
        RepositoryModel repo = repository(local, bare.toURI().toString());

        // An uncommitted local edit to the same second line the remote changes.
        write(new File(local, "note.md"), "one\nlocal\n");
        try (Git git = Git.open(other)) {
            write(new File(other, "note.md"), "one\nremote\n");
            git.commit().setAll(true).setMessage("remote").setAuthor("t", "t@t").setCommitter("t", "t@t").call();
            git.push().call();
        }
        syncTask().syncRepository(repo);
        ShadowLooper.idleMainLooper();

        // The local edit is gone, and the file holds the remote's text.
        assertEquals("one\nremote\n", read(new File(local, "note.md")));
        try (Git git = Git.open(local)) {
            // A clean status means no conflict, staged change or modified file is left behind.
            assertTrue(git.status().call().isClean());
        }
    }
}
