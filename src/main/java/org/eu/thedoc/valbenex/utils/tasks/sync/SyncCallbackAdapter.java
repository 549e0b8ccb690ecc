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

import com.google.gson.JsonIOException;

import editor.DocumentFiles;

import factory.InstanceFactory;

import inputmethod.CommitContentInfo;

import views.ContentPayload;
import views.ContentReceiver;

import org.eu.thedoc.valbenex.databases.models.TagModel;

public final class SyncCallbackAdapter implements DocumentFiles.EntryFactory, InstanceFactory,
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
        TagModel model = new TagModel(identifier);
        long lastUsed = target.dbEntries.contains(model) ?
                target.dbEntries.get(target.dbEntries.indexOf(model)).lastUsed : 0;

        return BaseSyncTask.createLocalFileEntry(name, uri, identifier,
                size, lastUsed, isFolder);
    }

    @Override
    public Object fail() {
        String target = (String) this.target;
        throw new JsonIOException(target);
    }

    /* Hands content committed by an input method to the edit text */
    public boolean onCommitContent(CommitContentInfo inputContentInfoCompat, int flags, Bundle opts) {
        AppCompatEditText target = (AppCompatEditText) this.target;

        if (Build.VERSION.SDK_INT >= 25) {
            // flag 1: read permission for the content URI was granted
            if ((flags & 1) != 0) {
                try {
                    inputContentInfoCompat.impl.requestPermission();
                } catch (Exception e) {
                    Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                    return false;
                }
                Object obj = inputContentInfoCompat.impl.unwrap();
                Bundle extras = opts == null ? new Bundle() : new Bundle(opts);
                extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", (Parcelable) obj);
                opts = extras;
            }
        }

        // create main clip data
        ClipDescription description = inputContentInfoCompat.impl.getDescription();
        ClipData.Item item = new ClipData.Item(inputContentInfoCompat.impl.getContentUri());
        ClipData clipData = new ClipData(description, item);

        // create builder
        ContentPayload.Builder builder;
        if (Build.VERSION.SDK_INT >= 31) {
            builder = new ContentPayload.BuilderApi31(clipData, 2);
        } else {
            ContentPayload.BuilderLegacy builderLegacy = new ContentPayload.BuilderLegacy();
            builder = builderLegacy;
            builderLegacy.clip = clipData;
            builderLegacy.source = 2;
        }
        builder.setLinkUri(inputContentInfoCompat.impl.getLinkUri());
        builder.setExtras(opts);

        ContentPayload payload = builder.build();

        return ContentReceiver.receive(target, payload) == null;
    }

    /* SummaryProvider */
    @Override
    public CharSequence provideSummary(Preference preference) {
        return ((int) target) + " sp";
    }
}
