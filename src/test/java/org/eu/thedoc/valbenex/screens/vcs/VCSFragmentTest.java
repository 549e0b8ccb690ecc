package org.eu.thedoc.valbenex.screens.vcs;

import static org.eu.thedoc.valbenex.screens.common.main.MainActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.nio.file.Files;

import app.vcs.commits.CommitAdapter;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.splash.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VCSFragmentTest {

    @Test
    public void theHistoryListsCommitsAndBranchesChecksOutACommitAndCopiesItsHash() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        await(() -> main.repoModel != null);
        // the open repository's folder is a git working copy with two commits
        File folder = new File(Uri.parse(main.repoModel.getUri()).getPath());
        File note = new File(folder, "a.md");
        RevCommit first;
        try (Git git = Git.init().setDirectory(folder).call()) {
            Files.write(note.toPath(), "one".getBytes());
            git.add().addFilepattern("a.md").call();
            first = git.commit().setMessage("first").setAuthor("me", "me@example.org").call();
            Files.write(note.toPath(), "two".getBytes());
            git.add().addFilepattern("a.md").call();
            git.commit().setMessage("second").setAuthor("me", "me@example.org").call();
        }

        main.onMenuItemSelected(R.id.group_actions, R.id.nav_menu_git, "");
        await(() -> main.getSupportFragmentManager().findFragmentByTag("vcs-fragment") instanceof VCSFragment);
        VCSFragment vcs = (VCSFragment) main.getSupportFragmentManager().findFragmentByTag("vcs-fragment");
        await(() -> vcs.view.adapter.getItemCount() == 2 && !vcs.branches.isEmpty());
        assertTrue(vcs.branches.containsKey("master"));

        // the older commit's card: a tap checks it out, a long press copies its hash
        CommitAdapter adapter = vcs.view.adapter;
        CommitAdapter.CommitViewHolder holder = (CommitAdapter.CommitViewHolder)
                adapter.onCreateViewHolder(new FrameLayout(main), 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals("first", holder.messageView.getText().toString());
        holder.card.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(first.getName(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        holder.card.performClick();
        await(() -> first.equals(adapter.selectedCommit));
        assertEquals("one", new String(Files.readAllBytes(note.toPath())));
        // the checked-out commit's card shows the chip
        await(() -> {
            adapter.onBindViewHolder(holder, 1);
            return holder.chip.getVisibility() == View.VISIBLE;
        });
    }
}
