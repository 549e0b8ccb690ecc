package themeui;

import androidx.fragment.app.i0_2;
import androidx.lifecycle.a0_2;

import functions.Callback;

import kotlin.Unit;

import org.eu.thedoc.valbenex.screens.settings.markdowntheme.MarkdownThemeFragment;
import org.eu.thedoc.valbenex.screens.settings.markdowntheme.MarkdownThemeScreen;
import org.eu.thedoc.valbenex.screens.settings.markdowntheme.ThemeListAdapter;

import v1.BibTexState;

/**
 * Callback that hands new BibTexState objects to the theme list adapter.
 * <p>
 * This class implements the {@link Callback} interface. On each call it stores the
 * fragment's selected theme in the adapter and passes the received state to it,
 * bound to the lifecycle of the fragment's view.
 *
 * @see Callback
 * @see BibTexState
 */
public final class ThemeSelectionCallback implements Callback {

    /**
     * Reference to the markdown theme fragment that contains this callback.
     * <p>
     * Used to access the MVC components and the view lifecycle.
     */
    public final MarkdownThemeFragment fragment;

    /**
     * Creates a new ThemeSelectionCallback
     *
     * @param fragment The markdown theme fragment whose theme list is updated
     */
    public ThemeSelectionCallback(MarkdownThemeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object o) {
        // The argument must be a BibTexState, or the cast throws ClassCastException.
        BibTexState state = (BibTexState) o;
        MarkdownThemeScreen viewMvc = fragment.viewMVC;
        i0_2 viewLifecycleOwner = fragment.getViewLifecycleOwner();
        // b() runs on the view lifecycle owner before its d field is read and handed to the
        // adapter.
        viewLifecycleOwner.b();
        a0_2 lifeCycle = viewLifecycleOwner.d;
        String selectedTheme = fragment.selectedTheme;
        ThemeListAdapter adapter = viewMvc.adapter;
        // The selection is copied into the adapter first, so the adapter already holds the
        // fragment's current selection when it receives the state.
        adapter.selectedTheme = selectedTheme;
        adapter.submitThemes(lifeCycle, state);
        // Unit.INSTANCE is returned because the callback has no result.
        return Unit.INSTANCE;
    }
}
