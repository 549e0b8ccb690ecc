package org.eu.thedoc.bibtex.screens;

import static app.testing.AppStart.await;
import static app.testing.AppStart.clickMenu;
import static app.testing.AppStart.fragment;
import static app.testing.AppStart.openBibTex;
import static app.testing.AppStart.startMain;
import static app.testing.AppStart.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import java.util.concurrent.TimeUnit;

import org.eu.thedoc.bibtex.screens.dialogs.BibTexSubstitutionDialogFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The BibTeX screen as MainActivity's drawer opens it: the repository's .bib file is listed, and a
 * query submitted in the host's search view narrows the list; the toolbar's path substitution takes
 * the folder picked for its folder field and stores it on Save.
 */
@RunWith(RobolectricTestRunner.class)
public class BibTexFragmentTest {

    @Test
    public void drawerEntryImportsTheRepositoryBibFileAndListsItsEntries() throws Exception {
        MainActivity main = startMain();
        BibTexFragment fragment = openBibTex(main, "@book{knuth84,\n  title = {The TeXbook},\n  author = {Knuth, Donald E.},\n  year = {1984}\n}\n"
                + "@article{lamport86,\n  title = {LaTeX},\n  author = {Lamport, Leslie},\n  year = {1986}\n}\n");
        assertEquals(main.repoModel.getTitle(), fragment.repoModel);
        await(() -> fragment.view.adapter.getItemCount() == 2);

        fragment.view.searchView.setQuery("TeXbook", true);
        await(() -> fragment.view.adapter.getItemCount() == 1);
        assertEquals("knuth84", ((org.eu.thedoc.bibtex.databases.models.BibTexModel) fragment.view.adapter.peek(0)).getKey());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as in the app's start (AppStart), so new text lays the field out anew
    public void pathSubstitutionShowsAndStoresThePickedFolder() throws Exception {
        MainActivity main = startMain();
        BibTexFragment bibTex = openBibTex(main, "@book{knuth84,\n  title = {The TeXbook},\n  file = {/home/me/papers/knuth.pdf}\n}\n");
        await(() -> bibTex.view.adapter.getItemCount() == 1);

        clickMenu(main, R.id.menu_bibtex_csl_substitution);
        BibTexSubstitutionDialogFragment dialog = fragment(bibTex.getChildFragmentManager(), "bibtex-substitution-dialog", BibTexSubstitutionDialogFragment.class);
        await(() -> dialog.getDialog() != null && dialog.getDialog().isShowing());
        dialog.pathField.setText("/home/me/papers");

        // The folder field asks for a folder; the picked one comes back as the activity result.
        tap(dialog.folderField);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
        // the dialog drawn on the screen, as the user sees it while the picker is open
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Uri folder = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3APapers");
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(folder)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
        await(() -> folder.toString().equals(dialog.folderField.getText().toString())
                && main.getString(R.string.toast_success).equals(ShadowToast.getTextOfLatestToast()));
        // the field laid out and drawn again with the folder on the next frame
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(dialog.folderField.isLayoutRequested());

        tap(((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> bibTex.getChildFragmentManager().findFragmentByTag("bibtex-substitution-dialog") == null);
        assertEquals("/home/me/papers", main.getSharedPreferences("_bibtex.prefs", Context.MODE_PRIVATE)
                .getString(bibTex.repoModel + "-substitution-common-path", ""));
        assertEquals(folder.toString(), main.getSharedPreferences("_bibtex.prefs", Context.MODE_PRIVATE)
                .getString(bibTex.repoModel + "-substitution-uri", ""));
    }
}
