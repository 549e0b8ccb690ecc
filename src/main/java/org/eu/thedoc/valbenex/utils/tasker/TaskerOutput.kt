/*
 * Carries one result back to Tasker: the created note's URI, exposed through its getter as the
 * output variable "Note URI".
 */
package org.eu.thedoc.valbenex.utils.tasker

import android.annotation.SuppressLint
import com.joaomgcd.taskerpluginlibrary.output.TaskerOutputObject
import com.joaomgcd.taskerpluginlibrary.output.TaskerOutputVariable

@TaskerOutputObject
@SuppressLint("NonConstantResourceId")
class TaskerOutput(
    @get:TaskerOutputVariable(labelResId = 2131821308, name = "Note URI")
    val filename:String = "",
)
