package org.eu.thedoc.valbenex.databases.models;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import app.markdown.editor.RegexPatterns.MarkdownSyntax;
import org.eu.thedoc.valbenex.R;
import yaml.utils.YamlUtils;

/**
 * noteType drives every is* check and both icon lookups. Most methods call equals on it, so they
 * assume it is not null.
 */
public class Note {
    /**
     * Exactly the four types isFile accepts.
     */
    public static final String[] FILE_TYPES = {"FILE-AUDIO", "FILE-IMAGE", "FILE-VIDEO", "FILE-UNIDENTIFIED"};
    public long rowId;
    public long lastModified;
    public String uid;
    public String title;
    public String tags;
    public String authors;
    public String summary;
    public String subtitle;
    public String content;
    public Long timestamp;
    public String revision;
    public long length;
    public String fileName;
    public String filePath;
    public String folder;
    public List<String> tagList;
    public Integer priority;
    public Boolean pinned;
    @p9.c_2("Note Type")
    private String noteType;
    public boolean local;

    /**
     * Gives non-null defaults: empty strings, type "NOTE", priority 0 and pinned false. rowId
     * stays 0.
     */
    public Note() {
      lastModified = 0L;
      uid = "";
      title = "";
      tags = "";
      authors = "";
      summary = "";
      subtitle = "";
      content = "";
      timestamp = 0L;
      revision = "";
      length = 0L;
      fileName = "";
      filePath = "";
      folder = "";
      tagList = new LinkedList<>();
      priority = 0;
      pinned = Boolean.FALSE;
      noteType = "NOTE";
      local = false;
    }

    // Leaves every field at its default; used for building samples.
    public Note(int marker) {}

    /**
     * rowId is left at 0, and fileName and filePath share one value.
     */
    public static Note createSample() {
      Note note = new Note(0);
      note.lastModified = 12345L;
      note.uid = "12345";
      note.title = "note-title";
      note.tags = "#tag1 #tag2";
      note.authors = "@author1 @author2";
      note.summary = "";
      note.subtitle = "";
      note.content = "note-content";
      note.timestamp = 0L;
      note.revision = "0";
      note.length = 0L;
      note.tagList = new ArrayList<>();
      note.fileName = "12345 note-file.md";
      note.filePath = "12345 note-file.md";
      note.folder = "/";
      note.priority = 0;
      note.pinned = Boolean.FALSE;
      note.local = false;
      note.noteType = "NOTE";
      return note;
    }

