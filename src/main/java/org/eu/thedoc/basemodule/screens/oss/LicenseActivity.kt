/*
 * Shows a scrollable list of licenses. It reads the asset file named by the intent extra
 * "args-file-name", parses its JSON into Entry objects with Gson and passes them to
 * LicenseAdapter.
 */
package org.eu.thedoc.basemodule.screens.oss

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import licenses.LicenseAdapter
import timber.log.Timber
import org.eu.thedoc.valbenex.R

open class LicenseActivity : AppCompatActivity() {

    public final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.license_view)
        title = "Licenses"
        val errorMessage = "license file doesn't exist"
        // The !! throws if the extra is absent, so only a present but blank name reaches the
        // finish path below.
        val filename: String = intent.getStringExtra("args-file-name")!!
        if (filename.isBlank()) {
            Timber.i(errorMessage)
            finish()
            return
        }
        val recyclerView = findViewById<LicenseView>(R.id.recycler_view)!!
        // The asset is read in full and closed by use before parsing.
        val inputStream = recyclerView.context.assets.open(filename)
        val jsonString = inputStream.use { it.readBytes() }.toString(Charsets.UTF_8)
        val gson = Gson()
        // TypeToken keeps the element type, which would otherwise be lost to erasure, so Gson
        // builds Entry objects rather than maps.
        val listType = object : TypeToken<ArrayList<Entry>>() {}.type
        val model: ArrayList<Entry> = gson.fromJson(jsonString, listType)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = LicenseAdapter(model)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
