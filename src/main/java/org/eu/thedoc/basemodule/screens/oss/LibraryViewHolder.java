/*
 * Caches the views of one license row and the license lookup handed in by the adapter, so binding
 * avoids repeated view searches. The constructor resolves each child view once from the inflated
 * row, and the stored context is what the click listeners use to open links.
 */
package org.eu.thedoc.basemodule.screens.oss;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.function.Function;

import org.eu.thedoc.valbenex.R;

public final class LibraryViewHolder extends RecyclerView.ViewHolder {

    public final Context context;
    public final LinearLayout licenseEntry;
    public final AppCompatTextView projectName;
    public final AppCompatTextView licenseName;
    public final AppCompatTextView packageName;
    public final AppCompatTextView copyright;
    /**
     * Resolves a license key to its text; backed by the adapter's map, it returns null for unknown
     * keys.
     */
    public final Function<String, LicenseText> licenseLookup;

    public LibraryViewHolder(@NonNull View itemView, Function<String, LicenseText> licenseLookup) {
        super(itemView);

        this.context = itemView.getContext();
        this.licenseEntry = itemView.findViewById(R.id.license_entry);
        this.projectName = itemView.findViewById(R.id.itemOssProject);
        this.licenseName = itemView.findViewById(R.id.itemOssLicense);
        this.packageName = itemView.findViewById(R.id.itemOssPackageName);
        this.copyright = itemView.findViewById(R.id.itemOssCopyright);
        this.licenseLookup = licenseLookup;
    }

}
