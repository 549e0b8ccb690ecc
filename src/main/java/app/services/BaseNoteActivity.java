package app.services;

import android.os.Bundle;

import app.inject.ComponentAccessors;

/**
 * Base of the activities that open or change one note from outside the main screen (viewer,
 * process-text). onCreate builds the views, then the presenters, then handles the launch intent
 * with the saved state.
 */
public abstract class BaseNoteActivity extends BaseActivity {

    public void initViews() {
    }

    public void initPresenter() {
    }

    public abstract void processIntent(Bundle savedInstanceState);

    /** Shown as an error toast, like any other message. */
    public void showError(String message) {
        onMessage(message);
    }

    public final ComponentAccessors getComponents() {
        return getComponent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initPresenter();
        processIntent(savedInstanceState);
    }
}
