package themeui;

import androidx.lifecycle.Lifecycle;
import androidx.paging.PagingData;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import org.eu.thedoc.valbenex.screens.settings.markdowntheme.MarkdownThemeFragment;
import org.eu.thedoc.valbenex.screens.settings.markdowntheme.MarkdownThemeScreen;
import org.eu.thedoc.valbenex.screens.settings.markdowntheme.ThemeListAdapter;

/**
 * Callback that hands new PagingData to the theme list adapter.
 * <p>
 * This class is the Function1 the LiveData observer forwards to. On each call it stores the
 * fragment's selected theme in the adapter and passes the received state to it,
 * bound to the lifecycle of the fragment's view.
 *
 * @see PagingData
 */
public final class ThemeSelectionCallback implements Function1<Object, Object> {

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
        // The argument must be PagingData, or the cast throws ClassCastException.
        PagingData state = (PagingData) o;
        MarkdownThemeScreen viewMvc = fragment.viewMVC;
        // The view lifecycle bounds the adapter's collection of this state.
        Lifecycle lifeCycle = fragment.getViewLifecycleOwner().getLifecycle();
        String selectedTheme = fragment.mSelectedTheme;
        ThemeListAdapter adapter = viewMvc.adapter;
        // The selection is copied into the adapter first, so the adapter already holds the
        // fragment's current selection when it receives the state.
        adapter.selectedTheme = selectedTheme;
        adapter.submitData(lifeCycle, state);
        // Unit.INSTANCE is returned because the callback has no result.
        return Unit.INSTANCE;
    }
}
