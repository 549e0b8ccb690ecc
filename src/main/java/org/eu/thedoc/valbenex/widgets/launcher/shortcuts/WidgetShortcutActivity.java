/*
 * Hosts the screen a launcher opens when the user adds a shortcut. On a create-shortcut request it
 * inflates the app-bar layout, titles the toolbar and has the component's navigator open the
 * shortcut fragment, while exposing the frame layout through getContainer as the
 * ContainerProvider. Any other launch closes at once.
 */
package org.eu.thedoc.valbenex.widgets.launcher.shortcuts;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import app.services.BaseActivity;
import fragments.ContainerProvider;
import fragments.FragmentNavigator;

import org.eu.thedoc.valbenex.R;

public class WidgetShortcutActivity extends BaseActivity implements ContainerProvider {

    public FrameLayout frameLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the launcher's create-shortcut request is handled here
        boolean valid = TextUtils.equals(getIntent().getAction(), Intent.ACTION_CREATE_SHORTCUT);

        if (valid) {
            setContentView(R.layout.activity_generic_with_appbar_and_framelayout);

            frameLayout = this.findViewById(R.id.activity_generic_frameLayout);

            Toolbar toolbar = this.findViewById(R.id.toolbar);

            String title = getString(R.string.activity_widget_shortcuts_title);
            this.setupToolbar(toolbar, title, false);

            ((FragmentNavigator) this.getComponent().getNavigation().holder).openFragment(new WidgetShortcutFragment(), "widget-shortcut-fragment");
        } else {
            // Any other action, including none, ends the activity before a layout is set, so
            // frameLayout stays null.
            finish();
        }
    }

    @Override
    public final FrameLayout getContainer() {
        return this.frameLayout;
    }
}
