package org.eu.thedoc.valbenex.utils.tasker.create;

import com.joaomgcd.taskerpluginlibrary.output.TaskerOutputObject;
import com.joaomgcd.taskerpluginlibrary.output.TaskerOutputVariable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Result of the create-note action, exposed to Tasker as the "Note Uri" variable.
 */
@TaskerOutputObject
public final class TaskerCreateNoteOutput {
  private final String filename;

  @TaskerOutputVariable(
      name = "Note Uri",
      // The label ids are R.string.tasker_output_note_uri, pinned in public.xml: an annotation
      // needs a constant, and the library reads both labels when Tasker asks for the outputs.
      labelResId = 0x7f1102fc,
      htmlLabelResId = 0x7f1102fc
  )
  public final String getFilename() {
    return this.filename;
  }

  public TaskerCreateNoteOutput(String filename) {
    super();
    Intrinsics.checkNotNullParameter(filename, "filename");
    this.filename = filename;
  }

  // An empty filename is used when bit 1 of mask is set
  public TaskerCreateNoteOutput(String filename, int mask, DefaultConstructorMarker marker) {
    this((mask & 1) != 0 ? "" : filename);
  }

  /**
   * Mask 1 makes the filename "", because the main constructor rejects null.
   */
  public TaskerCreateNoteOutput() {
    this((String)null, 1, (DefaultConstructorMarker)null);
  }
}
