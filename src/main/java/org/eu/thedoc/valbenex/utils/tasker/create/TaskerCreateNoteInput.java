/*
 * Holds the four text values of the create-note action, each tagged with the key the Tasker plugin
 * library stores it under; the runner reads them through the getters. The main constructor rejects
 * null. The shorter constructors pass a bit mask to the masked constructor, so any value they omit
 * becomes an empty string.
 */
package org.eu.thedoc.valbenex.utils.tasker.create;

import com.joaomgcd.taskerpluginlibrary.input.TaskerInputField;
import com.joaomgcd.taskerpluginlibrary.input.TaskerInputRoot;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@TaskerInputRoot
public final class TaskerCreateNoteInput {
  @TaskerInputField(key = "filename")
  private String fileName;
  @TaskerInputField(key = "content")
  private String content;
  @TaskerInputField(key = "repository")
  private String repository;
  @TaskerInputField(key = "subfolder")
  private String subfolder;

  public final String getFileName() {
    return this.fileName;
  }

  public final String getContent() {
    return this.content;
  }

  public final String getRepository() {
    return this.repository;
  }

  public final String getSubfolder() {
    return this.subfolder;
  }

  public TaskerCreateNoteInput(String fileName, String content, String repository, String subfolder) {
    super();
    Intrinsics.checkNotNullParameter(fileName, "fileName");
    Intrinsics.checkNotNullParameter(content, "content");
    Intrinsics.checkNotNullParameter(repository, "repository");
    Intrinsics.checkNotNullParameter(subfolder, "subfolder");
    this.fileName = fileName;
    this.content = content;
    this.repository = repository;
    this.subfolder = subfolder;
  }

  // Each bit set in mask replaces the matching argument with an empty string
  public TaskerCreateNoteInput(String fileName, String content, String repository, String subfolder, int mask, DefaultConstructorMarker marker) {
    // Bit 1 is fileName, 2 is content, 4 is repository and 8 is subfolder. For example, mask 12 (4
    // + 8) empties repository and subfolder and keeps fileName and content.
    this((mask & 1) != 0 ? "" : fileName, (mask & 2) != 0 ? "" : content, (mask & 4) != 0 ? "" : repository, (mask & 8) != 0 ? "" : subfolder);
  }

  public TaskerCreateNoteInput() {
    // Mask 15 sets all four bits, so the result has four empty strings and the null arguments are
    // never stored.
    this((String)null, (String)null, (String)null, (String)null, 15, (DefaultConstructorMarker)null);
  }

  public TaskerCreateNoteInput(String fileName, String content, String repository) {
    this(fileName, content, repository, (String)null, 8, (DefaultConstructorMarker)null);
  }

  public TaskerCreateNoteInput(String fileName, String content) {
    this(fileName, content, (String)null, (String)null, 12, (DefaultConstructorMarker)null);
  }

  public TaskerCreateNoteInput(String fileName) {
    // Mask 14 (2 + 4 + 8) keeps only fileName. The other two shorter constructors use 8 (empty
    // subfolder) and 12 (empty repository and subfolder).
    this(fileName, (String)null, (String)null, (String)null, 14, (DefaultConstructorMarker)null);
  }
}
