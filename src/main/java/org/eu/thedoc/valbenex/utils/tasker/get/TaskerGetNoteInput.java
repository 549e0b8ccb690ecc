/*
 * Holds the get-note action's input: the note URI under key "note_uri" and a repository under key
 * "repository", which has no getter here. Null arguments are rejected. Mask bits replace omitted
 * values with empty strings: for example, mask 2 keeps uri and empties repository, and mask 3,
 * used by the no-argument constructor, empties both.
 */
package org.eu.thedoc.valbenex.utils.tasker.get;

import com.joaomgcd.taskerpluginlibrary.input.TaskerInputField;
import com.joaomgcd.taskerpluginlibrary.input.TaskerInputRoot;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@TaskerInputRoot
public final class TaskerGetNoteInput {
  @TaskerInputField(key = "note_uri")
  private String uri;
  @TaskerInputField(key = "repository")
  private String repository;

  public final String getUri() {
    return this.uri;
  }

  public TaskerGetNoteInput(String uri, String repository) {
    super();
    Intrinsics.checkNotNullParameter(uri, "uri");
    Intrinsics.checkNotNullParameter(repository, "repository");
    this.uri = uri;
    this.repository = repository;
  }

  // Each bit set in mask replaces the matching argument with an empty string
  public TaskerGetNoteInput(String uri, String repository, int mask, DefaultConstructorMarker marker) {
    this((mask & 1) != 0 ? "" : uri, (mask & 2) != 0 ? "" : repository);
  }

  public TaskerGetNoteInput() {
    this((String)null, (String)null, 3, (DefaultConstructorMarker)null);
  }

  public TaskerGetNoteInput(String uri) {
    this(uri, (String)null, 2, (DefaultConstructorMarker)null);
  }
}
