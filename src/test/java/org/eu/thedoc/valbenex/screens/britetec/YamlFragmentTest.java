/*
 * Drives the main screen end to end: a stored "Status" attribute and three notes with front matter
 * are scanned, and then the drawer's Tags and Status entries open the YAML screen. That screen's
 * adapter lists value and count pairs. The test checks that a long press saves a quoted search,
 * that the sort menu reorders the values by frequency, and that a tap opens the notes list with an
 * unquoted query. It then runs three pull-to-refresh rounds, each of which must rescan and raise
 * the counts. Each drawer switch replaces the fragment tagged "yaml-fragment", so every step waits
 * for a new instance before it reads that instance's adapter.
 */
package org.eu.thedoc.valbenex.screens.britetec;

import static app.testing.AppStart.await;
import static app.testing.AppStart.clickMenu;
import static app.testing.AppStart.clickPopup;
import static app.testing.AppStart.fragment;
import static app.testing.AppStart.scan;
import static app.testing.AppStart.startMain;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.core.AppDatabaseProvider;
import app.yaml.attributes.YamlAttributeAdapter;
import britetec.PopulateYamlManager;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.AppDatabase;
import org.eu.thedoc.valbenex.databases.models.SortableItemModel;
import org.eu.thedoc.valbenex.databases.models.YamlAttributeModel;
import org.eu.thedoc.valbenex.databases.models.YamlKeyFrequency;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.noteslist.NotesListFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class YamlFragmentTest {

    /**
     * Walks the attributes menu and compares each item's title with the given text. It returns the
     * first match, or null if no entry has that title.
     */
    private static MenuItem drawerEntry(MainActivity main, String title) {
        for (int i = 0; i < main.mainViews.attributesMenu.size(); i++) {
            if (title.contentEquals(main.mainViews.attributesMenu.getItem(i).getTitle())) return main.mainViews.attributesMenu.getItem(i);
        }
        return null;
    }

    @Test
    public void theDrawersTagsAndAttributeEntriesListTheScannedValuesSortedATapSearchesAndALongPressSavesASearch() throws Exception {
        MainActivity main = startMain();
        AppDatabase db = AppDatabaseProvider.getDatabase(main, main.repoModel.getTitle());
        // The insert runs on its own thread and is joined, so the attribute row exists before the
        // scan runs and before the drawer reads it.
        Thread insert = new Thread(() -> {
            YamlAttributeModel status = new YamlAttributeModel();
            status.key = "Status";
            status.description = "status";
            db.yamlAttributeDao().insert(status);
        });
        insert.start();
        insert.join();
        // The repository URI is a file URI. Its path is the folder the scan reads, and the folder
        // is created here because it may not exist yet.
        File folder = new File(Uri.parse(main.repoModel.getUri()).getPath());
        folder.mkdirs();
        // a.md has status open and two front-matter tags. b.md has status done and an inline #work
        // tag. c.md gives done as a one-item list, which the counts below treat the same as a
        // plain value, so done counts 2.
        Files.writeString(new File(folder, "a.md").toPath(), "---\nstatus: open\ntags: [work, urgent]\n---\nfirst");
        Files.writeString(new File(folder, "b.md").toPath(), "---\nstatus: done\n---\nsecond #work");
        Files.writeString(new File(folder, "c.md").toPath(), "---\nstatus: [done]\n---\nthird");
        scan(main.repoModel.getTitle());

        // the drawer's Tags entry counts the front-matter and inline tags the scan found
        await(() -> main.mainViews.attributesMenu.size() == 4); // authors, tags, Status, add
        main.onMenuItemSelected(drawerEntry(main, main.getString(R.string.action_tags)));
        // The expected tag counts trace as follows: a.md adds work and urgent, b.md's inline #work
        // raises work to 2, and c.md has no tags.
        YamlFragment tags = fragment(main.getSupportFragmentManager(), "yaml-fragment", YamlFragment.class);
        // (a note without tags is kept as "none")
        await(() -> tags.attributesView.adapter.getCurrentList().stream().map(t -> t.key + " " + t.count).toList()
                .equals(List.of("#urgent 1", "#work 2", "none 1")));

        // picking the stored attribute over it opens its values
        main.onMenuItemSelected(drawerEntry(main, "Status"));
        // The Status screen uses the same tag, so reading the tag before it is replaced would
        // still return the Tags screen.
        await(() -> main.getSupportFragmentManager().findFragmentByTag("yaml-fragment") != tags);
        YamlFragment yaml = fragment(main.getSupportFragmentManager(), "yaml-fragment", YamlFragment.class);
        YamlAttributeAdapter adapter = yaml.attributesView.adapter;
        // There are two distinct values: done from b.md and c.md, and open from a.md.
        await(() -> adapter.getItemCount() == 2);
        assertEquals("done", adapter.getCurrentList().get(0).key);
        assertEquals(2, adapter.getCurrentList().get(0).count);
        assertEquals("open", adapter.getCurrentList().get(1).key);

        // a long press saves the value, quoted, as a search
        YamlAttributeAdapter.YamlAttributeViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(main), 0);
        // No RecyclerView lays these rows out, so binding position 0 by hand attaches the holder's
        // listeners to the "done" row.
        adapter.onBindViewHolder(holder, 0);
        List<SortableItemModel> searches = new ArrayList<>();
        // observeForever delivers LiveData updates without a lifecycle owner. The list is copied
        // into a local so the await can poll its size.
        db.savedSearchDao().loadAll().observeForever(list -> { searches.clear(); searches.addAll(list); });
        holder.titleView.performLongClick();
        await(() -> searches.size() == 1);
        // The saved search's uid is the query text, which puts the value in double quotes after
        // "status:".
        assertEquals("status:\"done\"", searches.get(0).uid);

        // the toolbar's sort puts the rarest value first
        clickMenu(main, R.id.menu_yaml_sort);
        // Sorting by ascending frequency puts open (count 1) ahead of done (count 2).
        clickPopup(main.getString(R.string.action_yaml_sort_freq_asc));
        await(() -> "open".equals(adapter.getCurrentList().get(0).key));

        // a tap searches the notes for the value
        holder.titleView.performClick();
        await(() -> main.getSupportFragmentManager().findFragmentByTag("notes-list") instanceof NotesListFragment
                && main.getSupportFragmentManager().findFragmentByTag("notes-list").isResumed());
        // The tap searches done rather than open, because the holder was bound before the sort
        // moved open to the top. Unlike the saved search, this query has no quotes.
        assertEquals("status:done", main.noteSearchModel.getQuery());

        // a new note and a pull to refresh: the rescan's values reach both screens, on every run
        // (the screens show what the scan's YAML populate keeps, so its end is awaited first)
        AtomicInteger populated = new AtomicInteger();
        // Counts each completed YAML populate, so a round can wait for the pass that follows its
        // scan and not only for the scan itself.
        main.appComponent.getYamlComponent().getScanner().addListener(new PopulateYamlManager.PopulatedListener() {
            @Override
            public void onPopulated() {
                populated.incrementAndGet();
            }

            @Override
            public void onMessage(String message) {
            }
        });
        // SwipeRefreshLayout keeps its listener in a private field. Reflection lets the test call
        // onRefresh the way a pull gesture would.
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        for (int run = 1; run <= 3; run++) {
            // Each round adds one note with status review and tag work. After round n, review
            // counts n and work counts 2 + n.
            Files.writeString(new File(folder, "e" + run + ".md").toPath(), "---\nstatus: review\ntags: [work]\n---\nnew");
            // Taken before the refresh, so the await below needs a populate that is newer than
            // this round's refresh.
            int before = populated.get();
            ((SwipeRefreshLayout.OnRefreshListener) pull.get(main.mainViews.swipeRefresh)).onRefresh();
            ShadowLooper.idleMainLooper();
            Intent start = null;
            // Drains every started service and keeps the last one, which must be the notes scan
            // the refresh requested.
            for (Intent next; (next = shadowOf(main).getNextStartedService()) != null; ) start = next;
            assertEquals("org.eu.thedoc.valbenex.action.SCAN_NOTES", start.getAction());
            scan(start);
            await(() -> populated.get() > before);

            // Records the fragment currently shown, so the Status selection can be awaited as a
            // fresh instance. The same is done for Tags below.
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag("yaml-fragment");
            main.onMenuItemSelected(drawerEntry(main, "Status"));
            await(() -> main.getSupportFragmentManager().findFragmentByTag("yaml-fragment") != shown);
            YamlAttributeAdapter status = fragment(main.getSupportFragmentManager(), "yaml-fragment", YamlFragment.class).attributesView.adapter;
            // For example, round 2 expects done 2, open 1 and review 2. The older notes must not
            // be counted twice by the rescan.
            Map<String, Integer> statusCounts = Map.of("done", 2, "open", 1, "review", run);
            await(() -> counts(status).equals(statusCounts));

            Fragment statusScreen = main.getSupportFragmentManager().findFragmentByTag("yaml-fragment");
            main.onMenuItemSelected(drawerEntry(main, main.getString(R.string.action_tags)));
            await(() -> main.getSupportFragmentManager().findFragmentByTag("yaml-fragment") != statusScreen);
            YamlAttributeAdapter tagCounts = fragment(main.getSupportFragmentManager(), "yaml-fragment", YamlFragment.class).attributesView.adapter;
            // work starts at 2 from a.md and b.md, so round 3 expects 5.
            int work = 2 + run;
            await(() -> Integer.valueOf(work).equals(counts(tagCounts).get("#work")));
        }
    }

    /**
     * Flattens the adapter's current list into key-to-count pairs. A repeated key keeps its last
     * count, and Map equality ignores row order.
     */
    private static Map<String, Integer> counts(YamlAttributeAdapter adapter) {
        Map<String, Integer> counts = new HashMap<>();
        for (YamlKeyFrequency value : adapter.getCurrentList()) counts.put(value.key, value.count);
        return counts;
    }
}
