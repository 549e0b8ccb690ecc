/*
 * Builds a dialog that lists the launcher icons in a four-column grid and switches the app's
 * launcher component when one is picked. The adapter gets switchIcon as its pick callback. The
 * show listener receives the inflated view and the grid manager.
 */
package org.eu.thedoc.valbenex.common.dialog.appicon;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import org.eu.thedoc.valbenex.databases.models.AppIconAlias;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;


public class AppIconDialogFragment extends CompositionDialogFragment<Object> {

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireActivity());
        builder.setTitle(R.string.prefs_switch_launcher_icon_title);
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_app_icon, null);
        builder.setView(view);
        RecyclerView recyclerView = view.findViewById(R.id.dialog_app_icon_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new AppIconAdapter(requireContext(), this::switchIcon));
        // This grid manager replaces the linear one set above, so the list shows four icons per
        // row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        Dialog dialog = builder.create();
        dialog.setOnShowListener(new AppIconDialogShowListener(this, view, gridLayoutManager));
        return dialog;
    }

    /** Enables the chosen launcher alias and disables the others, so the launcher shows its icon. */
    public final void switchIcon(AppIconAlias chosen) {
        PackageManager packageManager = requireContext().getPackageManager();
        for (AppIconAlias alias : AppIconAlias.icons) {
            // Every alias gets an explicit state, so one enabled earlier is turned off. If chosen
            // equals none of them, all are disabled.
            int state = alias.equals(chosen) ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
            // DONT_KILL_APP keeps the running process alive while the component state changes.
            packageManager.setComponentEnabledSetting(new ComponentName(requireContext(), alias.className), state, PackageManager.DONT_KILL_APP);
        }
        dismiss();
    }
}
