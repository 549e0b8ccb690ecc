package org.eu.thedoc.valbenex.screens.britetec;

import static app.testing.AppStart.await;
import static app.testing.AppStart.clickMenu;
import static app.testing.AppStart.clickPopup;
import static app.testing.AppStart.fragment;
import static app.testing.AppStart.startMain;
import static org.junit.Assert.assertEquals;

import android.view.MenuItem;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.core.AppDatabaseProvider;
import app.yaml.attributes.YamlAttributeAdapter;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.AppDatabase;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.SortableItemModel;
import org.eu.thedoc.valbenex.databases.models.YamlAttributeModel;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.noteslist.NotesListFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YamlFragmentTest {

    private static Note note(String name, String content) {
        Note note = new Note();
        note.uri = "file:///notes/" + name;
        note.origFilename = name;
        note.relativeFilename = name;
        note.title = name;
        note.content = content;
        return note;
    }

    @Test
    public void theDrawersAttributeListsItsValuesSortedATapSearchesAndALongPressSavesASearch() throws Exception {
        MainActivity main = startMain();
        AppDatabase db = AppDatabaseProvider.getDatabase(main, main.repoModel.getTitle());
        Thread insert = new Thread(() -> {
            db.noteDao2().insertNote(note("a.md", "---\nstatus: open\n---\nfirst"));
            db.noteDao2().insertNote(note("b.md", "---\nstatus: done\n---\nsecond"));
            db.noteDao2().insertNote(note("c.md", "---\nstatus: [done]\n---\nthird"));
            YamlAttributeModel status = new YamlAttributeModel();
            status.key = "Status";
            status.description = "status";
            db.yamlAttributeDao().insert(status);
        });
        insert.start();
        insert.join();

        // the drawer's attributes menu lists the stored attribute; picking it opens its values
        await(() -> main.mainViews.attributesMenu.size() == 4); // authors, tags, Status, add
        MenuItem item = null;
        for (int i = 0; i < main.mainViews.attributesMenu.size(); i++) {
            if ("Status".contentEquals(main.mainViews.attributesMenu.getItem(i).getTitle())) item = main.mainViews.attributesMenu.getItem(i);
        }
        main.onMenuItemSelected(item);
        YamlFragment yaml = fragment(main.getSupportFragmentManager(), "yaml-fragment", YamlFragment.class);
        YamlAttributeAdapter adapter = yaml.attributesView.adapter;
        await(() -> adapter.getItemCount() == 2);
        assertEquals("done", adapter.getCurrentList().get(0).key);
        assertEquals(2, adapter.getCurrentList().get(0).count);
        assertEquals("open", adapter.getCurrentList().get(1).key);

        // a long press saves the value, quoted, as a search
        YamlAttributeAdapter.YamlAttributeViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(main), 0);
        adapter.onBindViewHolder(holder, 0);
        List<SortableItemModel> searches = new ArrayList<>();
        db.noteModelDao().loadAll().observeForever(list -> { searches.clear(); searches.addAll(list); });
        holder.titleView.performLongClick();
        await(() -> searches.size() == 1);
        assertEquals("status:\"done\"", searches.get(0).uid);

        // the toolbar's sort puts the rarest value first
        clickMenu(main, R.id.menu_yaml_sort);
        clickPopup(main.getString(R.string.action_yaml_sort_freq_asc));
        await(() -> "open".equals(adapter.getCurrentList().get(0).key));

        // a tap searches the notes for the value
        holder.titleView.performClick();
        await(() -> main.getSupportFragmentManager().findFragmentByTag("notes-list") instanceof NotesListFragment
                && main.getSupportFragmentManager().findFragmentByTag("notes-list").isResumed());
        assertEquals("status:done", main.noteSearchModel.getName());
    }
}
