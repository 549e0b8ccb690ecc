/*
 * Holds the context and the FontsListener set used for font catalogue syncs, and turns the
 * catalogue's JSON response into a list of fonts sorted by name.
 */
package org.eu.thedoc.fonts.utils;

import android.content.Context;

import androidx.annotation.Nullable;

import fontdata.FontModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;

import com.google.gson.Gson;

import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FontRepository extends
        ListenerNotifier<FontRepository.FontsListener> {

    /**
     * This map is shared by all instances. FontSyncTask keeps a lock under one fixed key here, so
     * only one sync can hold it at a time.
     */
    public static final ConcurrentHashMap<String, Lock> locks = new ConcurrentHashMap<>();

    public interface FontsListener extends ListenerNotifier.Listener {
        void onFontsUpdated(boolean success);
    }

    public final Context context;

    public FontRepository(Context context) {
        this.context = context;
    }

    public static List<FontModel> parseFonts(@Nullable final String response) throws JSONException {
        List<FontModel> fonts = new ArrayList<>();
        // A null response yields an empty list. A response without an items array throws
        // JSONException.
        if (response != null) {
            JSONObject object = new JSONObject(response);
            JSONArray items = object.getJSONArray("items");
            // Gson maps each element of the items array to a FontModel through the List<FontModel>
            // type token.
            fonts = new Gson().fromJson(items.toString(), new FontListTypeToken().getType());
            fonts.sort(new FontNameComparator());
        }
        return fonts;
    }

}
