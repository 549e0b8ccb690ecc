/*
 * Builds a two-commit git history with JGit in the open repository's folder, then opens the
 * version-control screen. It checks the commit list, the branch map, the card actions and the
 * branch menu. The older commit's card is bound by hand to a fresh view holder from the screen's
 * adapter, so its texts can be read and clicked without scrolling. A long press copies the commit
 * id, and a tap checks the commit out so the note file holds its older text. Choosing master in
 * the branch menu brings the newer text back.
 */
package org.eu.thedoc.valbenex.screens.vcs;

import static app.testing.AppStart.await;
import static app.testing.AppStart.clickMenu;
import static app.testing.AppStart.clickPopup;
import static app.testing.AppStart.openScreen;
import static app.testing.AppStart.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.TimeZone;

import app.vcs.commits.CommitAdapter;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.lib.PersonIdent;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VCSFragmentTest {

    @Test
    public void theHistoryListsCommitsAndBranchesChecksOutACommitAndCopiesItsHash() throws Exception {
        MainActivity main = startMain();
        // the open repository's folder is a git working copy with two commits
        File folder = new File(Uri.parse(main.repoModel.getUri()).getPath());
        File note = new File(folder, "a.md");
        RevCommit first;
        // try-with-resources closes the Git handle before the screen opens the same repository.
        try (Git git = Git.init().setDirectory(folder).call()) {
            Files.write(note.toPath(), "one".getBytes());
            git.add().addFilepattern("a.md").call();
            // a minute apart: commits within one second would share a time and list in either order
            PersonIdent me = new PersonIdent("me", "me@example.org", new Date(1_700_000_000_000L), TimeZone.getTimeZone("UTC"));
            first = git.commit().setMessage("first").setAuthor(me).setCommitter(me).call();
            Files.write(note.toPath(), "two".getBytes());
            git.add().addFilepattern("a.md").call();
            // A copy of the identity with a time 60 000 ms later, used as both author and
            // committer of the second commit.
            me = new PersonIdent(me, new Date(1_700_000_060_000L));
            git.commit().setMessage("second").setAuthor(me).setCommitter(me).call();
        }

        VCSFragment vcs = openScreen(main, R.id.nav_menu_git, "vcs-fragment", VCSFragment.class);
        // Both the commits and the branches load asynchronously, so the wait covers both.
        await(() -> vcs.view.adapter.getItemCount() == 2 && !vcs.branches.isEmpty());
        assertTrue(vcs.branches.containsKey("master"));

        // the older commit's card: a tap checks it out, a long press copies its hash
        CommitAdapter adapter = vcs.view.adapter;
        CommitAdapter.CommitViewHolder holder = (CommitAdapter.CommitViewHolder)
                adapter.onCreateViewHolder(new FrameLayout(main), 0);
        // Position 1 holds the older commit, since the list shows the newest first.
        adapter.onBindViewHolder(holder, 1);
        assertEquals("first", holder.messageView.getText().toString());
        holder.card.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // getName is the commit's full hex id, which the long press must have put on the
        // clipboard.
        assertEquals(first.getName(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        holder.card.performClick();
        // selectedCommit follows the checked-out commit; once it is set, the working file holds
        // the first commit's text.
        await(() -> first.equals(adapter.selectedCommit));
        assertEquals("one", new String(Files.readAllBytes(note.toPath())));
        // the checked-out commit's card shows the chip
        await(() -> {
            // Rebinding on each poll is needed because this holder is not attached to the list and
            // only updates when bound.
            adapter.onBindViewHolder(holder, 1);
            return holder.chip.getVisibility() == View.VISIBLE;
        });

        // the toolbar's branch menu checks the branch out again
        clickMenu(main, R.id.menu_vcs_branch);
        clickPopup("master");
        // Leaving the first commit means the branch tip is checked out, so the file returns to
        // "two".
        await(() -> !first.equals(adapter.selectedCommit));
        assertEquals("two", new String(Files.readAllBytes(note.toPath())));
    }
}
