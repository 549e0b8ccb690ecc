/*
 * Builds the font screen's views and routes their events. It inflates the layout, fills a
 * RecyclerView through a FontAdapter and takes the search view and swipe refresh from the host.
 * Row taps go to each registered FontListener's onFontClicked, and the row menu lists the font's
 * file keys. setLoading only switches the host drawer. FontFragment and FontQueryListener work
 * through its public fields.
 */
package org.eu.thedoc.fonts.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.chip.ChipGroup;

import fontdata.FontModel;
import screens.MenuItemClickListener;
import ui.HostCallbacks;

import java.util.Map;
import java.util.Set;

import org.eu.thedoc.valbenex.R;

public final class FontView extends FontPresenter {

    public final ChipGroup keywordChips;
    public final FontAdapter adapter;
    public final SearchView searchView;
    public final SwipeRefreshLayout swipeRefresh;
    public final HostCallbacks host;

    public FontView(LayoutInflater inflater, ViewGroup container, HostCallbacks host) {
        rootView = inflater.inflate(R.layout.fragment_fonts, container, false);
        this.host = host;
        host.setHomeVisible(true);
        keywordChips = (ChipGroup) rootView.findViewById(R.id.chip_group_keywords);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_generic_recyclerView);
        rootView.getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Long presses are accepted but dropped; taps go out to the listeners, and menu presses
        // open a popup.
        FontAdapter.FontItemListener listener =
                new FontAdapter.FontItemListener() {
                    @Override
                    public void onItemLongClick(FontModel item) {
                        // long clicks are not forwarded to the listeners
                    }

                    @Override
                    public void onItemClick(FontModel item) {
                        for (FontListener listener : listeners) {
                            listener.onFontClicked(item);
                        }
                    }

                    @Override
                    public void onItemMenu(View view, FontModel item) {

                        // inflate popup menu
                        PopupMenu menu
                                = new PopupMenu(rootView.getContext(), view);

                        // one menu entry per font file
                        Map<String, String> fontFiles = item.getFontFiles();
                        Set<String> keySet = fontFiles.keySet();
                        for (String key : keySet) {
                            // Every entry has group, id and order 0, so only its title, the map
                            // key, tells entries apart; they follow the map's key order.
                            menu.getMenu().add(0, 0, 0, key);
                        }

                        menu.setOnMenuItemClickListener(new MenuItemClickListener(FontView.this, fontFiles, item));

                        // displaying the popup
                        menu.show();
                    }
                };
        adapter = new FontAdapter(inflater, listener);
        recyclerView.setAdapter(adapter);

        // The search view and swipe refresh belong to the host, so FontFragment attaches and
        // removes their handlers in onResume and onPause rather than here.
        searchView = host.getSearchView();

        swipeRefresh = host.getSwipeRefreshLayout();
    }

    /**
     * The only effect is passing the flag to the host's drawer. Callers pass true when work
     * starts, so the drawer is enabled while loading and disabled afterwards.
     */
    public final void setLoading(boolean isEnabled) {
        host.setDrawerEnabled(isEnabled);
    }
}
