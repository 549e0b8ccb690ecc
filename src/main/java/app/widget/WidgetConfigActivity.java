/*
 * Base configuration screen for a widget: it reads the widget id from the launching intent, hands
 * it once to the subclass's configureWidget, and exposes the FrameLayout of a toolbar layout as
 * its ContainerProvider container.
 */
package app.widget;

import android.appwidget.AppWidgetManager;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import app.services.AppActivity;

import fragments.ContainerProvider;

import org.eu.thedoc.valbenex.R;

public abstract class WidgetConfigActivity
        extends AppActivity
        implements ContainerProvider {

    /**
     * Stays INVALID_APPWIDGET_ID when the intent has no extras or no id extra, and configureWidget
     * is then never called.
     */
    public int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    public FrameLayout frameLayout;

    @Override
    public final void onBeforeCreate(@Nullable final Bundle savedInstanceState) {
        final Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            this.appWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID
            );
        }
        // Skipped on recreation with saved state, so a rotation does not run configureWidget
        // again.
        if (savedInstanceState == null && this.appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            this.configureWidget(this.appWidgetId);
        }
    }

    @Override
    public final void processIntent() {
        setContentView(R.layout.activity_generic_with_appbar_and_framelayout);
        this.frameLayout = findViewById(R.id.activity_generic_frameLayout);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setupToolbar(toolbar, getString(R.string.activity_widget_configuration_title), false);
    }

    @Override
    public final FrameLayout getContainer() {
        // Null until processIntent has set up the layout.
        return this.frameLayout;
    }

    public abstract void configureWidget(int appWidgetId);

}
