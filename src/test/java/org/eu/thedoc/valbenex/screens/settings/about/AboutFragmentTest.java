/*
 * Drives the app from a cold start to the about screen and checks both entries it offers. A splash
 * activity is built first, and the activity it starts becomes the main activity. The about menu
 * item then starts the settings activity, whose intent is fed into a second Robolectric build.
 * Taps on the about fragment's preferences are made by calling onPreferenceTreeClick directly. The
 * main looper is idled after each tap so the fragment transaction has been committed before its
 * tag is looked up.
 */
package org.eu.thedoc.valbenex.screens.settings.about;

import static org.eu.thedoc.valbenex.screens.common.main.MainActivityTest.await;
import static app.testing.AppStart.clickMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.eu.thedoc.basemodule.screens.oss.LicenseFragment;
import org.eu.thedoc.introduction.screens.IntroductionFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.SettingsActivity;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.noteslist.NotesListFragment;
import org.eu.thedoc.valbenex.screens.splash.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The notes list's "about" leads to the introduction pages and the open-source licences (job 14). */
@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

    @Test
    public void aboutShowsTheIntroductionPagesAndTheLicences() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // Robolectric records started activities instead of launching them, so the intent the
        // splash recorded is what builds the main activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        await(() -> main.getSupportFragmentManager().findFragmentByTag("notes-list") instanceof NotesListFragment);
        clickMenu(main, R.id.menu_about);
        // The about item does not swap a fragment in place; it starts the settings activity, which
        // is checked by the class name of the recorded intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        AboutFragment about = (AboutFragment) settings.getSupportFragmentManager().findFragmentByTag("about-fragment");
        // The introduction entry is the preference keyed by the introduction-slides-shown string;
        // clicking it shows the introduction fragment under intro-fragment.
        about.onPreferenceTreeClick(about.findPreference(settings.getString(R.string.prefs_introduction_slides_shown_key)));
        ShadowLooper.idleMainLooper();
        IntroductionFragment intro = (IntroductionFragment) settings.getSupportFragmentManager().findFragmentByTag("intro-fragment");
        // More than one item in the pager's adapter shows that the slides were loaded, not just an
        // empty pager.
        assertTrue(((ViewPager2) intro.requireView().findViewById(R.id.intro_fragment_view_pager)).getAdapter().getItemCount() > 1);

        about.onPreferenceTreeClick(about.findPreference(settings.getString(R.string.prefs_about_licenses_key)));
        ShadowLooper.idleMainLooper();
        LicenseFragment licences = (LicenseFragment) settings.getSupportFragmentManager().findFragmentByTag("license-fragment");
        await(() -> {
            // The licence fragment's view may not exist yet when the check first runs, so getView
            // is tested before requireView, which would throw instead of returning null.
            RecyclerView view = licences.getView() == null ? null : licences.requireView().findViewById(R.id.recycler_view);
            return view != null && view.getAdapter() != null && view.getAdapter().getItemCount() > 0;
        });
    }
}
