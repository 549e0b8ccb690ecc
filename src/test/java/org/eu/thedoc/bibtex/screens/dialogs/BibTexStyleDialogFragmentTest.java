/*
 * Drives the style dialog of the BibTeX screen opened in MainActivity. The file picker's answer is
 * delivered with receiveResult, and rows are created and bound by hand to get views to click. Each
 * preview is read from the message of the latest showing AlertDialog. The chosen style is checked
 * in the "_bibtex.prefs" shared preferences, under the repository title plus "-csl-style". The
 * shipped style lives under .styles in the app's files folder.
 */
package org.eu.thedoc.bibtex.screens.dialogs;

import static app.testing.AppStart.await;
import static app.testing.AppStart.clickMenu;
import static app.testing.AppStart.fragment;
import static app.testing.AppStart.openBibTex;
import static app.testing.AppStart.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.viewholder.TextWithImageViewHolder;
import org.eu.thedoc.bibtex.screens.BibTexAdapter;
import org.eu.thedoc.bibtex.screens.BibTexFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The BibTeX screen's style dialog: Import takes a picked .csl file into the styles list, a tap
 * chooses it for the repository, and an entry's preview is then formatted by it (page range
 * included); on a new install it lists the shipped APA style, which Reset restores and which
 * formats the preview.
 */
@RunWith(RobolectricTestRunner.class)
public class BibTexStyleDialogFragmentTest {

    /**
     * A minimal CSL style whose bibliography prints the title, then the page range after ", pp. ".
     * The preview assertion therefore expects "The TeXbook, pp. 7-9".
     */
    private static final String STYLE = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
            + "<style xmlns=\"http://purl.org/net/xbiblio/csl\" class=\"in-text\" version=\"1.0\">\n"
            + "  <info><title>Short</title><id>short</id><updated>2024-01-01T00:00:00+00:00</updated></info>\n"
            + "  <citation><layout><text variable=\"title\"/></layout></citation>\n"
            + "  <bibliography><layout><text variable=\"title\"/><text prefix=\", pp. \" variable=\"page\"/></layout></bibliography>\n"
            + "</style>\n";

    /**
     * Returns the trimmed message of the latest dialog when it is a showing AlertDialog, and ""
     * otherwise, so await can poll it until the preview appears.
     */
    private static String latestMessage() {
        if (!(ShadowDialog.getLatestDialog() instanceof AlertDialog) || !ShadowDialog.getLatestDialog().isShowing()) {
            return "";
        }
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString().trim();
    }

