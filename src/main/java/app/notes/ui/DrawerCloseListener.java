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
     * The drawer layout's t receives this listener before the action runs, so that call happens
     * even if the action throws.
     */
    @Override
    public final void c(View view) {
        this.controller.drawerLayout.t(this);
        this.action.run();
    }
}
