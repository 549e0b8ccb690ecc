/*
 * Feeds the sorted library list into a RecyclerView, one row per library, inflating each row from
 * the license entry layout. Each view holder gets a lookup into the shared license-text map, so
 * binding can turn a library's first license key into a display name and a link. Row taps open the
 * library website; taps on the license name open the license URL.
 */
package org.eu.thedoc.basemodule.screens.oss;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import filterlist.SubmitListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.eu.thedoc.valbenex.R;

public final class LibraryAdapter extends SubmitListAdapter<LibraryInfo, LibraryViewHolder> {

    /**
     * License texts keyed by the license ids that libraries list, reached by every holder through
     * its lookup function.
     */
    public final HashMap<String, LicenseText> licenseTexts;

    public LibraryAdapter(@NonNull ArrayList<LibraryInfo> infos, @NonNull HashMap<String, LicenseText> licenseTexts) {
        super(new LibraryDiffCallback());
        this.licenseTexts = licenseTexts;
        submitList(infos);
    }

    @NonNull
    @Override
    public LibraryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.license_entry, parent, false);
        return new LibraryViewHolder(inflate, licenseTexts::get);
    }

    @Override
    public void onBindViewHolder(@NonNull LibraryViewHolder holder, int position) {
        LibraryInfo libraryInfo = getItem(position);
        AppCompatTextView licName = holder.licenseName;

        holder.projectName.setText(libraryInfo.getName());
        holder.packageName.setText(libraryInfo.getUniqueId());
        Function<String, LicenseText> licenseInfo = holder.licenseLookup;


        // Set before the license check so the website link still works for libraries that list no
        // licenses.
        holder.licenseEntry.setOnClickListener(new WebsiteClickListener(holder, libraryInfo));

        List<String> licenses = libraryInfo.getLicenses();
        if (licenses == null || licenses.isEmpty()) {
            return;
        }
        // Only the first listed license is shown; for a library listing two keys, the second is
        // ignored.
        String license = licenses.get(0);

        if (!libraryInfo.getDevelopers().isEmpty()) {
            holder.copyright.setText(libraryInfo.getDevelopers().stream()
                    .map(new DeveloperNameFunction())
                    .collect(Collectors.joining(",")));
        }
        // A key with no entry in the map yields null, leaving the license label untouched.
        LicenseText licenseText = licenseInfo.apply(license);
        if (licenseText != null) {
            if (licenseText.name != null) {
                licName.setText(licenseText.name);
            }
            if (licenseText.url != null) {
                licName.setOnClickListener(new LicenseUrlClickListener(holder, licenseText));
            }
        }
    }

}
