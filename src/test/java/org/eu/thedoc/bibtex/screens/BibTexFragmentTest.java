package org.eu.thedoc.bibtex.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.splash.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The BibTeX screen as MainActivity's drawer opens it: the repository's .bib file is listed, and a
 * query submitted in the host's search view narrows the list.
 */
@RunWith(RobolectricTestRunner.class)
public class BibTexFragmentTest {

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void drawerEntryImportsTheRepositoryBibFileAndListsItsEntries() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        await(() -> main.repoModel != null);
        File bib = new File(main.getCacheDir(), "refs.bib");
        Files.write(bib.toPath(), ("@book{knuth84,\n  title = {The TeXbook},\n  author = {Knuth, Donald E.},\n  year = {1984}\n}\n"
                + "@article{lamport86,\n  title = {LaTeX},\n  author = {Lamport, Leslie},\n  year = {1986}\n}\n")
                .getBytes(StandardCharsets.UTF_8));
        main.repoModel.setBibTex(Uri.fromFile(bib).toString());
        main.repoModel.setBibTexFormat("bib");

        main.onMenuItemSelected(R.id.group_actions, R.id.nav_menu_bibtex, null);
        await(() -> main.getSupportFragmentManager().findFragmentByTag("bib-tex-fragment") instanceof BibTexFragment);
        BibTexFragment fragment = (BibTexFragment) main.getSupportFragmentManager().findFragmentByTag("bib-tex-fragment");
        assertEquals(main.repoModel.getTitle(), fragment.repoModel);
        await(() -> fragment.view.adapter.getItemCount() == 2);

        fragment.view.searchView.setQuery("TeXbook", true);
        await(() -> fragment.view.adapter.getItemCount() == 1);
        assertEquals("knuth84", ((org.eu.thedoc.bibtex.databases.models.BibTexModel) fragment.view.adapter.peek(0)).getKey());
    }
}
