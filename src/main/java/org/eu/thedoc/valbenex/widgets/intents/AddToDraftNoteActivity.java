/*
 * Saves text selected in another app through ACTION_PROCESS_TEXT as a new draft, with the text as
 * its path and the current time as its timestamp. onBeforeCreate checks the intent, its action and
 * the selected text, and ends with a message on any failure. The insert runs on the draft
 * presenter's executor. Success is sent to the registered views on the main executor as
 * "req-code-add", and a failure is sent through notifyListeners. While started, this activity is
 * one of those views, so showMessage gives the success toast and closes the screen. onNewIntent
 * runs the same steps again for each new selection.
 */
package org.eu.thedoc.valbenex.widgets.intents;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import app.services.AppActivity;

import fragments.ContainerProvider;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.NoteDraftModel;
import org.eu.thedoc.valbenex.databases.models.NoteDraftDao;
import org.eu.thedoc.valbenex.utils.tasks.draft.DraftListPresenter;

import app.markdown.editor.EditorTextUtils;

public class AddToDraftNoteActivity extends AppActivity implements
        ContainerProvider,
        DraftListPresenter.DraftListView {

    @Override
    public final void showMessage(String action) {
       // Only the add code shows the success toast; any other message, such as error text, just
       // closes the screen, since finish is outside the if.
       if(action.equals("req-code-add"))
            showInfoToast(getString(R.string.toast_success));

        finish();
    }

    @SuppressLint("InlinedApi")
    @Override
    public final void onBeforeCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (null == intent) {
            onMessage(getString(R.string.toast_error_intent_null));
            return;
        }

        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            onMessage("Intent Action Not specified");
            return;
        }

        CharSequence selectedText = intent.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT);
        // A null or zero-length selection ends the screen before any draft is made.
        if (selectedText == null || selectedText.length() <= 0) {
            onMessage("Selected Text empty");
            return;
        }

        String path = selectedText.toString();
        // The draft is inserted only on a fresh start, or when onNewIntent passes null, so
        // recreating the activity doesn't insert the same text twice.
        if (null == savedInstanceState) {
            switch (action) {
                case Intent.ACTION_PROCESS_TEXT:
                    DraftListPresenter draftList = getComponents().getAppComponent().drafts.listPresenter;
                    NoteDraftDao draftDao = getComponents().getDatabaseComponent().getMetaDatabase().getNoteDraftDao();
                    NoteDraftModel draft = new NoteDraftModel();
                    draft.path = path;
                    draft.timestamp = System.currentTimeMillis();
                    // The draft is stored off the main thread; the listeners then hear the request
                    // code, or the error.
                    draftList.executor.execute(() -> {
                        try {
                            draftDao.insert(draft);
                            // Listeners are notified on the main executor because showMessage
                            // shows a toast and finishes the activity.
                            draftList.mainExecutor.execute(() -> {
                                for (DraftListPresenter.DraftListView view : java.util.Collections.unmodifiableSet(draftList.listeners)) {
                                    view.showMessage("req-code-add");
                                }
                            });
                        } catch (Exception e) {
                            draftList.notifyListeners(e.toString());
                        }
                    });
                    break;
                default:
                    // Any action other than ACTION_PROCESS_TEXT ends the screen with a message
                    // naming that action.
                    onMessage("Unspecified Action " + action);
            }
        }

    }

    @Override
    public final void processIntent() {
        themeManager.clearWindowBackground();
    }


    @Override
    public final void onMessage(String message) {
        super.onMessage(message);
        finish();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Passing null makes the fresh-start branch run for the new intent, so each new selection
        // adds its own draft.
        onBeforeCreate(null);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // While registered, this activity gets the add code from the insert above and closes
        // itself.
        getComponents().getAppComponent().drafts.listPresenter.addListener(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        getComponents().getAppComponent().drafts.listPresenter.removeListener(this);
    }

    @Override
    public final FrameLayout getContainer() {
        return null;
    }
}
