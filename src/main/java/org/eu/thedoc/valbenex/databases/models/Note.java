/*
 * Models one note or file entry: its metadata, its content and a noteType string that drives every
 * classification and icon method. detectType sets the type from the note text, the is* methods
 * test it, and createIcon and getIconResId map it to a font glyph or a mipmap resource. equals and
 * hashCode cover the same twenty fields, so equal notes hash alike. The type tests, the icon
 * methods, equals, isOrgFile and hasEncryptedExtension use noteType or origFilename with no null
 * check. The no-arg constructor and createSample set both fields, while Note(int) leaves them
 * null.
 */
package org.eu.thedoc.valbenex.databases.models;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import app.markdown.editor.RegexPatterns.MarkdownSyntax;
import org.eu.thedoc.valbenex.R;
import yaml.utils.YamlUtils;

public class Note {
    /**
     * These are the four FILE- types. isFile tests exactly these, and createIcon gives the last
     * one the generic files glyph through its default branch.
     */
    public static final String[] FILE_TYPES = {"FILE-AUDIO", "FILE-IMAGE", "FILE-VIDEO", "FILE-UNIDENTIFIED"};
    public long id;
    public long date;
    public String uid;
    public String title;
    public String tags;
    public String author;
    public String source;
    public String uri;
    public String content;
    public Long wordcount;
    public String modifiedDate;
    public long accessedDate;
    public String origFilename;
    public String relativeFilename;
    public String subfolder;
    public List<String> backlinks;
    public Integer accessed;
    public Boolean bookmark;
    /**
     * Gson reads and writes this field under the JSON key "Note Type"; other code goes through
     * getNoteType and setNoteType.
     */
    @com.google.gson.annotations.SerializedName("Note Type")
    private String noteType;
    /**
     * isLocked also treats an encrypted file extension as locked when this flag is false.
     */
    public boolean encrypted;

    /**
     * Gives non-null defaults: empty strings, type "NOTE", accessed 0 and bookmark false. id
     * stays 0.
     */
    public Note() {
      date = 0L;
      uid = "";
      title = "";
      tags = "";
      author = "";
      source = "";
      uri = "";
      content = "";
      wordcount = 0L;
      modifiedDate = "";
      accessedDate = 0L;
      origFilename = "";
      relativeFilename = "";
      subfolder = "";
      // This is a LinkedList here and an ArrayList in createSample. List.equals compares only the
      // elements, so the list class does not affect equals.
      backlinks = new LinkedList<>();
      accessed = 0;
      bookmark = Boolean.FALSE;
      noteType = "NOTE";
      encrypted = false;
    }

    // Leaves every field at its default; used for building samples.
    public Note(int marker) {}

    /**
     * id is left at 0, and origFilename and relativeFilename share one value.
     */
    public static Note createSample() {
      Note note = new Note(0);
      note.date = 12345L;
      note.uid = "12345";
      note.title = "note-title";
      note.tags = "#tag1 #tag2";
      note.author = "@author1 @author2";
      note.source = "";
      note.uri = "";
      note.content = "note-content";
      note.wordcount = 0L;
      note.modifiedDate = "0";
      note.accessedDate = 0L;
      note.backlinks = new ArrayList<>();
      note.origFilename = "12345 note-file.md";
      note.relativeFilename = "12345 note-file.md";
      note.subfolder = "/";
      note.accessed = 0;
      note.bookmark = Boolean.FALSE;
      note.encrypted = false;
      note.noteType = "NOTE";
      return note;
    }

