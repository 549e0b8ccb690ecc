/*
 * Builds a dialog that shows the app's log file in a selectable text view that scrolls both up and
 * down and sideways. The file is read once, when the dialog is created. Its text goes to the view,
 * and whether it was empty goes to the show listener. The share button's listener gets the same
 * file object.
 */
package org.eu.thedoc.valbenex.common.dialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;


import java.io.File;

import listeners.LogFileClickListener;
import logging.ErrorLog;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;
import utils.FileReader;
import utils.ViewUtils;

public class LogDialogFragment extends CompositionDialogFragment<Object> {

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The log lives in the app's private files directory under a fixed name, so reading and
        // sharing both use this one path.
        final File logFile = new File(getActivity().getFilesDir(), "app.log");
        // Starts empty, so a failed read still leaves a usable string: the error is logged and the
        // dialog shows no text.
        String text = "";
        try {
            text = FileReader.readFile(logFile);
        } catch (Exception e) {
            ErrorLog.log(e);
        }
        // True when the file is empty or could not be read.
        final boolean noLog = text.isEmpty();
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(k6());
        final String title = getString(R.string.backup_title);
        builder.setTitle(title);
        builder.setPositiveButton(R.string.file_share, new LogFileClickListener(this, logFile, 1));
        builder.setNegativeButton(R.string.close, new CloseClickListener(this));

        ScrollView scrollView = new ScrollView(k6());
        scrollView.setVerticalScrollBarEnabled(true);
        TextView textView = new TextView(k6());
        textView.setTextIsSelectable(true);
        HorizontalScrollView horizontalScroll = new HorizontalScrollView(getActivity());
        horizontalScroll.setHorizontalScrollBarEnabled(true);

        LinearLayout layout = new LinearLayout(k6());
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        ViewUtils.setLayoutMargins(getActivity(), lp, 16, 16);
        ViewUtils.setPadding(textView, 8);
        scrollView.setLayoutParams(lp);
        horizontalScroll.setLayoutParams(lp);
        // Putting the text view inside a horizontal scroller, and that inside a vertical one, lets
        // long log lines run sideways instead of wrapping.
        horizontalScroll.addView(textView);
        scrollView.addView(horizontalScroll);
        layout.addView(scrollView);
        // custom content view of the dialog
        builder.setView(layout);

        textView.setText(text);
        // The dialog returned here is the one the dialog fragment framework displays.
        Dialog dialog = builder.create();
        dialog.setOnShowListener(new DialogShowListener(this, noLog, 1));
        return dialog;
    }
}
