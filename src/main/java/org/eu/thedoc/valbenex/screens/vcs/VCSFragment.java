/*
 * Shows a Git repository's commit history and lets the user copy a commit id, check out a commit,
 * read a commit message or pick a branch from a popup. onCreateView builds the CommitListView and
 * gets the activity-scoped RepositoryViewModel. Its live data is then observed through a
 * CommitListLoadObserver bound to this fragment. showCommits, showCommitInfo and updateBranches
 * fill the adapter, a text dialog and the branch map that feeds the popup. onDestroy detaches the
 * task listeners and closes the repository resource.
 */
package org.eu.thedoc.valbenex.screens.vcs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.lifecycle.ViewModelProvider;

import app.vcs.commits.CommitAdapter;
import app.vcs.commits.CommitListLoadObserver;
import app.vcs.commits.CommitListView;

import git.CommitTask;
import git.GitRepository;
import git.RefTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import jobs.CommitRunnable;

import menus.BranchMenuListener;

import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionFragment;

import app.sync.RepositoryViewModel;

import app.markdown.editor.Clipboards;

public class VCSFragment extends CompositionFragment
        implements CommitController.OnCommitActionListener, CommitTask.CommitListener, RefTask.RefListener {

    /**
     * Maps short branch names to refs. The TreeMap keeps the popup entries in sorted order. Names
     * that shorten to the same key collapse into one entry: "refs/heads/v1" and "refs/tags/v1"
     * both become "v1", and the ref put last wins.
     */
    public final TreeMap branches = new TreeMap<>();
    public RepositoryViewModel viewModel;
    public GitRepository repository;
    public CommitListView view;
    public DialogLauncher dialogs;
    /**
     * Both tasks may be null; onDestroy checks for that before removing listeners.
     */
    public CommitTask commitTask;
    public RefTask refTask;

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        this.view = new CommitListView(
                getComposition().getLayoutInflater(),
                container,
                getComposition().getHostActivity()
        );

        this.dialogs = getComposition().fragmentComponents.getDialog();

        // The activity-scoped view model under the provider's default key, so this fragment shares
        // the same instance with any default lookup in this activity.
        this.viewModel = new ViewModelProvider(requireActivity()).get(RepositoryViewModel.class);

        return view.rootView;
    }

    @Override
    public void onViewCreated(
            @NonNull View view,
            @Nullable Bundle savedInstanceState
    ) {
        super.onViewCreated(view, savedInstanceState);

        this.view.host.setTitle(getString(R.string.action_nav_git));

        // fragment manager lookup; its result is not used
        getParentFragmentManager();

        // Bound to the view's lifecycle, so updates stop when the view is destroyed even if the
        // fragment remains.
        viewModel.liveData.observe(
                getViewLifecycleOwner(),
                new CommitListLoadObserver(this)
        );
    }

    @Override
    public void onCreateMenu(
            @NonNull Menu menu,
            @NonNull MenuInflater inflater
    ) {
        inflater.inflate(R.menu.menu_fragment_vcs, menu);
    }

    @Override
    public boolean onMenuItemSelected(
            @NonNull MenuItem item
    ) {
        int itemId = item.getItemId();

        if (itemId == R.id.menu_vcs_branch) {
            // The popup is anchored to the activity view that has the same id as the menu item.
            View v = requireActivity().findViewById(itemId);

            final PopupMenu popupMenu = new PopupMenu(requireContext(), v);

            // Every entry has id Menu.NONE, so only its title, the short branch name, tells
            // entries apart.
            for (String name : (Set<String>) branches.keySet()) {
                popupMenu.getMenu().add(
                        Menu.NONE,
                        Menu.NONE,
                        Menu.NONE,
                        name
                );
            }

            popupMenu.setOnMenuItemClickListener(new BranchMenuListener(this));

            popupMenu.show();

            return true;
        }

        return false;
    }

    @Override
    public void showCommits(
            @NonNull ArrayList<RevCommit> commits,
            @Nullable RevCommit parent
    ) {
        CommitAdapter adapter = view.adapter;
        // The parent is stored on the adapter before the new list is submitted; a null parent
        // clears the earlier selection.
        adapter.selectedCommit = parent;
        adapter.submitList(commits);
    }

    @Override
    public void showCommitInfo(
            @NonNull String message,
            @NonNull RevCommit commit
    ) {
        // The dialog title is the commit id shortened to 8 hex digits.
        dialogs.showTextDialog(
                getParentFragmentManager(),
                commit.getId().abbreviate(8).name(),
                message
        );
    }

    @Override
    public void onCommitCopy(@NonNull RevCommit commit) {
        // Copies the full hex id of the commit.
        Clipboards.copyToClipboard(requireContext(), commit.getName(), false);
    }

    @Override
    public void onCommitCheckout(@NonNull RevCommit commit) {
        ListenerRegistry task = this.commitTask;
        // The checkout runs on the commit task's executor.
        task.executor.execute(new CommitRunnable(3, task, commit));
    }

    @Override
    public void onStart() {
        super.onStart();

        // Only the view is registered here; the commit and ref tasks are not in this list.
        registerListeners(List.of(view));

        view.host.setLoadingState(true, true);
        view.host.setBackVisible(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (commitTask != null)
            commitTask.removeListener(this);

        if (refTask != null)
            refTask.removeListener(this);

        if (repository != null) {

            try {
                // Any exception from closing is ignored. Nulling the field stops a later onDestroy
                // from closing the resource again.
                repository.resource.close();
            } catch (Exception ignored) { }

            this.repository = null;
        }
    }

    @Override
    public void updateBranches(@NonNull List<Ref> refs) {
        // Clearing first drops branches that are missing from the new list of refs.
        branches.clear();

        for (Ref ref : refs) {
            branches.put(Repository.shortenRefName(ref.getName()), ref);
        }
    }
}
