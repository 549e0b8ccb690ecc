package org.eu.thedoc.bibtex.screens;

import static app.testing.AppStart.await;
import static app.testing.AppStart.openBibTex;
import static app.testing.AppStart.startMain;
import static org.junit.Assert.assertEquals;

import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The BibTeX screen as MainActivity's drawer opens it: the repository's .bib file is listed, and a
 * query submitted in the host's search view narrows the list.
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
}
