package app.notes.ui;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerCloseListener extends DrawerLayout.SimpleDrawerListener {
    public final MainActivityView controller;
    public final Runnable action;

    public DrawerCloseListener(MainActivityView controller, Runnable action) {
        this.controller = controller;
        this.action = action;
    }

    /**
     * The listener is removed from the drawer layout before the action runs, so the removal happens
     * even if the action throws.
     */
    @Override
    public final void onDrawerClosed(View view) {
        this.controller.drawerLayout.removeDrawerListener(this);
        this.action.run();
    }
}
