package org.eu.thedoc.valbenex.utils.tasker.get;

import com.joaomgcd.taskerpluginlibrary.output.TaskerOutputObject;
import com.joaomgcd.taskerpluginlibrary.output.TaskerOutputVariable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Result of the get-note action: the URI that was read and the note's full text, as two Tasker
 * variables.
 */
@TaskerOutputObject
public final class TaskerGetNoteOutput {
  private final String uri;
  private final String content;

  @TaskerOutputVariable(
      name = "Note Uri",
      // The label ids are R.string.tasker_output_note_uri, pinned in public.xml: an annotation
      // needs a constant, and the library reads both labels when Tasker asks for the outputs.
      labelResId = 0x7f1102fc,
      htmlLabelResId = 0x7f1102fc
  )
  public final String getUri() {
    return this.uri;
  }

  @TaskerOutputVariable(
      name = "Note Content",
      // R.string.tasker_content, pinned in public.xml
      labelResId = 0x7f110328,
      htmlLabelResId = 0x7f110328
  )
  public final String getContent() {
    return this.content;
  }

  /**
   * Both values must be non-null. The runner checks the text it read before building this.
   */
  public TaskerGetNoteOutput(String uri, String content) {
    super();
    Intrinsics.checkNotNullParameter(uri, "uri");
    Intrinsics.checkNotNullParameter(content, "content");
    this.uri = uri;
    this.content = content;
  }

  // Each bit set in mask replaces the matching argument with an empty string
  public TaskerGetNoteOutput(String uri, String content, int mask, DefaultConstructorMarker marker) {
    this((mask & 1) != 0 ? "" : uri, (mask & 2) != 0 ? "" : content);
  }

  public TaskerGetNoteOutput() {
    // Mask 3 makes both values "".
    this((String)null, (String)null, 3, (DefaultConstructorMarker)null);
  }

}
