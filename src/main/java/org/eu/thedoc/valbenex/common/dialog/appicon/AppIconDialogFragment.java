package org.eu.thedoc.valbenex.common.dialog.appicon;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.actions.AppIconAdapter;
import app.actions.AppIconDialogShowListener;
import app.actions.SettingsActionHandler;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;


/**
 * Dialog that lists the launcher icon choices in a grid.
 */
public class AppIconDialogFragment extends CompositionDialogFragment<Object> {

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireActivity());
        builder.setTitle(R.string.prefs_switch_launcher_icon_title);
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_app_icon, null);
        builder.setView(view);
        RecyclerView recyclerView = view.findViewById(R.id.dialog_app_icon_recycler_view);
        // This linear manager is replaced below by a four-column grid before the dialog is built.
        // The grid is the manager passed to the show listener.
        LinearLayoutManager layoutManager = new LinearLayoutManager(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        SettingsActionHandler clickListener = new SettingsActionHandler(this);
        recyclerView.setAdapter(new AppIconAdapter(requireContext(), clickListener));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(4);
        recyclerView.setLayoutManager(gridLayoutManager);
        Dialog dialog = builder.create();
        dialog.setOnShowListener(new AppIconDialogShowListener(this, view, gridLayoutManager));
        return dialog;
    }
}
