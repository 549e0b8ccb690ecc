package app.services;

import android.os.Bundle;

import app.inject.ComponentAccessors;

/**
 * Base of the small entry activities (add note, fleeting note, widget configuration). onCreate
 * first lets the subclass build its views and presenters (processIntent), then hands it the saved
 * state to read its launch arguments (onBeforeCreate), which may already use those presenters.
 */
public abstract class AppActivity extends BaseActivity {

    public abstract void processIntent();

    public abstract void onBeforeCreate(Bundle savedInstanceState);

    public final ComponentAccessors getComponents() {
        return getComponent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        processIntent();
        onBeforeCreate(savedInstanceState);
    }
}
