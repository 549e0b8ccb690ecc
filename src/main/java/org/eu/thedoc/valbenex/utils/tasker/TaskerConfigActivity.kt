/*
 * Lets the user set up the Tasker note action. Four text fields are shown, filled from the input
 * Tasker passes in, and read back into a NoteInputTasker whenever Tasker asks for inputForTasker.
 * A folder picker callback writes the chosen repository name and subfolder into their fields. The
 * fields are lateinit and set in onCreate, so assignFromInput, inputForTasker and the picker
 * callback must only run after onCreate has bound them.
 */
package org.eu.thedoc.valbenex.utils.tasker

import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.core.view.WindowCompat
import base.BaseActivity
import com.joaomgcd.taskerpluginlibrary.config.TaskerPluginConfig
import com.joaomgcd.taskerpluginlibrary.input.TaskerInput
import helper.NoteConfigHelper
import ie.g_2
import org.eu.thedoc.valbenex.R
import org.eu.thedoc.valbenex.common.dialog.FolderPickerDialog
import org.eu.thedoc.valbenex.common.dialog.r0_2
import org.eu.thedoc.valbenex.databases.models.RepositoryModel
import re.b_2

class TaskerConfigActivity : BaseActivity(), FolderPickerDialog.Callback,
    TaskerPluginConfig<NoteInputTasker> {

    lateinit var editTextFileName: EditText
    lateinit var editTextContent: EditText
    lateinit var editTextRepository: EditText
    lateinit var editTextSubfolder: EditText
    lateinit var button: Button

    private val presenter: NoteConfigHelper by lazy { NoteConfigHelper(this) }
    override fun onCreate(savedInstanceState: Bundle?) {
        // Lets content draw behind the system bars; this is set before super.onCreate and before
        // the layout is inflated.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tasker_config)
        setupToolbar(
            findViewById<Toolbar>(R.id.toolbar),
            getString(R.string.tasker_activity_title),
            true
        )

        // fields
        editTextFileName = findViewById<EditText>(R.id.editTextFileName)
        editTextContent = findViewById<EditText>(R.id.editTextContent)
        editTextRepository = findViewById<EditText>(R.id.editTextRepository)
        editTextSubfolder = findViewById<EditText>(R.id.editTextSubfolder)
        button = findViewById<Button>(R.id.button)

        editTextRepository.setOnClickListener(b_2(this , 7))
        editTextSubfolder.setOnClickListener(r0_2(this , 4))

        // Fills the fields from the input that Tasker passed in
        val config = presenter.config
        config.assignFromInput(a3.e_2.g(config.context, presenter.e, presenter.h, null))
        button.setOnClickListener(g_2(this , 8))
    }

    /**
     * Only request code 5 is handled; any other code, or a null repository, leaves both fields as
     * they were.
     */
    override fun onRepositorySelected(selected: RepositoryModel?, subfolder: String?, requestCode: Int) {
        when (requestCode){
            5 -> {
                if (selected != null){
                    editTextRepository.setText(selected.name)
                    editTextSubfolder.setText(subfolder)
                }
            }
        }
    }

    /**
     * Copies each value of the regular input into its matching field, overwriting whatever the
     * fields held.
     */
    override fun assignFromInput(note: TaskerInput<NoteInputTasker>) {
        val data = note.regular
        val fileName = data.fileName
        editTextFileName.setText(fileName)
        editTextContent.setText(data.content)
        editTextRepository.setText(data.repository)
        editTextSubfolder.setText(data.subfolder)
    }

    /**
     * Builds a fresh input from the fields' current text on each read. The arguments follow
     * NoteInputTasker's order of filename, content, repository and subfolder, so swapping them
     * would store values under the wrong keys.
     */
    override val inputForTasker: TaskerInput<NoteInputTasker>
        get() {
            val filename = editTextFileName.text.toString()
            val content = editTextContent.text.toString()
            val repository = editTextRepository.text.toString()
            val subfolder = editTextSubfolder.text.toString()
            val input = NoteInputTasker(filename, content, repository, subfolder)
            return TaskerInput(input)
        }

    override val context: Context
        get() = this

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
