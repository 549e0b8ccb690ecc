/*
 * Drives the git history code against real JGit repositories made in the test. The first test
 * calls CommitTask and RefTask directly, with listeners that write into one list. The assertion
 * therefore checks both the results and the order of the callbacks, and reading the file back
 * shows that checking out the first commit rewrote the working tree. The second test makes the
 * open repository's folder a git repository. It then waits until VCSFragment, opened from the
 * drawer, holds both commits and both branches.
 */
package git;

import static app.testing.AppStart.await;
import static app.testing.AppStart.openScreen;
import static app.testing.AppStart.startMain;
import static org.junit.Assert.assertEquals;

import android.net.Uri;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.vcs.VCSFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The git history of a local working copy: its commits with the checked-out one, its branches,
 * and a checkout of an older commit.
 */
@RunWith(RobolectricTestRunner.class)
public class GitHistoryTest {

    @Test
    public void listsCommitsAndBranchesAndChecksOutAnOlderCommit() throws Exception {
        File dir = Files.createTempDirectory("vcs").toFile();
        // Fixing the initial branch name keeps the branch set predictable for the assertions.
        Git git = Git.init().setDirectory(dir).setInitialBranch("main").call();
        Files.writeString(new File(dir, "a.md").toPath(), "one");
        git.add().addFilepattern("a.md").call();
        RevCommit first = git.commit().setMessage("first").setAuthor("me", "me@example.org").call();
        Files.writeString(new File(dir, "a.md").toPath(), "two");
        git.add().addFilepattern("a.md").call();
        RevCommit second = git.commit().setMessage("second").setAuthor("me", "me@example.org").call();
        // The branch is created at the second commit, so the repository ends with two branches,
        // main and draft.
        git.branchCreate().setName("draft").call();

        List<String> seen = new ArrayList<>();
        CommitTask commits = new CommitTask(git);
        commits.addListener(new CommitTask.CommitListener() {
            @Override
            public void showCommits(ArrayList<RevCommit> list, RevCommit parent) {
                // Names the commit reported as current by comparing it with the two commits made
                // above.
                seen.add(list.size() + " commits, at " + (parent.equals(first) ? "first" : parent.equals(second) ? "second" : "?"));
            }

            @Override
            public void showCommitInfo(String message, RevCommit commit) {
            }

            @Override
            public void onMessage(String message) {
                seen.add("error " + message);
            }
        });
        RefTask refs = new RefTask(git);
        refs.addListener(new RefTask.RefListener() {
            @Override
            public void updateBranches(List<Ref> list) {
                seen.add(list.size() + " branches");
            }

            @Override
            public void onMessage(String message) {
                seen.add("error " + message);
            }
        });

        commits.loadCommits();
        new RefLoadRunnable(refs).run();
        commits.checkout(first);
        // Runs whatever the tasks posted to the main looper, so every listener call has arrived
        // before the assertions.
        ShadowLooper.idleMainLooper();

        // After the checkout the list still holds both commits; only the current one moves to the
        // first commit.
        assertEquals(List.of("2 commits, at second", "2 branches", "2 commits, at first"), seen);
        assertEquals("one", Files.readString(new File(dir, "a.md").toPath()));
        git.close();
    }

    /** The drawer's git entry opens the history of the open repository's commits and branches. */
    @Test
    public void theDrawerOpensTheHistoryOfTheOpenRepository() throws Exception {
        MainActivity main = startMain();
        // The open repository's URI is a file URI, so its path is the folder to turn into a git
        // repository.
        File dir = new File(Uri.parse(main.repoModel.getUri()).getPath());
        try (Git git = Git.init().setDirectory(dir).setInitialBranch("main").call()) {
            Files.writeString(new File(dir, "a.md").toPath(), "one");
            git.add().addFilepattern("a.md").call();
            git.commit().setMessage("first").setAuthor("me", "me@example.org").call();
            Files.writeString(new File(dir, "a.md").toPath(), "two");
            // setAll stages the modified tracked file, so no add call is needed here.
            git.commit().setAll(true).setMessage("second").setAuthor("me", "me@example.org").call();
            git.branchCreate().setName("draft").call();
        }

        VCSFragment history = openScreen(main, R.id.nav_menu_git, "vcs-fragment", VCSFragment.class);
        await(() -> history.view.adapter.getCurrentList().size() == 2 && history.branches.size() == 2);
        // The list puts the newest commit first, so index 0 is the commit "second".
        assertEquals("second", ((RevCommit) history.view.adapter.getCurrentList().get(0)).getShortMessage());
        assertEquals(Set.of("main", "draft"), history.branches.keySet());
    }
}
