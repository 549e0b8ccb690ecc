/*
 * Holds the four text values of the Tasker note action, each bound to a Tasker input key and
 * label. TaskerConfigActivity fills it and TaskerRunner reads it.
 */
package org.eu.thedoc.valbenex.utils.tasker

import android.annotation.SuppressLint
import com.joaomgcd.taskerpluginlibrary.input.TaskerInputField
import com.joaomgcd.taskerpluginlibrary.input.TaskerInputRoot
import org.eu.thedoc.valbenex.R

/**
 * JvmOverloads with an empty-string default for every field also gives a no-argument constructor.
 */
@TaskerInputRoot
@SuppressLint("NonConstantResourceId")
class NoteInputTasker @JvmOverloads constructor(
    @field:TaskerInputField(key = "filename", labelResId = R.string.tasker_filename)
   var fileName:String = "",
    @field:TaskerInputField(key = "content", labelResId = R.string.tasker_content)
   var content:String = "",
    @field:TaskerInputField(key = "repository", labelResId = R.string.tasker_repository)
   var repository:String = "",
    @field:TaskerInputField(key = "subfolder" , labelResId = R.string.tasker_subfolder)
   var subfolder:String = ""
)
