package org.eu.thedoc.valbenex.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SearchAndReplaceDialogFragmentTest {

    private DialogHostActivity host;
    private SearchAndReplaceDialogFragment fragment;

    private AlertDialog open(String content) {
        host = Robolectric.buildActivity(DialogHostActivity.class).setup().get();
        fragment = new SearchAndReplaceDialogFragment();
        Bundle args = new Bundle();
        args.putString("args-content", content);
        args.putString("args-query", "");
        fragment.setArguments(args);
        fragment.show(host.getSupportFragmentManager(), "search-and-replace-fragment");
        ShadowLooper.idleMainLooper();
        return (AlertDialog) fragment.getDialog();
    }

    private void replace(AlertDialog dialog, String search, String replacement, boolean regex) {
        fragment.searchEditText.setText(search);
        fragment.replaceEditText.setText(replacement);
        LinearLayout column = (LinearLayout) fragment.searchEditText.getParent();
        ((CheckBox) column.getChildAt(2)).setChecked(regex);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void literalSearchTakesPatternAndReplacementAsPlainText() {
        AlertDialog dialog = open("a.b a.b axb $1");
        replace(dialog, "a.b", "$1", false);
        assertEquals("$1 $1 axb $1", host.results.get(0));
    }

    @Test
    public void regexSearchMatchesPerLineAndUsesGroups() {
        AlertDialog dialog = open("- one\n- two");
        replace(dialog, "^- (\\w+)$", "* $1", true);
        assertEquals("* one\n* two", host.results.get(0));
    }

    @Test
    public void blankOrInvalidSearchKeepsTheDialogOpen() {
        AlertDialog dialog = open("text");
        replace(dialog, "  ", "x", false);
        assertNotNull(fragment.searchEditText.getError());
        replace(dialog, "(", "x", true);
        assertTrue(host.results.isEmpty());
        assertTrue(dialog.isShowing());
    }
}
