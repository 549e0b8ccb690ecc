/*
 * Builds the screen for ordering buttons: it inflates the layout, shows the items in a vertical
 * list backed by ButtonOrderAdapter, and wires three floating action buttons. The group and style
 * buttons only notify every listener registered on the presenter, while the space button appends a
 * numbered space row to the adapter itself. Touch gestures on the rows go through an
 * ItemTouchHelper whose callback reports to the adapter, and scrolling hides all three buttons
 * until the list comes to rest.
 */
package org.eu.thedoc.valbenex.screens.btnorder;

import androidx.appcompat.widget.TooltipCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ui.btnorder.ButtonOrderAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ui.HostCallbacks;

import java.util.ArrayList;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.ButtonModel;

import app.ui.support.SwipeCallback;

public final class ButtonOrderScreen extends ButtonOrderPresenter {
    public final HostCallbacks screen;
    public final ButtonOrderAdapter adapter;
    public final RecyclerView recyclerView;

    public ButtonOrderScreen(LayoutInflater inflater, ViewGroup container, HostCallbacks screen) {
        rootView = inflater.inflate(R.layout.fragment_button_order, container, false);
        this.screen = screen;

        recyclerView = rootView.findViewById(R.id.fragment_button_order_recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));

        // The adapter starts with an empty list; the Host wrapper gives its rows a way back to
        // this screen.
        adapter = new ButtonOrderAdapter(rootView.getContext(), new ArrayList<>(), new Host(this));
        recyclerView.setAdapter(adapter);

        FloatingActionButton fabGroup = rootView.findViewById(R.id.fragment_button_order_fab_group);
        FloatingActionButton fabStyle = rootView.findViewById(R.id.fragment_button_order_fab_style_button);
        FloatingActionButton fabSpace = rootView.findViewById(R.id.fragment_button_order_fab_group_space);

        // Each tooltip reuses the button's content description, so the tooltip and the
        // accessibility text stay the same.
        TooltipCompat.setTooltipText(fabGroup, fabGroup.getContentDescription());
        TooltipCompat.setTooltipText(fabStyle, fabStyle.getContentDescription());
        TooltipCompat.setTooltipText(fabSpace, fabSpace.getContentDescription());

        // Adding a group is not done here: each listener registered on the presenter handles it.
        fabGroup.setOnClickListener(v -> {
            for (ButtonOrderView view : listeners) {
                view.onAddGroup();
            }
        });

        fabStyle.setOnClickListener(v -> {
            for (ButtonOrderView view : listeners) {
                view.onAddUserButton();
            }
        });
        fabSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonModel model = new ButtonModel();
                model.type = "type-space";
                model.iconPath = getString(R.string.icon_space_bar);
                // Ten dashes, made by turning ten NUL chars into '-'; the same length is used both
                // to build titles and to cut the number back out of them.
                String dashes = new String(new char[10]).replace("\0", "-");
                // Titles look like "<dashes> Group <n> <dashes>"; the highest space number is taken
                int groupNumber = 0;
                for (Object item : adapter.getItems()) {
                    ButtonModel button = (ButtonModel) item;
                    if (button.type.equals("type-space")) {
                        // The number sits between a 17-character head (10 dashes plus " Group ")
                        // and an 11-character tail; for "---------- Group 3 ----------" (29 chars)
                        // this is substring(17, 18), giving "3".
                        String found = button.title.substring(dashes.length() + "Group ".length() + 1, button.title.length() - dashes.length() - 1);
                        try {
                            groupNumber = Math.max(groupNumber, Integer.parseInt(found));
                        } catch (NumberFormatException e) {
                            groupNumber = 0;
                        }
                    }
                }
                // One past the highest number found, so with spaces 1 and 3 present the new one is
                // Group 4, and with no spaces it is Group 1.
                groupNumber++;
                model.title = dashes + " Group " + groupNumber + " " + dashes;
                // The new space always goes at the end of the list, which is then handed back to
                // the adapter.
                ArrayList<Object> list = adapter.getItems();
                list.add(model);
                adapter.setItems(list);
            }
        });

        // The callback's listener is the adapter, so gestures detected on the rows are reported to
        // the adapter.
        SwipeCallback callback = new SwipeCallback();
        callback.listener = adapter;
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recyclerView);
        // The scroll listener gets all three buttons so they hide and reappear together.
        recyclerView.addOnScrollListener(new FabScrollListener(fabStyle, fabGroup, fabSpace));
    }

    /**
     * Hides all three buttons once the list scrolls and shows them again when scrolling stops.
     */
    final class FabScrollListener extends RecyclerView.OnScrollListener {

        private final FloatingActionButton styleFab;
        private final FloatingActionButton groupFab;
        private final FloatingActionButton spaceFab;

        public FabScrollListener(FloatingActionButton styleFab, FloatingActionButton groupFab, FloatingActionButton spaceFab) {
            this.styleFab = styleFab;
            this.groupFab = groupFab;
            this.spaceFab = spaceFab;
        }

        @Override
        public final void onScrollStateChanged(RecyclerView recyclerView, int state) {
            if (state == RecyclerView.SCROLL_STATE_IDLE) {
                styleFab.show();
                groupFab.show();
                spaceFab.show();
            }
        }

        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Scrolling down always hides; scrolling up hides only while the style button is
            // shown, so repeated upward events don't hide again.
            if (dy > 0 || (dy < 0 && styleFab.isShown())) {
                styleFab.hide();
                groupFab.hide();
                spaceFab.hide();
            }
        }
    }

    /**
     * The screen as its adapter's row listeners reach it: the list (outer.adapter) and the
     * screen's listeners (outer.views).
     */
    public static final class Host {
        public final ButtonOrderScreen outer;

        public Host(ButtonOrderScreen outer) {
            this.outer = outer;
        }
    }
}
