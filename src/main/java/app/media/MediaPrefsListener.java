package app.media;

import androidx.preference.Preference;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Type;
import java.util.Collections;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.media.MediaFragment2;
import org.eu.thedoc.valbenex.screens.media.MediaPresenter;
import org.eu.thedoc.valbenex.screens.settings.settings.PrefsDisplayFragment;

import factory.InstanceFactory;
import reflect.ObjectFactory;

/**
 * A single class serving three interfaces. Owner must be a PrefsDisplayFragment for summaries, an
 * InstanceFactory for create, and a MediaFragment2 for refresh.
 */
public final class MediaPrefsListener implements SwipeRefreshLayout.OnRefreshListener, ObjectFactory, Preference.SummaryProvider {
    public final Object owner;

    public MediaPrefsListener(Object owner) {
        this.owner = owner;
    }

    /**
     * The type argument is not stored.
     */
    public MediaPrefsListener(InstanceFactory owner, Type type) {
        this.owner = owner;
    }

    @Override
    public CharSequence provideSummary(Preference preference) {
        PrefsDisplayFragment fragment = (PrefsDisplayFragment) owner;
        // Shows the stored Markdown theme value, with the summary text as the default.
        return fragment.prefsHelper.getString(fragment.getString(R.string.prefs_display_markdown_theme_key), fragment.getString(R.string.prefs_display_markdown_theme_summary));
    }

    @Override
    public Object create() {
        return ((InstanceFactory) owner).createInstance();
    }

    @Override
    public void onRefresh() {
        MediaFragment2 fragment = (MediaFragment2) owner;
        for (MediaPresenter.MediaView view : Collections.unmodifiableSet(fragment.listeners)) {
            view.onRefresh();
        }
        // The spinner stops right after the views are notified, whether or not their refresh has
        // finished.
        fragment.swipeRefresh.setRefreshing(false);
    }
}
