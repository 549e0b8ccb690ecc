/*
 * Builds the key-shortcut list screen. It inflates the shared recycler-and-FAB layout, hides the
 * button and gives the recycler a vertical LinearLayoutManager and a KeyShortcutsAdapter. Taps
 * from the adapter return through an ItemClickListener, which passes the tapped KeyModel to each
 * ShortcutListener registered on this observable.
 */
package org.eu.thedoc.valbenex.screens.settings.keyshortcuts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Collections;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.databases.models.KeyModel;

public final class KeyShortcutsController extends KeyShortcutObservable {

    public final KeyShortcutsAdapter adapter;
    public final DialogLauncher dialogHost;
    /**
     * Not set in the constructor; the owner assigns it after construction. It is read when a
     * tapped shortcut opens its dialog, so it stays null until then.
     */
    public FragmentManager fragmentManager;

    public KeyShortcutsController(LayoutInflater inflater, ViewGroup container, DialogLauncher dialogHost) {
        this.rootView = inflater.inflate(R.layout.fragment_generic_with_recycler_and_fab, container, false);
        this.dialogHost = dialogHost;

        FloatingActionButton floatingActionButton = rootView.findViewById(R.id.fragment_generic_fab);
        // Set to GONE, so it takes no space in the layout; nothing in this controller uses the
        // button.
        floatingActionButton.setVisibility(View.GONE);

        RecyclerView recyclerView = rootView.findViewById(R.id.fragment_generic_recyclerView);

        KeyShortcutsAdapter.ItemClickListener clickListener = new KeyShortcutsAdapter.ItemClickListener() {
            @Override
            public void onItemClick(KeyModel noteKey) {
                for (final ShortcutListener listener : Collections.unmodifiableSet(listeners)) {
                    listener.onShortcutClick(noteKey);
                }
            }
        };

        adapter = new KeyShortcutsAdapter(inflater, clickListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }
}
