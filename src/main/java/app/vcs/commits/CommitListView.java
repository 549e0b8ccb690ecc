/*
 * Builds the commit list screen from a generic recycler-and-button layout: the floating button is
 * hidden, the list runs vertically, and a CommitAdapter fills it. The adapter reaches back to this
 * controller through a VCSBinding, which is how card listeners find the controller's commit-action
 * listeners.
 */
package app.vcs.commits;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.vcs.CommitController;
import org.eu.thedoc.valbenex.screens.vcs.VCSBinding;

import ui.HostCallbacks;

public final class CommitListView extends CommitController {

    public final CommitAdapter adapter;
    public final HostCallbacks host;

    public CommitListView(LayoutInflater inflater,
                          ViewGroup container,
                          HostCallbacks viewModel) {

        // rootView is the inherited controller field that holds this screen's view tree.
        rootView = inflater.inflate(R.layout.fragment_generic_with_recycler_and_fab,
                container, false);

        this.host = viewModel;

        FloatingActionButton fab = rootView.findViewById(R.id.fragment_generic_fab);
        // GONE removes the button and its space from the layout, unlike INVISIBLE.
        fab.setVisibility(View.GONE);

        RecyclerView recyclerView = rootView.findViewById(R.id.fragment_generic_recyclerView);
        // Vertical and not reversed, so items appear top to bottom in list order.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));

        // The binding wraps this controller; long clicks read its listeners through
        // adapter.host.controller.
        VCSBinding binding = new VCSBinding(this);
        adapter = new CommitAdapter(inflater, binding);
        recyclerView.setAdapter(adapter);
    }

}
