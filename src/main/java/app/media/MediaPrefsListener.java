package app.media;

import androidx.preference.Preference;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.Collections;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.media.MediaScreen;
import org.eu.thedoc.valbenex.screens.media.MediaPresenter;
import org.eu.thedoc.valbenex.screens.settings.settings.PrefsDisplayFragment;


/**
 * A single class serving two interfaces. Owner must be a PrefsDisplayFragment for summaries and a
 * MediaScreen for refresh. (A Gson instance factory the shrinker had merged in is left out.)
 */
public final class MediaPrefsListener implements SwipeRefreshLayout.OnRefreshListener, Preference.SummaryProvider {
    public final Object owner;

    public MediaPrefsListener(Object owner) {
        this.owner = owner;
    }

    @Override
    public CharSequence provideSummary(Preference preference) {
        PrefsDisplayFragment fragment = (PrefsDisplayFragment) owner;
        // Shows the stored Markdown theme value, with the summary text as the default.
        return fragment.prefsHelper.getString(fragment.getString(R.string.prefs_display_markdown_theme_key), fragment.getString(R.string.prefs_display_markdown_theme_summary));
    }

    @Override
    public void onRefresh() {
        MediaScreen mediaScreen = (MediaScreen) owner;
        for (MediaPresenter.MediaView view : Collections.unmodifiableSet(mediaScreen.listeners)) {
            view.onRefresh();
        }
        // The spinner stops right after the views are notified, whether or not their refresh has
        // finished.
        mediaScreen.swipeRefresh.setRefreshing(false);
    }
}
