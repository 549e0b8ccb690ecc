package org.eu.thedoc.valbenex.interfaces;

import android.content.Intent;
import android.net.Uri;
import android.util.Pair;

import androidx.activity.result.ActivityResult;

/**
 * Button plugins extend this class. The app hands each one a Callback to work on the open note
 * and shows it with its name; the Listener is kept on the button.
 */
public abstract class ButtonInterface {

    public abstract Listener getListener();

    public abstract String getName();

    public abstract void registerCallback(Callback callback);

    public interface Listener {
    }

    public interface ActivityResultListener {
        void getActivityResult(ActivityResult result);
    }

    public interface Callback {
        Pair<Integer, String> getCurrentLine();

        String getTextSelected(boolean onNoSelectionUseCurrentLine);

        void insertText(String text);

        void insertUri(Uri uri);

        void replaceCurrentLine(Pair<Integer, String> replacer);

        void replaceTextSelected(String selected);

        void setActivityResultListener(ActivityResultListener listener);

        void startActivityForResult(Intent intent);
    }
}
