/*
 * Holds one library's credit record as Gson reads it from a JSON license list; year may be absent,
 * and each license pairs a name with its link.
 */
package org.eu.thedoc.basemodule.screens.oss

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Entry(
    val project: String,
    val description: String,
    val version: String,
    val developers: List<String>,
    val url: String,
    val year: String?,
    val licenses: List<LicenseSubEntry>,
    val dependency: String
) {
    @Keep
    data class LicenseSubEntry(
        val license: String,
        @SerializedName("license_url")
        val licenseUrl: String
    )
}
