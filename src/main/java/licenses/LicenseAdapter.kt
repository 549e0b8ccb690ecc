/*
 * Binds a fixed list of open-source entries to rows inflated from license_entry; each holder looks
 * up its four text views once, so binding only sets text.
 */
package licenses

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.eu.thedoc.basemodule.screens.oss.Entry
import org.eu.thedoc.valbenex.R

/**
 * One row per bundled project: its name and version, its licences, its artifact and its
 * copyright line.
 */
class LicenseAdapter(private val entries: List<Entry>) : RecyclerView.Adapter<LicenseAdapter.EntryHolder>() {

    class EntryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes a missing view id fail when the holder is created rather than at the first
         * bind.
         */
        val project: TextView = itemView.findViewById<TextView>(R.id.itemOssProject)!!
        val license: TextView = itemView.findViewById<TextView>(R.id.itemOssLicense)!!
        val packageName: TextView = itemView.findViewById<TextView>(R.id.itemOssPackageName)!!
        val copyright: TextView = itemView.findViewById<TextView>(R.id.itemOssCopyright)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EntryHolder =
        EntryHolder(LayoutInflater.from(parent.context).inflate(R.layout.license_entry, parent, false))

    override fun getItemCount(): Int = entries.size

    override fun onBindViewHolder(holder: EntryHolder, position: Int) {
        val entry = entries[position]
        holder.project.text = "${entry.project} ${entry.version}"
        holder.license.text = entry.licenses.joinToString(", ") { it.license }
        holder.packageName.text = entry.dependency
        // A year adds itself plus one space, so the line reads "© <year> A, B", or "© A, B" with
        // no doubled space when the year is absent.
        val year = entry.year?.let { "$it " } ?: ""
        holder.copyright.text = "© $year${entry.developers.joinToString(", ")}"
    }
}
