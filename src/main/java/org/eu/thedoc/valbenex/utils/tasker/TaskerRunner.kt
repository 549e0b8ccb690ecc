/*
 * Runs the Tasker note action. It looks up the repository by the name given as input, creates the
 * note with NoteCreator, rescans that repository and returns the note's URI as output. Any
 * exception from creation or the rescan is logged and turned into an error result whose code is
 * the exception's hash code. The repository lookup runs before the try, so its exceptions reach
 * the caller instead of becoming an error result.
 */
package org.eu.thedoc.valbenex.utils.tasker

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.joaomgcd.taskerpluginlibrary.action.TaskerPluginRunnerAction
import com.joaomgcd.taskerpluginlibrary.input.TaskerInput
import com.joaomgcd.taskerpluginlibrary.runner.TaskerPluginResult
import com.joaomgcd.taskerpluginlibrary.runner.TaskerPluginResultError
import com.joaomgcd.taskerpluginlibrary.runner.TaskerPluginResultSucess
import logging.AppLogger
import n3.l_2
import notes.NoteCreator
import org.eu.thedoc.valbenex.R
import org.eu.thedoc.valbenex.databases.models.NoteModel
import org.eu.thedoc.valbenex.utils.scan.ScanNotesService
import storage.DatabaseProvider

class TaskerRunner: TaskerPluginRunnerAction<NoteInputTasker , TaskerOutput>() {

    // Builds the variable replace keys for the filename and content fields
    private fun replaceVariable(input: TaskerInput<NoteInputTasker>) {
        val dynamic = input.dynamic
        val bundle = Bundle()
        dynamic.b(bundle)
        // Any key containing a space is skipped. With these two names, both pass, and the result
        // is "filename content".
        val keyNames = arrayOf("filename", "content")
        val variableReplaceKeys = StringBuilder()
        val tag = "TaskerPlugin"
        for (keyName in keyNames) {
            if (keyName.contains(" ")) {
                Log.w(
                    tag,
                    "setVariableReplaceKeys: ignoring bad keyName containing space: $keyName"
                )
                continue
            }

            // A single space goes between keys, so none leads or trails.
            if (variableReplaceKeys.isNotEmpty()) variableReplaceKeys.append(' ')
            variableReplaceKeys.append(keyName)
        }

        if (variableReplaceKeys.isNotEmpty()) {
            bundle.putString(
                "net.dinglisch.android.tasker.extras.VARIABLE_REPLACE_KEYS",
                variableReplaceKeys.toString()
            )
        }
    }

    override fun run(
        context: Context, input: TaskerInput<NoteInputTasker>
    ): TaskerPluginResult<TaskerOutput> {
        replaceVariable(input)
        val note = input.regular
        val filename = note.fileName
        val content = note.content
        val titleId = note.repository
        val subfolder = note.subfolder
        val repo = DatabaseProvider.getInstance(context).database.repositoryDao().findByName(titleId)
        return try {
            val note = NoteCreator(context).createNote(repo, subfolder, filename , content , "" , null , true , NoteModel.NoteType.NOTE)
            // This is reached only when createNote returns without throwing.
            ScanNotesService.scanRepository(context , titleId)
            TaskerPluginResultSucess(TaskerOutput(note.uri))
        } catch (e : Exception) {
            AppLogger.logError(e)
            // The message falls back to the exception's toString when it has no message.
            return TaskerPluginResultError(e.hashCode() , e.message ?: e.toString())
        }
    }

    override val notificationProperties: l_2.b_2
        get() = l_2.b_2(R.drawable.ic_launcher_foreground, 111)
}
