/*
 * Holds the context and preferences a repository scan reads and the listener set that scan results
 * go to. It also keeps a per-title lock map, which is static and so shared by every instance.
 * ScanRunnable takes a lock from that map for the length of a scan and reads the context,
 * preferences and listeners from this object.
 */
package app.repo.scan;

import android.content.Context;

import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.databases.models.ImageDao;
import org.eu.thedoc.valbenex.databases.models.UidTimestamp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;

public final class RepoScanner extends ListenerNotifier<RepoScanner.ScanListener> {
    public final Context context;
    public final AppPreferences prefs;
    /**
     * Keyed by repository title. ScanRunnable removes the entry when its scan ends, so an entry
     * exists only while that title is being scanned.
     */
    public static final ConcurrentHashMap<String, Lock> locks = new ConcurrentHashMap<>();

    public interface ScanListener extends ListenerNotifier.Listener {
        void onDataChanged();

        void onItemsUpdated(String repoTitle, ArrayList changedFiles);
    }

    public RepoScanner(Context context, AppPreferences appPreferences) {
        this.context = context;
        this.prefs = appPreferences;
    }

    /**
     * Loads until at least count rows are held, passing the count loaded so far to each call. With
     * pages of 100 and count = 250, it calls with 0, 100 and 200 and holds 300 rows.
     */
    public static HashMap<String, Long> getFileModifiedTimes(ImageDao imageDao, int count) {
        ArrayList arrayList = new ArrayList();
        int loaded = 0;
        while (loaded < count) {
            arrayList.addAll(imageDao.getPage(loaded));
            loaded = arrayList.size();
        }
        // Maps each loaded row's uid to its timestamp, and when two rows share a uid the later one
        // in page order wins. With count 0 no page is requested and the map is empty.
        HashMap<String, Long> hashMap = new HashMap<>();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            UidTimestamp uidTimestamp = (UidTimestamp) it.next();
            hashMap.put(uidTimestamp.uid, uidTimestamp.timestamp);
        }
        return hashMap;
    }
}
