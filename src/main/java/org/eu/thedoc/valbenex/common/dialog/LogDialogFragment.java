package org.eu.thedoc.valbenex.common.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;

import java.io.File;

import listeners.LogFileClickListener;
import logging.ErrorLog;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;
import utils.FileReader;
import utils.ViewUtils;

/**
 * Shows the contents of app.log from the app's files directory in a scrollable, selectable text
 * dialog.
 */
public class LogDialogFragment extends CompositionDialogFragment<Object> {

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        final File logFile = new File(D5().getFilesDir(), "app.log");
        // Starts empty so a missing or unreadable file falls through to the empty-log case instead
        // of leaving text null.
        String text = "";
        try {
            text = FileReader.readFile(logFile);
        } catch (Exception e) {
            ErrorLog.log(e);
        }
        // True for an empty file as well as a failed read.
        final boolean noLog = text.isEmpty();
        final O2.b_2 builder = new O2.b_2(k6());
        final String title = getString(R.string.backup_title);
        final AlertController.AlertParams alertParams = builder.a;
        alertParams.d = title;
        builder.h(R.string.file_share, new LogFileClickListener(this, logFile, 1));
        builder.f(R.string.close, new CloseClickListener(this));

        ScrollView scrollView = new ScrollView(k6());
        scrollView.setVerticalScrollBarEnabled(true);
        TextView textView = new TextView(k6());
        textView.setTextIsSelectable(true);
        HorizontalScrollView horizontalScroll = new HorizontalScrollView(D5());
        horizontalScroll.setHorizontalScrollBarEnabled(true);

        LinearLayout layout = new LinearLayout(k6());
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        ViewUtils.setLayoutMargins(D5(), lp, 16, 16);
        ViewUtils.setPadding(textView, 8);
        scrollView.setLayoutParams(lp);
        horizontalScroll.setLayoutParams(lp);
        // The horizontal scroller keeps long lines unwrapped, and the outer ScrollView, which
        // takes one child, scrolls vertically.
        horizontalScroll.addView(textView);
        scrollView.addView(horizontalScroll);
        layout.addView(scrollView);
        // custom content view of the dialog
        alertParams.s = layout;

        textView.setText(text);
        Dialog dialog = builder.a();
        dialog.setOnShowListener(new DialogShowListener(this, noLog, 1));
        return dialog;
    }
}
