/*
 * Shows the open-source license screen: it reads a JSON asset named in the fragment arguments,
 * parses its libraries array into records sorted by name and its licenses object into a
 * key-to-text map, and hands both to the adapter on the recycler view. The three create methods
 * lazily fill the base fragment's registry and data-store fields and return the same instance on
 * later calls. The primary registry is a shared launcher pointed at the hosting activity, and
 * onDestroy detaches it when that activity is finishing or being recreated.
 */
package org.eu.thedoc.basemodule.screens.oss;

import timber.log.Timber;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.events.ListenerRegistry;
import app.markdown.editor.DocumentFiles;
import app.ui.base.BaseFragment;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import storage.DataStore;
import share.IntentLauncher;
import ui.HostCallbacks;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eu.thedoc.valbenex.R;

public class LicenseFragment extends BaseFragment {
    @Override
    public final ListenerRegistry createSecondaryRegistry() {
        if (secondaryRegistry == null) {
            secondaryRegistry = ListenerRegistry.INSTANCE;
        }
        return secondaryRegistry;
    }

    @Override
    public final DataStore createDataStore() {
        if (dataStore == null) {
            dataStore = new DataStore(requireContext().getApplicationContext());
        }
        return dataStore;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.license_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((HostCallbacks) requireActivity()).setTitle("Licenses");
        // The asset path comes from the arguments under this key and is expected to be present.
        String assetLicenseFilename = getArguments().getString("args-file-name");
        // A name made only of whitespace counts as missing
        boolean blank = true;
        int length = assetLicenseFilename.length();
        int codePoint;
        // Advances by code points so a surrogate pair counts as one character; the first
        // non-whitespace one ends the scan.
        for (int i = 0; i < length; i += Character.charCount(codePoint)) {
            codePoint = assetLicenseFilename.codePointAt(i);
            if (!Character.isWhitespace(codePoint)) {
                blank = false;
                break;
            }
        }
        if (blank) {
            onMessage("License file doesn't exist");
            return;
        }
        LicenseView licenseList = view.findViewById(R.id.recycler_view);
        Context context = licenseList.getContext();
        // Any failure while opening, reading or parsing is only logged, leaving the list without
        // an adapter and therefore empty.
        try {
            AssetManager assetManager = context.getAssets();
            InputStream open = assetManager.open(assetLicenseFilename);
            String contents = DocumentFiles.readStream(open);
            JsonElement licensesJson = JsonParser.parseString(contents);
            JsonObject rootObj = licensesJson.getAsJsonObject();
            Map<String, JsonElement> root = rootObj.asMap();
            // The map view gives direct access to the top-level "libraries" and "licenses"
            // members; a missing or differently typed member surfaces as an exception caught
            // below.
            JsonArray libArray = (JsonArray) root.get("libraries");
            Gson mapper = new Gson();
            Type libraryListToken = new LibraryListToken().getType();
            ArrayList<LibraryInfo> libraryInfos = mapper.fromJson(libArray, libraryListToken);
            LibraryNameComparator libraryNameComparator = new LibraryNameComparator();
            // Sorting happens before the adapter receives the list, so rows appear alphabetically.
            libraryInfos.sort(libraryNameComparator);

            JsonObject licenseTextMap = (JsonObject) root.get("licenses");
            Type licenseMapToken = new LicenseMapToken().getType();
            HashMap<String, LicenseText> licenseTexts = new Gson().fromJson(licenseTextMap, licenseMapToken);

            licenseList.setLayoutManager(new LinearLayoutManager(licenseList.getContext()));
            LibraryAdapter adapter = new LibraryAdapter(libraryInfos, licenseTexts);
            licenseList.setAdapter(adapter);
            licenseList.addItemDecoration(new DividerItemDecoration(licenseList.getContext(), DividerItemDecoration.VERTICAL));
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    @Override
    public final IntentLauncher createPrimaryRegistry() {
        if (primaryRegistry == null) {
            IntentLauncher launcher = IntentLauncher.instance;
            // The launcher is one shared instance, so it is pointed at the current activity when
            // this fragment first creates it.
            launcher.fragment = requireActivity();
            primaryRegistry = launcher;
        }
        return primaryRegistry;
    }

    @Override
    public void onDestroy() {
        Activity activity = getActivity();
        // Clears only for a finishing or recreated activity; the launcher's reference is reset
        // only if it still points to this activity, so another activity that took it over keeps
        // it.
        if (primaryRegistry != null && activity != null
                && (activity.isFinishing() || activity.isChangingConfigurations())) {
            if (primaryRegistry.fragment == activity) {
                primaryRegistry.fragment = null;
            }
            primaryRegistry = null;
        }
        super.onDestroy();
    }
}
