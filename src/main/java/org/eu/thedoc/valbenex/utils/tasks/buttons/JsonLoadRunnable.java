/*
 * Loads a button list from a JSON document at a Uri without storing it. run reads the text and
 * parses it with ItemListToken, then posts onItemsLoaded with the parsed list to each FileListTask
 * listener on the main executor. A read or parse failure sends the exception text to
 * notifyListeners instead.
 */
package org.eu.thedoc.valbenex.utils.tasks.buttons;

import com.google.gson.Gson;

import android.content.Context;
import android.net.Uri;

import app.markdown.editor.DocumentFiles;


import java.util.List;

import org.eu.thedoc.valbenex.databases.models.ButtonModel;

public final class JsonLoadRunnable implements Runnable {
    public final FileListTask owner;
    public final Context context;
    public final Uri uri;

    public JsonLoadRunnable(FileListTask owner, Context context, Uri uri) {
        this.owner = owner;
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void run() {
        try {
            String json = DocumentFiles.readUriText(context, uri.toString());
            List<ButtonModel> list = (List<ButtonModel>) new Gson().fromJson(json, new ItemListToken().getType());
            owner.mainExecutor.execute(() -> {
                for (FileListTask.Callbacks listener : java.util.Collections.unmodifiableSet(owner.listeners)) {
                    listener.onItemsLoaded(list);
                }
            });
        } catch (Exception e) {
            owner.notifyListeners(e.toString());
        }
    }
}
