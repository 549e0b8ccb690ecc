/*
 * Creates launcher shortcuts for notes and files. shareUri pins one shortcut that opens
 * ShareUriActivity with the URI in an extra, choosing its icon from the file extension, then from
 * a matching ArchiveFormat mime type, then falling back to the image icon. addDynamicShortcuts,
 * from API level 25 (N_MR1) on, removes every dynamic shortcut except four fixed ids, builds one
 * shortcut per map entry and adds the batch in one call.
 */
package app.notes;

import timber.log.Timber;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;


import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.screens.MarkdownViewerActivity;
import org.eu.thedoc.valbenex.widgets.intents.ShareUriActivity;

import app.filetypes.FileExtensions;
import app.markdown.editor.AndroidUtils;
import app.markdown.editor.ArchiveFormat;
import app.markdown.editor.DocumentFiles;
import app.markdown.editor.RegexPatterns;

// Helper class to handle shortcuts.
public final class ShortcutHelper {
  public static void shareUri(Context context, String title, String uri) {
    int icon = 0;
    // Extension checks run in order note, image, audio, so the first list that matches decides the
    // icon.
    if (DocumentFiles.endsWithAny(uri, FileExtensions.NOTE_EXTENSIONS)) {
      icon = R.mipmap.ic_note_fgbg;
    } else if (DocumentFiles.endsWithAny(uri, RegexPatterns.imageExtensions)) {
      icon = R.mipmap.ic_image;
    } else if (DocumentFiles.endsWithAny(uri, RegexPatterns.audioExtensions)) {
      icon = R.mipmap.ic_audio_add_fgbg;
    }

    if (icon == 0) {
      // OK, try from mime-type.
      String mime = DocumentFiles.getMimeType(context, uri);
      for (var format : ArchiveFormat.values()) {
        if (mime.equals(format.mime)) {
          icon = format.drawable;
          break;
        }
      }
    }

    if (icon == 0) {
      icon = R.mipmap.ic_image;
    }

    var shortcutIntent = new Intent();
    shortcutIntent.setClass(context, ShareUriActivity.class);
    shortcutIntent.setAction(Intent.ACTION_VIEW);
    shortcutIntent.putExtra("extras-uri", uri);
    AndroidUtils.createPinnedShortcut(context, shortcutIntent, title, title, icon);
  }

  // Add shortcuts to n notes at most.
  public static int addDynamicShortcuts(Context context, Map<Note, String> fileListMap) {
    // Returns -1 below API 25 and when adding fails or throws; when the add succeeds it returns
    // the per-activity maximum count.
    int totalAdded = -1;
    var rep = context.getString(R.string.file_provider);
    Timber.i("addDynamicShortcuts %s notes", fileListMap.size());
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
      var curShortcuts = ShortcutManagerCompat.getDynamicShortcuts(context);
      List<String> toRemove = new ArrayList<>();
      for (var c : curShortcuts) {
        var id = c.getId();
        // The app's fixed shortcuts are kept.
        if (!id.equals("id-add-note")
            && !id.equals("id-quick-note")
            && !id.equals("id-todo")
            && !id.equals("id-shortcut-creator")
        ) {
          toRemove.add(id);
        }
      }

      if (!toRemove.isEmpty()) {
        ShortcutManagerCompat.removeDynamicShortcuts(context, toRemove);
      }

      List<ShortcutInfoCompat> infos = new ArrayList<>();
      int max = ShortcutManagerCompat.getMaxShortcutCountPerActivity(context);
      Timber.i("max-shortcuts-allowed %s", max);

      // Ranks start at 5 and rise by one per note in map iteration order.
      var i = 5;
      for (var entry : fileListMap.entrySet()) {
        var uri = entry.getValue();
        var note = entry.getKey();
        var title = note.title;
        var notePath = note.uri;
        var u = AndroidUtils.getSharedFileUri(context, rep, notePath);

        Timber.i("add-dynamic-shortcut for %s:%s", note.origFilename, note.uri);

        var shortcutIntent = new Intent();
        shortcutIntent.setClass(context, MarkdownViewerActivity.class);
        shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        shortcutIntent.setData(u);
        shortcutIntent.setAction(Intent.ACTION_VIEW);
        shortcutIntent.putExtra("args-import-enabled", false);
        shortcutIntent.putExtra("args-edit-note", false);
        shortcutIntent.putExtra("args-repo-model", uri);
        shortcutIntent.putExtra("args-note-id", note.id);
        // For a bookmark whose source holds any non-whitespace code point, the viewer intent is
        // replaced by a plain view of that source URI, so the extras and the viewer class are not
        // used.
        if (note.isBookmark()) {
          var hasContent = false;
          var s = note.source;
          for (int offset = 0; offset < s.length(); ) {
            final int codepoint = s.codePointAt(offset);
            if (!Character.isWhitespace(codepoint)) {
              hasContent = true;
              break;
            }
            offset += Character.charCount(codepoint);
          }

          if (hasContent) {
            // Yes, we have some content, create a new intent.
            var contentIntent =
                new Intent(Intent.ACTION_VIEW, Uri.parse(note.source))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Replace the previous intent.
            shortcutIntent = contentIntent;
          }
        }
        // Ids are random positive ints, so they do not carry over between calls; the previous note
        // shortcuts were already removed above.
        var id = String.valueOf(AndroidUtils.randomPositiveInt());
        int rank = i++;

        // build() rejects an empty label or a missing intent.
        final ShortcutInfoCompat shortcut =
            new ShortcutInfoCompat.Builder(context, id)
                .setShortLabel(title)
                .setLongLabel(title)
                .setIcon(IconCompat.createWithResource(context, note.getIconResId()))
                .setIntents(new Intent[] {shortcutIntent})
                .setRank(rank)
                .build();
        infos.add(shortcut);

        // The check follows the add, so at least one shortcut is built whenever the map is
        // non-empty; with max 5, 1 + 4 >= 5 stops after the first note, and with max 15 eleven
        // notes are kept.
        if (infos.size()
            + 4 // add-note + quick-note + todo + shortcut-creator
            >= max) {
          break;
        }
      }

      try {
        // All collected shortcuts go in one call; an exception is logged and leaves the result at
        // -1.
        boolean success = ShortcutManagerCompat.addDynamicShortcuts(context, infos);
        if (success) {
          totalAdded = max;
        }
      } catch (Exception x) {
        Timber.e(x);
      }
    }
    return totalAdded;
  }
}
