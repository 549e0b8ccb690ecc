/*
 * Shows JGit commits as cards in a RecyclerView, each with an 8-character abbreviated hash, the
 * short message, the author name and the commit time. Binding attaches a click listener and a
 * long-click listener bound to that commit, and shows the card's chip only for the commit held in
 * selectedCommit. List updates go through submitList and a diff callback that matches commits by
 * object id.
 */
package app.vcs.commits;

import androidx.recyclerview.widget.DiffUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.markdown.editor.DateFormats;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;

import filterlist.SubmitListAdapter;

import java.util.ArrayList;

import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.MultiActionClickListener;
import org.eu.thedoc.valbenex.screens.vcs.VCSBinding;

public final class CommitAdapter extends SubmitListAdapter {

    public final VCSBinding host;
    /**
     * Read only while binding, so visible cards reflect a change to it only once they are rebound;
     * null means no card shows its chip.
     */
    public RevCommit selectedCommit;
    public final LayoutInflater inflater;

    public CommitAdapter(LayoutInflater inflater, VCSBinding host) {
        super(diffCallback);
        this.inflater = inflater;
        // The adapter starts with an empty list until commits are submitted.
        submitList(new ArrayList<>());
        this.host = host;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommitViewHolder commitViewHolder = (CommitViewHolder) holder;
        final RevCommit commit = (RevCommit) getItem(position);

        if (commit == null) {
            // Positions with no item are left without new data or listeners.
            return;
        }

        AppCompatTextView commitHash = commitViewHolder.hashView;
        AppCompatTextView commitMessage = commitViewHolder.messageView;
        AppCompatTextView commitAuthor = commitViewHolder.authorView;
        AppCompatTextView commitTime = commitViewHolder.timeView;
        View chip = commitViewHolder.chip;
        MaterialCardView cardView = commitViewHolder.card;

        ObjectId id = commit.getId();
        commitHash.setText(id.abbreviate(8).name());
        commitMessage.setText(commit.getShortMessage());
        commitAuthor.setText(commit.getAuthorIdent().getName());
        // Commit time is in seconds, so it is scaled to milliseconds; casting to long first
        // matters because, for example, 1,700,000,000 s times 1000 is 1.7e12, far past the int
        // range.
        commitTime.setText("" + DateFormats.formatWithPreference(((long) commit.getCommitTime()) * 1000));

        // Listeners are created on every bind so a recycled card always points at the commit it
        // currently shows.
        cardView.setOnClickListener(new MultiActionClickListener(1, CommitAdapter.this, commit));

        cardView.setOnLongClickListener(new CommitLongClickListener(CommitAdapter.this, commit));

        // RevCommit is itself an ObjectId, so this compares the two commits by hash; INVISIBLE
        // keeps the chip's space, so cards keep the same layout whether marked or not.
        if (selectedCommit != null && commit.equals(selectedCommit.toObjectId())) {
            chip.setVisibility(View.VISIBLE);
        } else {
            chip.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.cardview_commit,
                viewGroup, false);
        return new CommitViewHolder(view);
    }

    /**
     * Holds the card's views, looked up once when the card is inflated so binding needs no further
     * lookups.
     */
    public static final class CommitViewHolder extends RecyclerView.ViewHolder {
        public final AppCompatTextView hashView;
        public final AppCompatTextView messageView;
        public final AppCompatTextView authorView;
        public final AppCompatTextView timeView;
        public final Chip chip;
        public final MaterialCardView card;

        public CommitViewHolder(View view) {
            super(view);
            hashView = view.findViewById(R.id.tv_commit_hash);
            messageView = view.findViewById(R.id.tv_commit_msg);
            authorView = view.findViewById(R.id.tv_commit_author);
            timeView = view.findViewById(R.id.tv_commit_time);
            chip = view.findViewById(R.id.cardview_commit_chip);
            card = view.findViewById(R.id.cardview_commit);
        }
    }

    /**
     * Static because the constructor passes it to super, before any instance field could be used.
     */
    public static final DiffUtil.ItemCallback<RevCommit> diffCallback = new CommitDiffCallback();

    /**
     * Both checks come down to object-id equality, since RevCommit equality compares ids.
     */
    private static final class CommitDiffCallback extends DiffUtil.ItemCallback<RevCommit> {
        @Override
        public final boolean areContentsTheSame(RevCommit oldItem, RevCommit newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public final boolean areItemsTheSame(RevCommit oldItem, RevCommit newItem) {
            return oldItem.getId().equals(newItem.getId());
        }
    }
}
