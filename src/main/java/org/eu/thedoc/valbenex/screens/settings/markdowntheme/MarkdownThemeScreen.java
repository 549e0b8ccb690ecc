/*
 * Builds the theme list screen from a layout holding a RecyclerView and a floating action button,
 * and hooks both up in the constructor. Taps and menu clicks on an adapter item open a theme
 * bottom sheet through the DialogLauncher. Long-presses on an item, and taps or long-presses on
 * the button, are passed to every registered MarkdownThemeViewMvc listener. The button hides while
 * the list scrolls down and shows again otherwise. fragmentManager is not set here, so it must be
 * assigned before an item tap or menu click needs it.
 */
package org.eu.thedoc.valbenex.screens.settings.markdowntheme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;

import kotlin.random.Random;

import org.eu.thedoc.markdown.models.MarkdownStyle;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;

import app.markdown.editor.AndroidUtils;


public final class MarkdownThemeScreen extends MarkdownThemeViewMvc {

    public final DialogLauncher dialogHelper;
    /**
     * Not final and set from outside after construction. The item callbacks read it at click time,
     * so they use whatever value it holds then.
     */
    public FragmentManager fragmentManager;
    public final FloatingActionButton fab;
    public final ThemeListAdapter adapter;

    public MarkdownThemeScreen(
            LayoutInflater layoutInflater,
            ViewGroup parent,
            DialogLauncher dialogHelper
    ) {
        super();

        this.dialogHelper = dialogHelper;

        // attachToRoot is false, so the parent only supplies layout params and the caller attaches
        // rootView.
        rootView = layoutInflater.inflate(R.layout.fragment_generic_with_recycler_and_fab, parent, false);
        View fabView = rootView.findViewById(R.id.fragment_generic_fab);
        fab = (FloatingActionButton) fabView;

        View recyclerView = rootView.findViewById(R.id.fragment_generic_recyclerView);
         RecyclerView rv = (RecyclerView) recyclerView;

        final Context context = rootView.getContext();
        rv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView view /* unused */, int dx /* unused */, int dy) {
                FloatingActionButton fab = MarkdownThemeScreen.this.fab;
                // A positive dy means the content moved up (the user is scrolling down), so the
                // button is hidden. A zero or negative dy shows it again.
                if (dy > 0) {
                    fab.hide();
                    return;
                }
                fab.show();
            }
        });

        ThemeListAdapter.ThemeItemListener listener = new ThemeListAdapter.ThemeItemListener() {
            @Override
            public final void onThemeSelected(MarkdownStyle markdownStyle) {
                DialogLauncher dialogHelper = MarkdownThemeScreen.this.dialogHelper;
                FragmentManager fm = MarkdownThemeScreen.this.fragmentManager;
                dialogHelper.showMarkdownThemeBottomSheet(fm, markdownStyle);
            }

            @Override
            public final void onThemeLongPressed(MarkdownStyle markdownStyle) {
                // A long-press does not open the sheet. Instead it is handed to each listener as
                // an edit request for that style.
                for (MarkdownThemeViewMvc.Listener listener: Collections.unmodifiableSet(listeners)) {
                    listener.onThemeEdit(markdownStyle);
                }
            }

            @Override
            public final void onThemeMenuClicked(MarkdownStyle markdownStyle) {
                DialogLauncher dialogHelper = MarkdownThemeScreen.this.dialogHelper;
                FragmentManager fragmentManager = MarkdownThemeScreen.this.fragmentManager;
                dialogHelper.showMarkdownThemeBottomSheet(fragmentManager, markdownStyle);
            }
        };
        adapter = new ThemeListAdapter(layoutInflater, listener);
        // Both colours are resolved once, from the inflater's theme, when the screen is built.
        adapter.selectedTextColor = AndroidUtils.resolveThemeColor(layoutInflater.getContext(), R.attr.colorAccent);
        adapter.defaultTextColor = AndroidUtils.resolveThemeColor(layoutInflater.getContext(), R.attr.txtColor);
        rv.setAdapter(adapter);
        // A tap asks every listener for a new theme.
        fab.setOnClickListener(v -> {
            for (MarkdownThemeViewMvc.Listener themeListener: Collections.unmodifiableSet(listeners)) {
                themeListener.onNewThemeRequested();
            }
        });
        fab.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View v /* unused */) {
                // Unlike a tap, a long-press builds a complete theme here and saves it through the
                // listeners without calling onNewThemeRequested.
                MarkdownStyle markdownStyle = new MarkdownStyle();
                // Random six-character name built from letters and digits
                ArrayList<Character> characters = new ArrayList<>();
                for (char c = 'A'; c <= 'Z'; c++) characters.add(c);
                for (char c = 'a'; c <= 'z'; c++) characters.add(c);
                for (char c = '0'; c <= '9'; c++) characters.add(c);
                StringBuilder result = new StringBuilder();
                // The pool holds 62 characters (26 + 26 + 10). Each of the six draws picks an
                // index in 0..61 with replacement, giving a name such as "aZ3k9Q".
                for (int i = 1; i <= 6; i++) {
                    result.append(characters.get(Random.Default.nextInt(characters.size())));
                }
                String magicalString = result.toString();
                markdownStyle.setName(magicalString);
                markdownStyle.randomizeColors();
                for (MarkdownThemeViewMvc.Listener listener: Collections.unmodifiableSet(listeners)) {
                    listener.saveTheme(markdownStyle);
                }
                // Returning true consumes the long press, so the tap listener does not also fire
                // for the same gesture.
                return true;
            }
        });
    }
}