    @Test
    public void importedStyleIsChosenAndFormatsThePreview() throws Exception {
        MainActivity main = startMain();
        BibTexFragment bibTex = openBibTex(main, "@book{knuth84,\n  title = {The TeXbook},\n  pages = {7--9}\n}\n");
        await(() -> bibTex.view.adapter.getItemCount() == 1);

        shadowOf(main).clickMenuItem(R.id.menu_bibtex_csl_style);
        BibTexStyleDialogFragment dialog = fragment(bibTex.getChildFragmentManager(), "bibtex-style-dialog", BibTexStyleDialogFragment.class);
        // the list of the shipped style first: its scan and the one after the import share a pool
        await(() -> dialog.getDialog().isShowing() && dialog.styleAdapter.getItemCount() == 1);
        // Runs what is still queued on the main looper before Import is pressed.
        ShadowLooper.idleMainLooper();

        // Import asks for a file; the picked .csl file comes back as the activity result.
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button is Import; it starts a content picker for a result.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picked = new File(main.getCacheDir(), "short.csl");
        Files.write(picked.toPath(), STYLE.getBytes(StandardCharsets.UTF_8));
        // The picked style is written to the cache folder and returned as a file URI.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // listed next to the shipped apa.csl
        await(() -> dialog.styleAdapter.getItemCount() == 2);
        // The test does not fix the list order, so the row of the imported style is found by its
        // title.
        int at = dialog.styleAdapter.getCurrentList().get(0).getTitle().equals("short.csl") ? 0 : 1;

        RecyclerView list = dialog.getDialog().findViewById(R.id.recycler_view);
        TextWithImageViewHolder row = (TextWithImageViewHolder) dialog.styleAdapter.createViewHolder(list, 0);
        dialog.styleAdapter.bindViewHolder(row, at);
        // The row shows the file name without its .csl extension.
        assertEquals("short", row.textView.getText().toString());
        row.textView.performClick();
        await(() -> bibTex.getChildFragmentManager().findFragmentByTag("bibtex-style-dialog") == null);
        // Tapping the row dismisses the dialog and stores the file name as the repository's style.
        assertEquals("short.csl", main.getSharedPreferences("_bibtex.prefs", Context.MODE_PRIVATE)
                .getString(bibTex.repoModel + "-csl-style", ""));

        // Tapping the entry previews it in the chosen style.
        RecyclerView entries = bibTex.view.rootView.findViewById(R.id.fragment_generic_recyclerView);
        BibTexAdapter.BibTexViewHolder card = (BibTexAdapter.BibTexViewHolder) bibTex.view.adapter.createViewHolder(entries, 0);
        bibTex.view.adapter.bindViewHolder(card, 0);
        // Tapping the card opens the preview dialog that latestMessage reads.
        card.card.performClick();
        await(() -> latestMessage().startsWith("The TeXbook"));
        // The page range 7--9 comes out with an en dash, which is folded to a hyphen before
        // comparing.
        assertEquals("The TeXbook, pp. 7-9", latestMessage().replace('\u2013', '-'));
    }

    @Test
    public void aNewInstallsShippedApaStyleIsListedRestoredByResetAndFormatsThePreview() throws Exception {
        MainActivity main = startMain();
        BibTexFragment bibTex = openBibTex(main, "@book{knuth84,\n  title = {The TeXbook},\n  author = {Knuth, Donald E.},\n"
                + "  year = {1984},\n  publisher = {Addison-Wesley}\n}\n");
        await(() -> bibTex.view.adapter.getItemCount() == 1);

        // clickMenu returns the clicked item, so its title is checked as well.
        assertEquals("Citation style", clickMenu(main, R.id.menu_bibtex_csl_style).getTitle().toString());
        BibTexStyleDialogFragment dialog = fragment(bibTex.getChildFragmentManager(), "bibtex-style-dialog", BibTexStyleDialogFragment.class);
        await(() -> dialog.getDialog().isShowing() && dialog.styleAdapter.getItemCount() == 1);
        RecyclerView list = dialog.getDialog().findViewById(R.id.recycler_view);
        TextWithImageViewHolder row = (TextWithImageViewHolder) dialog.styleAdapter.createViewHolder(list, 0);
        dialog.styleAdapter.bindViewHolder(row, 0);
        assertEquals("apa", row.textView.getText().toString());

        // Reset brings the shipped style back after it was removed.
        File apa = new File(main.getFilesDir(), ".styles/apa.csl");
        // Deleting the shipped file first shows that Reset writes it again, rather than finding it
        // still there.
        assertTrue(apa.delete());
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button is Reset, and the file is back as soon as the click returns.
        assertTrue(apa.isFile());
        dialog.dismiss();
        // Closes the style dialog and runs the queued main-looper work before the entry is
        // previewed.
        ShadowLooper.idleMainLooper();

        // With no style chosen, the entry's preview is in APA.
        RecyclerView entries = bibTex.view.rootView.findViewById(R.id.fragment_generic_recyclerView);
        BibTexAdapter.BibTexViewHolder card = (BibTexAdapter.BibTexViewHolder) bibTex.view.adapter.createViewHolder(entries, 0);
        bibTex.view.adapter.bindViewHolder(card, 0);
        card.card.performClick();
        await(() -> latestMessage().startsWith("Knuth"));
        // With no style stored for the repository, the preview uses APA: author initials, year in
        // brackets, title and publisher.
        assertEquals("Knuth, D. E. (1984). The TeXbook. Addison-Wesley.", latestMessage());
    }
}