    @Override
    public final boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if (obj != null && this.getClass() == obj.getClass()) {
        Note obj2 = (Note) obj;
        // this.noteType must be non-null because it is compared with equals rather than
        // Objects.equals; the other note's noteType may be null.
        return Long.valueOf(this.id).equals(obj2.id) && Objects.equals(this.uid, obj2.uid) && Long.valueOf(this.date).equals(obj2.date) && Objects.equals(this.uri, obj2.uri) && Objects.equals(this.title, obj2.title) && Objects.equals(this.tags, obj2.tags) && Objects.equals(this.author, obj2.author) && Objects.equals(this.source, obj2.source) && Objects.equals(this.wordcount, obj2.wordcount) && Objects.equals(this.content, obj2.content) && Objects.equals(this.modifiedDate, obj2.modifiedDate) && Long.valueOf(this.accessedDate).equals(obj2.accessedDate) && Objects.equals(this.origFilename, obj2.origFilename) && Objects.equals(this.relativeFilename, obj2.relativeFilename) && Objects.equals(this.subfolder, obj2.subfolder) && Objects.equals(this.backlinks, obj2.backlinks) && Objects.equals(this.accessed, obj2.accessed) && Objects.equals(this.bookmark, obj2.bookmark) && Boolean.valueOf(this.encrypted).equals(obj2.encrypted) && this.noteType.equals(obj2.noteType);
      } else {
        return false;
      }
    }

    public final boolean isActionable() {
      // Only TASK, AUDIO and DRAWING count; NOTE, BOOKMARK, LOG, FOLDER and every file type return
      // false.
      return this.noteType.equals("TASK") || this.noteType.equals("AUDIO") || this.noteType.equals("DRAWING");
    }

    public final app.drawables.TextIconDrawable createIcon(Context context) {
      String iconName;
      // A switch on a null String throws NullPointerException, so noteType must be set.
      // FILE-UNIDENTIFIED and any unknown type fall through to the generic files glyph.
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
          iconName = "miro subfolder";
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
        default:
          iconName = "miro files";
      }

      iconfont.FontTag font = new iconfont.FontTag(iconName);
      return new app.drawables.TextIconDrawable(context, font);
    }

    public final int getIconResId() {
      int resId;
      // The default label sits among the cases but catches only values that no case names. FOLDER
      // and every FILE- type therefore get the note icon, while BOOKMARK, AUDIO and LOG still
      // reach their own cases.
      switch(this.noteType) {
        case "TASK":
          resId = R.mipmap.ic_task_fgbg;
          break;
        case "DRAWING":
          resId = R.mipmap.ic_draw;
          break;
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

    @Override
    public final int hashCode() {
      // Each field is boxed so that Objects.hash can take it. Objects.hash hashes a null field as
      // 0, unlike equals, which needs a non-null noteType.
      Object id = this.id;
      Object date = this.date;
      Object uid = this.uid;
      Object uri = this.uri;
      Object title = this.title;
      Object tags = this.tags;
      Object author = this.author;
      Object source = this.source;
      Object wordcount = this.wordcount;
      Object content = this.content;
      Object modifiedDate = this.modifiedDate;
      Object accessedDate = this.accessedDate;
      Object origFilename = this.origFilename;
      Object relativeFilename = this.relativeFilename;
      Object subfolder = this.subfolder;
      Object backlinks = this.backlinks;
      Object accessed = this.accessed;
      Object bookmark = this.bookmark;
      Object encrypted = this.encrypted;
      Object noteType = this.noteType;
      return Objects.hash(new Object[]{id, date, uid, uri, title, tags, author, source, wordcount, content, modifiedDate, accessedDate, origFilename, relativeFilename, subfolder, backlinks, accessed, bookmark, encrypted, noteType});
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
      // True for exactly the four FILE_TYPES values; FOLDER is not a file.
      return this.isUnidentifiedFile() || this.isVideoFile() || this.isAudioFile() || this.isImageFile();
    }

    public final boolean isImageFile() {
      return this.noteType.equals("FILE-IMAGE");
    }

    public final boolean isNote() {
      // A locked entry counts as a note whatever its type. An encrypted FILE-IMAGE, or one named
      // "x.png.aes", returns true here as well as from isFile.
      return this.noteType.equals("NOTE") || this.noteType.equals("TASK") || this.noteType.equals("AUDIO") || this.noteType.equals("DRAWING") || this.noteType.equals("BOOKMARK") || this.noteType.equals("LOG") || this.isLocked();
    }

    public final boolean isLocked() {
      // With a null origFilename, only the encrypted flag decides.
      return this.origFilename != null ? this.encrypted || this.hasEncryptedExtension() : this.encrypted;
    }

    public final boolean isOrgFile() {
      // Case-sensitive, and origFilename must be non-null; "a.ORG" is not an org file.
      return this.origFilename.endsWith(".org") || this.origFilename.endsWith(".org.aes") || this.origFilename.endsWith(".org.pgp") || this.origFilename.endsWith(".org.gpg") || this.origFilename.endsWith(".org.asc");
    }

    public final boolean isUnidentifiedFile() {
      return this.noteType.equals("FILE-UNIDENTIFIED");
    }

    public final boolean isVideoFile() {
      return this.noteType.equals("FILE-VIDEO");
    }

    /**
     * Accepts null, after which the type tests, the icon methods and equals throw
     * NullPointerException.
     */
    public final void setNoteType(String text) {
      this.noteType = text;
    }

    /**
     * The checks run in order and the first match wins, so text that is a task and also carries
     * the audio property becomes TASK. Text matching none becomes NOTE, which overwrites any
     * earlier type, FOLDER or FILE- types included.
     */
    public final void detectType(String _text) {
      if (YamlUtils.isTask(_text)) {
        this.setNoteType("TASK");
      } else if (YamlUtils.matches(MarkdownSyntax.YAML_PROP_AUDIO.pattern, _text)) {
        this.setNoteType("AUDIO");
      } else if (YamlUtils.matches(MarkdownSyntax.YAML_PROP_DRAWING.pattern, _text)) {
        this.setNoteType("DRAWING");
      } else if (YamlUtils.matches(MarkdownSyntax.YAML_PROP_BOOKMARK.pattern, _text)) {
        this.setNoteType("BOOKMARK");
      } else if (YamlUtils.matches(MarkdownSyntax.YAML_PROP_LOG.pattern, _text)) {
        this.setNoteType("LOG");
      } else {
        this.setNoteType("NOTE");
      }
    }

    public final boolean hasEncryptedExtension() {
      // Case-sensitive, so "note.md.AES" is not seen as encrypted. origFilename must be non-null.
      return this.origFilename.endsWith(".aes") || this.origFilename.endsWith(".gpg") || this.origFilename.endsWith(".pgp") || this.origFilename.endsWith(".asc");
    }
}