    @Override
    public final boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if (obj != null && this.getClass() == obj.getClass()) {
        Note obj2 = (Note) obj;
        // this.noteType must be non-null; obj2's may be null.
        return Long.valueOf(this.rowId).equals(obj2.rowId) && Objects.equals(this.uid, obj2.uid) && Long.valueOf(this.lastModified).equals(obj2.lastModified) && Objects.equals(this.subtitle, obj2.subtitle) && Objects.equals(this.title, obj2.title) && Objects.equals(this.tags, obj2.tags) && Objects.equals(this.authors, obj2.authors) && Objects.equals(this.summary, obj2.summary) && Objects.equals(this.timestamp, obj2.timestamp) && Objects.equals(this.content, obj2.content) && Objects.equals(this.revision, obj2.revision) && Long.valueOf(this.length).equals(obj2.length) && Objects.equals(this.fileName, obj2.fileName) && Objects.equals(this.filePath, obj2.filePath) && Objects.equals(this.folder, obj2.folder) && Objects.equals(this.tagList, obj2.tagList) && Objects.equals(this.priority, obj2.priority) && Objects.equals(this.pinned, obj2.pinned) && Boolean.valueOf(this.local).equals(obj2.local) && this.noteType.equals(obj2.noteType);
      } else {
        return false;
      }
    }

    /**
     * Only TASK, AUDIO and DRAWING count; BOOKMARK and LOG do not.
     */
    public final boolean isActionable() {
      return this.noteType.equals("TASK") || this.noteType.equals("AUDIO") || this.noteType.equals("DRAWING");
    }

    public final jp.b_2 createIcon(Context context) {
      String iconName;
      switch(this.noteType) {
        case "DRAWING":
          iconName = "miro brush";
          break;
        case "BOOKMARK":
          iconName = "miro link";
          break;
        case "LOG":
          iconName = "miro event list";
          break;
        case "NOTE":
          iconName = "miro description";
          break;
        case "TASK":
          iconName = "miro task alt";
          break;
        case "AUDIO":
          iconName = "miro mic";
          break;
        case "FOLDER":
          iconName = "miro folder";
          break;
        case "FILE-AUDIO":
          iconName = "miro audio file";
          break;
        case "FILE-IMAGE":
          iconName = "miro image";
          break;
        case "FILE-VIDEO":
          iconName = "miro video file";
          break;
        // FILE-UNIDENTIFIED and any unknown type land here. A null noteType throws
        // NullPointerException at the switch.
        default:
          iconName = "miro files";
      }

      b1.b_2 font = new b1.b_2(iconName);
      return new jp.b_2(context, font);
    }

    public final int getIconResId() {
      int resId;
      switch(this.noteType) {
        case "TASK":
          resId = R.mipmap.ic_task_fgbg;
          break;
        case "DRAWING":
          resId = R.mipmap.ic_draw;
          break;
        // FOLDER and every FILE-* type also get the note icon through this shared default.
        case "NOTE":
        default:
          resId = R.mipmap.ic_note_fgbg;
          break;
        case "BOOKMARK":
          resId = R.mipmap.ic_bookmark;
          break;
        case "AUDIO":
          resId = R.mipmap.ic_audio_add_fgbg;
          break;
        case "LOG":
          resId = R.mipmap.ic_log_note;
      }

      return resId;
    }

    public final String getNoteType() {
      return this.noteType;
    }

    /**
     * Hashes the same twenty fields equals compares, so equal notes hash equally.
     */
    @Override
    public final int hashCode() {
      Object rowId = this.rowId;
      Object lastModified = this.lastModified;
      Object uid = this.uid;
      Object subtitle = this.subtitle;
      Object title = this.title;
      Object tags = this.tags;
      Object authors = this.authors;
      Object summary = this.summary;
      Object timestamp = this.timestamp;
      Object content = this.content;
      Object revision = this.revision;
      Object length = this.length;
      Object fileName = this.fileName;
      Object filePath = this.filePath;
      Object folder = this.folder;
      Object tagList = this.tagList;
      Object priority = this.priority;
      Object pinned = this.pinned;
      Object local = this.local;
      Object noteType = this.noteType;
      return Objects.hash(new Object[]{rowId, lastModified, uid, subtitle, title, tags, authors, summary, timestamp, content, revision, length, fileName, filePath, folder, tagList, priority, pinned, local, noteType});
    }

    public final boolean isAudioFile() {
      return this.noteType.equals("FILE-AUDIO");
    }

    public final boolean isBookmark() {
      return this.noteType.equals("BOOKMARK");
    }

    public final boolean isFolder() {
      return this.noteType.equals("FOLDER");
    }

    public final boolean isFile() {
      return this.isUnidentifiedFile() || this.isVideoFile() || this.isAudioFile() || this.isImageFile();
    }

    public final boolean isImageFile() {
      return this.noteType.equals("FILE-IMAGE");
    }

    public final boolean isNote() {
      // Through isLocked this is true for any type, e.g. a FILE-IMAGE named "scan.png.aes" counts
      // as a note.
      return this.noteType.equals("NOTE") || this.noteType.equals("TASK") || this.noteType.equals("AUDIO") || this.noteType.equals("DRAWING") || this.noteType.equals("BOOKMARK") || this.noteType.equals("LOG") || this.isLocked();
    }

    public final boolean isLocked() {
      // With a null fileName, only the local flag decides.
      return this.fileName != null ? this.local || this.hasEncryptedExtension() : this.local;
    }

    public final boolean isOrgFile() {
      // Case-sensitive, and fileName must be non-null; "a.ORG" is not an org file.
      return this.fileName.endsWith(".org") || this.fileName.endsWith(".org.aes") || this.fileName.endsWith(".org.pgp") || this.fileName.endsWith(".org.gpg") || this.fileName.endsWith(".org.asc");
    }

    public final boolean isUnidentifiedFile() {
      return this.noteType.equals("FILE-UNIDENTIFIED");
    }

    public final boolean isVideoFile() {
      return this.noteType.equals("FILE-VIDEO");
    }

    /**
     * Stores any string, null included, without checks. Unknown values reach the default branches
     * of createIcon and getIconResId.
     */
    public final void setNoteType(String text) {
      this.noteType = text;
    }

    /**
     * Order matters: text that is a task and also has an audio property becomes TASK. Text
     * matching none becomes NOTE, never a FILE-* or FOLDER type.
     */
    public final void detectType(String _text) {
      if (YamlUtils.isTask(_text)) {
        this.setNoteType("TASK");
      } else if (YamlUtils.hasMatch(MarkdownSyntax.YAML_PROP_AUDIO.pattern, _text)) {
        this.setNoteType("AUDIO");
      } else if (YamlUtils.hasMatch(MarkdownSyntax.YAML_PROP_DRAWING.pattern, _text)) {
        this.setNoteType("DRAWING");
      } else if (YamlUtils.hasMatch(MarkdownSyntax.YAML_PROP_BOOKMARK.pattern, _text)) {
        this.setNoteType("BOOKMARK");
      } else if (YamlUtils.hasMatch(MarkdownSyntax.YAML_PROP_LOG.pattern, _text)) {
        this.setNoteType("LOG");
      } else {
        this.setNoteType("NOTE");
      }
    }

    public final boolean hasEncryptedExtension() {
      // Case-sensitive, so "note.md.AES" is not seen as encrypted. fileName must be non-null.
      return this.fileName.endsWith(".aes") || this.fileName.endsWith(".gpg") || this.fileName.endsWith(".pgp") || this.fileName.endsWith(".asc");
    }
}
