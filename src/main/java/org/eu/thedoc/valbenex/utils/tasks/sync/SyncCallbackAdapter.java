/*
 * Wraps one untyped target and casts it to a different type in each role. For the entry factory it
 * must be a `BaseSyncTask`, for the Gson constructor a `String`, for committed IME content an
 * `AppCompatEditText`, and for the preference summary an `Integer`. Calling a method whose cast
 * does not match the target throws `ClassCastException`.
 */
package org.eu.thedoc.valbenex.utils.tasks.sync;

import android.content.ClipData;
import android.content.ClipDescription;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.preference.Preference;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;

import app.markdown.editor.DocumentFiles;

import org.eu.thedoc.valbenex.databases.models.DateSyncModel;

public final class SyncCallbackAdapter implements DocumentFiles.EntryFactory, ObjectConstructor<Object>,
        Preference.SummaryProvider<Preference> {
    public final Object target;

    public SyncCallbackAdapter(Object target) {
        this.target = target;
    }

    /* EntryFactory */
    @Override
    public Object create(String name, Uri uri, String identifier,
                         long size, long timestamp, boolean isFolder) {
        BaseSyncTask target = (BaseSyncTask) this.target;

        // use the stored timestamp of a known entry
        DateSyncModel model = new DateSyncModel(identifier);
        // `contains` and `indexOf` find a stored entry through `DateSyncModel` equality on the
        // identifier. Unknown entries get 0, and the `timestamp` argument is never passed on.
        long lastUsed = target.dbEntries.contains(model) ?
                target.dbEntries.get(target.dbEntries.indexOf(model)).lastUsed : 0;

        return BaseSyncTask.createFileEntry(name, uri, identifier,
                size, lastUsed, isFolder);
    }

    @Override
    public Object construct() {
        String target = (String) this.target;
        // This never returns an object; every call fails with the target string as the message.
        throw new JsonIOException(target);
    }

    /* Hands content committed by an input method to the edit text */
    public boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int flags, Bundle opts) {
        AppCompatEditText target = (AppCompatEditText) this.target;

        // The permission step runs only on API 25 and later. It works on a copy of `opts`, so the
        // caller's bundle is left untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // read permission for the content URI was granted
            if ((flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
                try {
                    inputContentInfoCompat.requestPermission();
                } catch (Exception e) {
                    Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                    // Returning false reports the content as not accepted.
                    return false;
                }
                Object inputContentInfo = inputContentInfoCompat.unwrap();
                Bundle extras = opts == null ? new Bundle() : new Bundle(opts);
                extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", (Parcelable) inputContentInfo);
                opts = extras;
            }
        }

        // create main clip data
        ClipDescription description = inputContentInfoCompat.getDescription();
        ClipData.Item item = new ClipData.Item(inputContentInfoCompat.getContentUri());
        ClipData clipData = new ClipData(description, item);

        // create builder
        ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clipData, ContentInfoCompat.SOURCE_INPUT_METHOD);
        builder.setLinkUri(inputContentInfoCompat.getLinkUri());
        builder.setExtras(opts);

        ContentInfoCompat payload = builder.build();

        // `performReceiveContent` returns whatever part was not consumed, so null means everything
        // was taken and the method reports true.
        return ViewCompat.performReceiveContent(target, payload) == null;
    }

    /* SummaryProvider */
    @Override
    public CharSequence provideSummary(Preference preference) {
        // The cast unboxes an `Integer` target; for example, 14 gives "14 sp".
        return ((int) target) + " sp";
    }
}
